/*
 * Shows a read-only list of students passed in through the "stuDtoList" intent extra. initData
 * turns each Wt0120ExtPrcStuDto into a map holding name plus id, class name, photo path and
 * gender. It then hands the maps to VisitStuAdapter on the pull-to-refresh view's inner ListView.
 * No network request or refresh listener is set up, and the back button is the only click handled.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcStuDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 走访学生一览
 */


public class VisitRecordStuCheckActivity extends SchBaseActivity implements AT0120xConst, AT004xConst {

    private ImageButton mibBackOrMenu;
    private PullToRefreshListView lvMyStuList;
    private ListView mListView;
    private VisitStuAdapter mAdapter;

    private TextView tvTitle;
    private ImageView tvMark;
    private final int CODE_ASK_PERMISSIONS = 124;
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Students read from the "stuDtoList" serializable extra in initData.
     */
    private List<Wt0120ExtPrcStuDto> stuDtoList;
    List<Map<String, Object>> filelt = new ArrayList<>();
    /**
     * Display maps built from stuDtoList, in the same order; the adapter holds this same list.
     */
    private List<Map<String, Object>> mListData = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.item_visit_stu_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        stuDtoList = (List<Wt0120ExtPrcStuDto>) getIntent().getSerializableExtra("stuDtoList");
        // An empty list creates no adapter, so the screen shows an empty list.
        if (stuDtoList.size() > 0) {
            for (Wt0120ExtPrcStuDto visitStuDto : stuDtoList) {
                Map<String, Object> tempMap = new HashMap<String, Object>();
                // Joins the name and id for display; for example, name N and id S1 give "N(S1)".
                tempMap.put("stuNm", visitStuDto.stuNm + "(" + visitStuDto.stuId + ")");
                tempMap.put("photoPathM", visitStuDto.photoPathM);
                // The class name is stored under the key "deptNm" and shown in the DeptNm text
                // view.
                tempMap.put("deptNm", visitStuDto.classNm);
                tempMap.put("gender", visitStuDto.gender);
                mListData.add(tempMap);
            }
            mAdapter = new VisitStuAdapter(VisitRecordStuCheckActivity.this.getActivity(), mListData);
            mListView = lvMyStuList.getRefreshableView();
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lvMyStuList = (PullToRefreshListView) findViewById(R.id.lvStuList);
        // Sets pull-from-end mode, but no refresh listener is attached on this screen.
        lvMyStuList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvMark = (ImageView) findViewById(R.id.tvMark);
        tvMark.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }

    }

    /**
     * Draws each student map into an item_visit_stu row and reuses rows through a ViewHolder kept
     * in the view tag.
     */
    public class VisitStuAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        public VisitStuAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_visit_stu, null);
                holder = new ViewHolder();
                holder.stuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                holder.DeptNm = (TextView) convertView.findViewById(R.id.tvDeptNm);
                holder.ivAT0050Class = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                holder.teaThumb = (CircleImageView) convertView.findViewById(R.id.teaThumb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //学生头像
            String pic_url = (String) listData.get(position).get("photoPathM");
            // Only a non-blank path gets the leading slash, so the blank check below can test the
            // prefixed value. Example: "p/x.png" becomes "/p/x.png", and the cache file name is
            // "x.png".
            pic_url = StringUtil.isBlank(pic_url) ? pic_url : "/" + pic_url;
            ImageUtil.AsyncBitMap asyncBitMap = null;
            if (!StringUtil.isBlank(pic_url)) {
                asyncBitMap = new ImageUtil.AsyncBitMap(
                        VisitRecordStuCheckActivity.this.getActivity(),
                        pic_url,
                        FileUtil.getTempImagePath("wt0120"),
                        pic_url.substring(pic_url.lastIndexOf("/") + 1));
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // A gender of "1" gives the male default picture, and any other value
                        // gives the female one.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(holder.teaThumb, bitmap);
                    }
                });
                // Binds the loader to this row's image view, which may be recycled, and runs it on
                // the shared pool.
                asyncBitMap.bindTo(holder.teaThumb);
                BaseActivity.asyncThreadPool.execute(asyncBitMap);
            } else {
                // The view is unbound so that a loader from an earlier position of a recycled row
                // does not stay attached, then the gender default is set.
                ImageUtil.AsyncBitMap.unbind(holder.teaThumb);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            holder.stuNm.setText(listData.get(position).get("stuNm").toString());
            holder.DeptNm.setText(listData.get(position).get("deptNm").toString());
            // The check icon in the row layout stays hidden because this list has no selection.
            holder.ivAT0050Class.setVisibility(View.GONE);

            return convertView;
        }

        public class ViewHolder {
            public TextView stuNm;
            public TextView DeptNm;
            public ImageView ivAT0050Class;
            public CircleImageView teaThumb;
        }
    }

}
