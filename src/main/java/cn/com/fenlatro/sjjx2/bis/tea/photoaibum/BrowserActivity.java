/*
 * Shows one or more images in a swipeable full-screen pager and closes on a tap. initData fills
 * mImages from the "images" extra or, failing that, the single "path" extra. The pager adapter
 * then builds one ImageView per entry and hands it to loadImage, which turns relative paths into
 * server URLs and loads them with Glide. Every page view uses the activity as its click listener,
 * so onClick ends the screen from any image.
 */
package cn.com.fenlatro.sjjx2.bis.tea.photoaibum;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

/**
 * 查看图片：images 为服务器上的图片路径，position 为先显示的一张；
 * 没有 images 时显示 path（完整地址）。点击图片关闭
 */
public class BrowserActivity extends SchBaseActivity {

    private ViewPager mViewPager;

    /** 图片路径 */
    private List<String> mImages;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_browser);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.vpBrowser);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty "images" list is treated like a missing one, so "path" is only read as a
        // fallback; if both are absent or blank the list stays empty and the pager shows no pages.
        mImages = getIntent().getStringArrayListExtra("images");
        if (mImages == null || mImages.isEmpty()) {
            mImages = new ArrayList<String>();
            String path = getIntent().getStringExtra("path");
            if (!StringUtil.isBlank(path)) {
                mImages.add(path);
            }
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        // 只传一张时 position 可能超出范围，这时显示第一张
        int position = getIntent().getIntExtra("position", 0);
        // Zero is skipped because the pager already starts at page 0; e.g. position 3 with only 2
        // images is ignored and page 0 stays.
        if (position > 0 && position < mImages.size()) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setOnClickListener() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** 相对路径拼上服务器地址后用 Glide 加载 */
    private void loadImage(String img, ImageView imageView) {
        if (StringUtil.isBlank(img)) {
            return;
        }
        // A value starting with "http" (so also https) is used as is; otherwise exactly one slash
        // joins it to serverUrl, e.g. "upload/a.jpg" and "/upload/a.jpg" both become serverUrl +
        // "/upload/a.jpg".
        String url = img.startsWith("http") ? img : serverUrl + (img.startsWith("/") ? "" : "/") + img;
        // For school id "ezy" the request carries a Basic Authorization header built from
        // ezyHeader; all other schools load the plain URL.
        if (StringUtil.isEquals(getSchId(), "ezy")) {
            GlideUrl glideUrl = new GlideUrl(url,
                    new LazyHeaders.Builder().addHeader("Authorization", "Basic " + ezyHeader).build());
            Glide.with(this).load(glideUrl).into(imageView);
        } else {
            Glide.with(this).load(url).into(imageView);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(BrowserActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadImage(mImages.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container holds only live
            // pages.
            container.removeView((View) object);
        }
    }
}
