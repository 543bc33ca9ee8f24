/*
 * Shows a list of internship period entries, each as its category and id, and returns the tapped
 * row's id and category text to the calling activity. The list first comes from the starting
 * intent's "periodList" extra and is bound in initData. A "getMajorInfo" web service result can
 * replace it with a new adapter. Row taps are handled only after such a result holds at least one
 * entry, since only that path registers the item click listener. The adapter reads the shared
 * mMajorList field on each call, so it shows whichever list was stored last.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0210.Wt0210StuPeriodInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 实习阶段选择界面
 *
 */
public class AT0210ShowPeriod extends SchBaseActivity implements AT009xConst,
    AdapterView.OnItemClickListener {

    /** 专业选择列表 */
    private ListView mlvMajor;

    /** 通用标题 */
    private TextView mtvTitle;

    /** 按钮1 */
    private ImageButton mibAddOrEdit;

    /** 按钮2 */
    private ImageButton mibBackOrMenu;

    /**
     * Rebuilt whenever a fresh list arrives; it reads mMajorList directly and keeps no list of its
     * own.
     */
    private MajorAdapter mAdpter;

    /**
     * Rows shown by the adapter: first the intent extra, later possibly the parsed web service
     * result.
     */
    private List<Wt0210StuPeriodInfoDto> mMajorList;

    /**
     * Starts as the "major" extra passed in and is overwritten with the tapped row's id just
     * before that id is returned.
     */
    private String mStrFilter;

    /**
     * Reused as the result intent that carries the selection back to the caller.
     */
    Intent mIntent = new Intent();

    /**
     * initView must run first, because initData and setOnClickListener use the views it looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        /*
         * 在Activity打开时关联对应的布局文件，显示界面。
         */
        setContentView(R.layout.activity_at0090_choose_major);

        /*
         * 初始化View
         */
        initView(savedInstanceState);

        /*
         * 初始化Variable&业务数据
         */
        initData(savedInstanceState);

        /*
         * 初始化Listeners
         */
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        /*
         * 实例&初始化用到的View
         */
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the button keeps its place in the title bar while this
        // selection-only screen leaves it unused.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvMajor = (ListView) findViewById(R.id.lvMajor);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("实习阶段");
        /*
         * 选择学院
         */
        getIntent().getStringExtra("academy");
        /*
         * 传递过来的专业
         */
        mStrFilter = getIntent().getStringExtra("major");

        // The extra must be a serialized list of period DTOs; the adapter is bound to it at once.
        mMajorList = (List<Wt0210StuPeriodInfoDto>) getIntent()
            .getSerializableExtra("periodList");

        mAdpter = new MajorAdapter();
        mlvMajor.setAdapter(mAdpter);
    }

    @Override
    public void setOnClickListener() {
        /*
         * 为返回按钮设定监听事件。
         */
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * Only the back button is registered with this listener, so every other id falls to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        // The result comes from the tapped row's own views, not from mMajorList: the id text
        // becomes the "major" extra and the category text the "majorText" extra.
        final ImageView ivCheck = (ImageView) view
            .findViewById(R.id.ivAT009xCheck);
        TextView tvNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvNm = (TextView) view.findViewById(R.id.tvAT009xNm);
        ivCheck.setVisibility(View.VISIBLE);
        /*
         * 取得选择结果
         */
        mStrFilter = tvNo.getText().toString();
        mAdpter.notifyDataSetChanged();

        mIntent.putExtra("major", mStrFilter);
        mIntent.putExtra("majorText", tvNm.getText().toString());
        // Result code 1 reaches the caller; a row showing id P2 with category Stage A returns
        // major=P2 and majorText=Stage A, then the screen closes.
        setResult(1, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        /*
         * 判断WebServices返回是否成功。
         */
        if (methodName != null) {
            switch (methodName) {
                case "getMajorInfo":
                    // Any result other than the "SYSTEM_ERR" marker is parsed by WSHelper into a
                    // list of period DTOs, with Gson's TypeToken supplying the generic type.
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        mMajorList = WSHelper.getResData(result,
                            new TypeToken<List<Wt0210StuPeriodInfoDto>>() {
                            }.getType());
                        // mMajorList has already been replaced at this point, yet a null or empty
                        // parse leaves the old adapter bound and adds no click listener.
                        if (null != mMajorList && 0 != mMajorList.size()) {

                            mAdpter = new MajorAdapter();
                            mlvMajor.setAdapter(mAdpter);

                            /*
                             * 为列表设定点击事件。
                             */
                            mlvMajor.setOnItemClickListener(this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 实习阶段列表的适配器
     */
    private class MajorAdapter extends BaseAdapter {

        /** 缓存 */
        public final class ViewCache {
            /**
             * Holds a row's looked-up views in its tag, so recycled rows skip findViewById.
             */
            public TextView tvAT0090Major;

            public TextView tvAT0090MajorNo;

            public ImageView ivAT0090Major;
        }

        @Override
        public int getCount() {
            return mMajorList.size();
        }

        @Override
        public Object getItem(int index) {
            return mMajorList.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because rows carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewCache viewCache;

            // A null view means no row is available for reuse, so one is inflated and its views
            // are cached in its tag; otherwise the cached views are read back.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) AT0210ShowPeriod.this
                    .getSystemService("layout_inflater");
                view = inflater.inflate(R.layout.item_at009x_choose, null);

                viewCache = new ViewCache();
                viewCache.tvAT0090Major = (TextView) view
                    .findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0090MajorNo = (TextView) view
                    .findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0090Major = (ImageView) view
                    .findViewById(R.id.ivAT009xCheck);
                view.setTag(viewCache);
            }
            else {
                viewCache = (ViewCache) view.getTag();
            }

            // The period category and its id, the number a tap returns, are bound. The check view
            // keeps what the layout or a recycled row already holds.
            if (position < mMajorList.size()) {
                viewCache.tvAT0090Major
                    .setText(mMajorList.get(position).prcPeriodCtg);
                viewCache.tvAT0090MajorNo
                    .setText(mMajorList.get(position).prcPeriodId);
            }

            return view;
        }
    }
}
