/*
 * Lists daily reports in pages and lets the user sort, filter, search and open them. The "KEY_KBN"
 * extra picks the request: "STUDENT" calls getStuDailyInfo, "WORK" calls getPrcDailyInfo, and in
 * STUDENT mode a non-empty indexFlg switches to one student's history via getDailyHist. Requests
 * run on asyncThreadPool and their replies reach onResultReceived. Each reply appends the page's
 * items to a kept DTO list and, in the same order, row maps to mListData, so the adapters can read
 * both by row position. Sort, filter and search reset the page state (lists cleared, page 1,
 * mIsListInited true) and call getDailyInfo again. The next non-empty reply then builds a new
 * adapter and a new pull-up paging listener.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040DailyHistInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日报
 */
public class AT0030
        extends SchBaseActivity
        implements AT004xConst
{
    /**
     * Read from the "stuId" extra in initData and sent as stuId by getWorkInfo. getStuInfo reads
     * the extra again itself and does not use this field.
     */
    public String stuId;

    /** 当天未提交人数Layout */
    private RelativeLayout mNoSubmitLL;

    /**
     * Visible in list mode. initData hides it when indexFlg is set, that is, in history mode.
     */
    private LinearLayout llLayout;

    private LinearLayout searchLayout;

    /**
     * Hidden together with llLayout in history mode.
     */
    private View orderLine;
    private View searchLine;

    /** 请求JSONObject */
    JSONObject mParam = new JSONObject();

    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 右上角按钮 */
    private ImageButton mibAddOrEdit;
    /** 筛选 */
    private RelativeLayout mrlFilter;
    /** 排序 */
    private RelativeLayout mrlOrder;

    /** 列表数据 */
    private List<Map<String, Object>> mListData;
    /** 列表数据 */
    private List<Wt0040RptInfoDto> mFinalWorklistInfo = new ArrayList<Wt0040RptInfoDto>();

    /** 当天未提交人数显示文字 */
    private SpannableStringBuilder spannableString;

    /** 排序Popu */
    private PopupWindow mPopupOrder;
    /** 筛选Popu */
    private PopupWindow mPopupFilter;
    /** 日报排序 */
    private TextView mtvAt0043Daily;
    /** 新填日报排序 */
    private TextView mtvAt0043NewFill;
    /** 新批阅日报排序 */
    private TextView mtvAt0043NewSure;
    /** 状态筛选View */
    private LinearLayout mllAt0043Status;
    /** 状态筛选 */
    private TextView mtvAt0043Status;
    /** 日期筛选View */
    private LinearLayout mllAt0043Date;
    /** 日期筛选 */
    private TextView mtvAt0043Date;
    /** 实习筛选View */
    private LinearLayout mllAt0043Internship;
    /** 实习筛选 */
    private TextView mtvAt0043Internship;
    /** 筛选确定 */
    private TextView mtvAt004xOk;
    /** 查看全部按钮 */
    private Button mLookAllBtn;
    // 检索关键字
    private String mSearchKeyWord;
    /** 当前列表请求所用的关键字 */
    private String mLoadedKeyWord;
    /** 搜索 */
    private EditText metSearch;
    /** 筛选 */
    private TextView mtvFilter;
    /** 提醒按钮 */
    private TextView tvRemind;
    /** 排序 */
    private TextView mtvOrder;
    /**
     * Status codes for workTimeStatus. MAKED ("1") is the initial mFilterStatus. In
     * onActivityResult a status of "1" shows the at0043_prcConfirmFlg_0 text, the same text
     * initData shows first.
     */
    public static final String MAKE = "0";
    public static final String MAKED = "1";

    /** 状态筛选 1 未批阅 2 已批阅 */
    private String mFilterStatus;
    /** 开始结束日期 */
    private String mBeginDate;
    /**
     * Together with mBeginDate, the raw bounds from AT0043FilterDaily, sent as KEY_FILTER_BEGIN
     * and KEY_FILTER_END. Null means no bound. Both are reset to null when a new internship period
     * is picked.
     */
    private String mEndDate;
    /** 实习期ID */
    private String mprcPeriodId;
    private String mDate;
    /** 开始、结束 初始时间 */
    private String mInitBeginDate;
    /**
     * Together with mInitBeginDate, the term bounds returned with a period choice and passed to
     * the date screen as termBeginDate and termEndDate. They stay null until a period is picked.
     */
    private String mInitEndDate;
    /** 初始实习期 */
    private String mPrcPeriodCtg;
    /** 总页数 */
    private int mTotalPages = 0;

    /** 当前选择的页数 */
    private int mCurrentPageNo = 1;

    /** 是否是第一次初始化List */
    private boolean mIsListInited;
    /** ListData布局 */
    private int mRowLayout = 0;
    /** ListView布局 */
    private PullToRefreshListView mlistView;
    /** ListView */
    private ListView mListView;
    /** 无数据 */
    private TextView mtvNoData;

    /** Adapter */
    private SimpleAdapter mAdapter;

    /**
     * "STUDENT" or "WORK" picks the request in getDailyInfo and decides which reply branches act.
     * Any other value means getDailyInfo sends nothing and mRowLayout stays 0.
     */
    private String atKbn;

    /**
     * Today's date with its dashes removed, so a YYYY-MM-DD value becomes eight digits.
     * remindManyDailyRpt sends it as rptDate.
     */
    private String mStrDay;

    private SharedPreferences mySharedPreferences;

    /** WS日报信息 */
    private List<Wt0040RptInfoDto> mWorklistInfo;

    /** WS日报历史 */
    private List<Wt0040DailyHistInfoDto> mFinalWorkHistlistInfo = new ArrayList<Wt0040DailyHistInfoDto>();

    /** WS日报历史 */
    private List<Wt0040DailyHistInfoDto> mWorkHistlistInfo;

    private String dateString;

    /** 日报提交历史显示标识 */
    private String indexFlg;

    /**
     * The order matters. initView must run first because initData writes to the views it finds.
     * initData already queues the first request before setListeners wires the clicks.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_at0030);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * Sets the default filter state first, because getDailyInfo reads mFilterStatus, mprcPeriodId
     * and the dates when it builds the request.
     */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        // 状态默认设置为未批阅
        mtvAt0043Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
        Intent intent = getIntent();
        atKbn = intent.getStringExtra("KEY_KBN");

        stuId = intent.getStringExtra("stuId");

        // A non-empty indexFlg turns on history mode. It decides the title, the hidden header
        // parts, the click extras and the request in getStuInfo.
        indexFlg = getIntent().getStringExtra("indexFlg");

        // The rows handed to SimpleAdapter. Order, filter and search clear it in place, so an
        // existing adapter that holds this same list can be told to refresh.
        mListData = new ArrayList<Map<String, Object>>();

        // True so that the first non-empty reply creates the adapter and the refresh listener
        // instead of only notifying.
        mIsListInited = true;
        // An empty id means no period is chosen, and the label shows "不限". The remind request and
        // the STUDENT list request send it as prcPeriodId.
        mprcPeriodId = "";
        mPrcPeriodCtg = "不限";
        mtvAt0043Internship.setText("不限");
        // 默认显示未批阅
        mFilterStatus = MAKED;

        // Computed once per screen. The remind call keeps using this day even if the screen stays
        // open past midnight.
        mStrDay = DateUtil.getNowYYYYMMDD().replace("-", "");

        // The request is only queued here. The title and layout changes below run before its reply
        // is processed in onResultReceived.
        getDailyInfo();

        // List mode shows the sort/filter bar. History mode hides that bar, the unsubmitted-count
        // row and the order divider.
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("日报");
            llLayout.setVisibility(View.VISIBLE);
        } else {
            mtvTitle.setText("日报提交历史");
            llLayout.setVisibility(View.GONE);
            mNoSubmitLL.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
        }

        // Runs last, so the role alone decides the first visibility of mNoSubmitLL, even in
        // history mode. Later replies set it again from uncommittedCnt, and the history reply
        // hides it.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            mNoSubmitLL.setVisibility(View.VISIBLE);
        } else {
            mNoSubmitLL.setVisibility(View.GONE);
        }

    }

    /**
     * 
     * 获取日报信息
     * 
     */
    private void getDailyInfo()
    {
        // STUDENT starts with no search keyword. Both branches use item_at0043, but a history
        // reply ignores mRowLayout and uses its own row layout.
        if (StringUtil.isEquals("STUDENT", atKbn)) {
            mRowLayout = R.layout.item_at0043;
            getStuInfo(null);
        } else if (StringUtil.isEquals("WORK", atKbn)) {

            mRowLayout = R.layout.item_at0043;
            getWorkInfo();
        }

    }

    /**
     * Finds the activity's views and builds the two drop-down popups. Their inner views are looked
     * up in orderView or filterView, because they are not in the activity layout.
     */
    @Override
    public void initView(Bundle savedInstanceState)
    {
        // 搜索框
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");
        // ListView
        mlistView = (PullToRefreshListView) findViewById(R.id.lvDailyList);
        // 无数据
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 右上角按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE, not GONE, so the button keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 排序
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        // 筛选
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);

        llLayout = (LinearLayout) findViewById(R.id.llayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        orderLine = findViewById(R.id.orderLine);
        searchLine = findViewById(R.id.searchLine);

        // 排序PopuView
        View orderView = getLayoutInflater().inflate(R.layout.popup_at0043_order, null);
        // 宽度铺满，高度自适应，true表示可以获取焦点
        mPopupOrder = new PopupWindow(orderView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 可触摸
        mPopupOrder.setTouchable(true);
        // Taps outside close the popup. Together with the background drawable set below, this also
        // lets the back key close it.
        mPopupOrder.setOutsideTouchable(true);
        // 响应返回键
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        // 动画效果
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The popup can close by an outside tap as well as from the option handlers. This listener
        // puts the arrow, the text colour and the alpha back in every case.
        mPopupOrder.setOnDismissListener(new orderDismissListener()); // 监听对象

        // 筛选PopuView
        View filterView = getLayoutInflater().inflate(R.layout.popup_at0043_filter, null);
        // 宽度铺满，高度自适应，true表示可以获取焦点
        mPopupFilter = new PopupWindow(filterView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 可触摸
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // 响应返回键
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        // 动画效果
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // Same restore path for the filter popup, run however it closes.
        mPopupFilter.setOnDismissListener(new filterDismissListener()); // 监听对象

        // 排序
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        // 筛选
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // 日报排序
        mtvAt0043Daily = (TextView) orderView.findViewById(R.id.tvAt0043Daily);
        // 新填日报排序
        mtvAt0043NewFill = (TextView) orderView.findViewById(R.id.tvAt0043NewFill);
        // 新批阅日报排序
        mtvAt0043NewSure = (TextView) orderView.findViewById(R.id.tvAt0043NewSure);
        // 状态筛选
        mtvAt0043Status = (TextView) filterView.findViewById(R.id.tvAt0043Status);
        // 状态筛选View
        mllAt0043Status = (LinearLayout) filterView.findViewById(R.id.llAt0043Status);

        // 日期筛选
        mtvAt0043Date = (TextView) filterView.findViewById(R.id.tvAt0043Date);
        // 日期筛选View
        mllAt0043Date = (LinearLayout) filterView.findViewById(R.id.llAt0043Date);
        // 实习筛选
        mtvAt0043Internship = (TextView) filterView.findViewById(R.id.tvAt0043Internship);
        // 实习筛选View
        mllAt0043Internship = (LinearLayout) filterView.findViewById(R.id.llAt0043Internship);
        // 确定
        mtvAt004xOk = (TextView) filterView.findViewById(R.id.tvAt004xOk);
        // 没有填写日报/批阅人数
        mNoSubmitLL = (RelativeLayout) findViewById(R.id.noSubmitLayout);
        // 查看全部学生
        mLookAllBtn = (Button) findViewById(R.id.lookAllBtn);
        // 提醒按钮
        tvRemind = (TextView) findViewById(R.id.tvRemind);
    }

    /**
     * Only forwards to setOnClickListener. All wiring is done there.
     */
    public void setListeners()
    {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener()
    {
        // Every clickable view sends its clicks to onClick below, which tells them apart by view
        // id.
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAt0043Daily.setOnClickListener(this);
        mtvAt0043NewFill.setOnClickListener(this);
        mtvAt0043NewSure.setOnClickListener(this);
        mllAt0043Status.setOnClickListener(this);
        mllAt0043Date.setOnClickListener(this);
        mllAt0043Internship.setOnClickListener(this);
        mtvAt004xOk.setOnClickListener(this);
        mLookAllBtn.setOnClickListener(this);
        tvRemind.setOnClickListener(this);

        // Opens AT0031 with request code 4. The extras depend on the mode, and position indexes
        // the kept DTO list, which is filled in the same order as mListData.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent mIntent = new Intent(AT0030.this, AT0031.class);
                // History mode sends the entry's seqNo, rptId, date and stuId. prcPeriodId is
                // passed on from this screen's own intent, not from the entry.
                if (!StringUtil.isEmpty(indexFlg)) {
                    mIntent.putExtra("indexFlg", "1");
                    mIntent.putExtra("seqNo",
                            mFinalWorkHistlistInfo.get(position).seqNo);
                    mIntent.putExtra("rptId", mFinalWorkHistlistInfo.get(position).rptId);
                    mIntent.putExtra("rptDay", mFinalWorkHistlistInfo.get(position).rptDate);
                    mIntent.putExtra("stuId", mFinalWorkHistlistInfo.get(position).stuId);
                    mIntent.putExtra("prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                } else {

                    // List mode sends the entry's review flag, content and period id along with
                    // the report id and day.
                    Wt0040RptInfoDto mObj = mFinalWorklistInfo.get(position);

                    mIntent.putExtra("rptId", mObj.rptId);

                    mIntent.putExtra("teaConfirmFlg", mObj.teaConfirmFlg);

                    mIntent.putExtra("comment", mObj.comment);

                    mIntent.putExtra("rptDay", mObj.rptDay);

                    mIntent.putExtra("prcPeriodId", mObj.prcPeriodId);
                }

                // Request code 4. onActivityResult picks the result by resultCode 4 and can chain
                // to the next report or reload the list.
                startActivityForResult(mIntent, 4);
            }

        });
    }

    @Override
    public void onBackPressed()
    {
        // A back press always returns RESULT_CANCELED to the screen that started this one.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {

        // Dispatches by view id, so each id in setOnClickListener needs its own branch here.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            // Opening a popup turns its arrow up and its label blue and dims the screen to 0.5
            // alpha. The dismiss listener undoes all three.
            Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_up);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法, 否则图片不显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            // 按View位置定Popu位置，目前放置控制件下方
            mPopupOrder.showAsDropDown(mrlOrder);

            backgroundAlpha(0.5f);

        } else if (v.getId() == R.id.tvFilter) {
            Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_up);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法, 否则图片不显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mPopupFilter.showAsDropDown(mrlFilter);

            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvAt0043Daily) {
            // Each sort option marks itself blue and the other two black, closes the popup, clears
            // every list, resets paging and reloads with its KEY_ORDER_TYPE: null for the default
            // order, "1" or "2".
            mtvAt0043Daily.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0043NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0043NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();

            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            // mFinalWorklistInfo must be cleared together with mListData. DailyAdapter reads it by
            // the same row position, and stale items would shift every row.
            mFinalWorklistInfo.clear();
            // Starts over from page 1 with no known page count. mIsListInited makes the next
            // non-empty reply build a new adapter.
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", null);
            getDailyInfo();
        } else if (v.getId() == R.id.tvAt0043NewFill) {
            mtvAt0043NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0043Daily.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0043NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();

            mListData.clear();
            mFinalWorklistInfo.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "1");
            getDailyInfo();
        } else if (v.getId() == R.id.tvAt0043NewSure) {
            mtvAt0043NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0043NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0043Daily.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();

            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "2");
            getDailyInfo();
        } else if (v.getId() == R.id.llAt0043Status) {
            // Request code 1 with the current status. The chosen status is stored in
            // onActivityResult, but the list reloads only when the filter's OK is tapped.
            Intent mIntent = new Intent(this, AT004XFilterStatus.class);
            mIntent.putExtra("status", mFilterStatus);
            startActivityForResult(mIntent, 1);
        } else if (v.getId() == R.id.llAt0043Date) {
            // Passes the current range plus the term bounds of the chosen period. All four may be
            // null.
            Intent mIntent = new Intent(this, AT0043FilterDaily.class);
            mIntent.putExtra("beginTime", mBeginDate);
            mIntent.putExtra("endTime", mEndDate);
            mIntent.putExtra("termBeginDate", mInitBeginDate);
            mIntent.putExtra("termEndDate", mInitEndDate);
            startActivityForResult(mIntent, 2);
        } else if (v.getId() == R.id.tvAt004xOk) {
            // The status, date and period values were already stored when their screens returned.
            // This branch only resets the lists and paging and reloads. notifyDataSetChanged shows
            // the emptied list until the reply arrives.
            mPopupFilter.dismiss();
            if (mListData != null) {
                mListData.clear();
            }
            if (mFinalWorklistInfo != null) {
                mFinalWorklistInfo.clear();
            }
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getDailyInfo();
        } else if (v.getId() == R.id.llAt0043Internship) {
            // Request code 3. The result sets mprcPeriodId, the category label and the term
            // bounds, and clears the date range.
            Intent mIntent = new Intent(this, ATCommonFilter.class);

            mIntent.putExtra("prcPeriodId", mprcPeriodId);
            startActivityForResult(mIntent, 3);
        } else if (v.getId() == R.id.lookAllBtn) {
            // 查看全部按钮跳转到未提交日报学生列表界面
            Intent mIntent = new Intent(this, ATCommonNoSubmit.class);
            mIntent.putExtra("prcPeriodId", mprcPeriodId);
            mIntent.putExtra("prcPeriodCtg", mPrcPeriodCtg);
            mIntent.putExtra("indexFlg", 1);
            startActivity(mIntent);
        } else if (v.getId() == R.id.etSearch) {
            // The label "姓名" goes in extra "1". onActivityResult treats a returned text equal to
            // that label as no keyword.
            Intent mIntent = new Intent(this, CommonSearch.class);
            mIntent.putExtra("1", "姓名");
            startActivityForResult(mIntent, 1013);
        } else if (v.getId() == R.id.tvRemind) {
            // Sends one reminder request for today and the chosen period.
            remindManyDailyRpt();
        }
    }

    /**
     * Builds its own small JSONObject, so none of mParam's paging or filter keys go with it. The
     * reply is shown as a toast in the "remindManyDailyRpt" case of onResultReceived.
     */
    private void remindManyDailyRpt()
    {
        JSONObject pm = new JSONObject();
        super.setJSONObjectItem(pm, "rptDate", mStrDay);
        super.setJSONObjectItem(pm, "prcPeriodId", mprcPeriodId);
        WebServiceTool tool = new WebServiceTool(this, pm, "wt0040", "remindManyDailyRpt");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * In list mode it writes every current filter into the shared mParam and calls
     * getStuDailyInfo. In history mode it sends a fresh object to getDailyHist. A null keyword
     * means no name search.
     */
    private void getStuInfo(String strStudentName)
    {
        WebServiceTool wst;
        // Stored so that a pull-up in STUDENT mode asks for the next page with the same keyword.
        mLoadedKeyWord = strStudentName;
        if (StringUtil.isEmpty(indexFlg)) {
            super.setJSONObjectItem(mParam, "searchKeyWord", strStudentName);
            super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
            super.setJSONObjectItem(mParam, "stuId",
                    getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            // Page counters go as strings. mTotalPages is 0 on the first request after a reset and
            // the last reported count afterwards.
            super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
            super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
            super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
            // The period chosen in the filter. getWorkInfo sends the intent's period under the key
            // prcPeriod instead.
            super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
            wst = new WebServiceTool(this, mParam, "wt0040", "getStuDailyInfo");
        } else {
            // History mode needs a "rptDate" extra, because replace is called on it. Its dashes
            // are removed before sending.
            JSONObject histParam = new JSONObject();
            super.setJSONObjectItem(histParam, "stuId", getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(histParam, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
            super.setJSONObjectItem(histParam, "rptDate",
                    getIntent().getStringExtra("rptDate").replace("-", ""));
            wst = new WebServiceTool(this, histParam, "ws0040", "getDailyHist");

        }
        // Each list request gets its listener from thisList with the page it asks for.
        // onResultReceived notes how that affects late replies.
        wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(wst);
    }

    /**
     * 
     * 获取工作单元日报信息
     * 
     */
    private void getWorkInfo()
    {
        // 日报状态
        super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
        // 筛选开始时间
        super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
        // 筛选结束时间
        super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
        // 总页数
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        // 当前页数
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        // 角色ID
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        // 实习期ID
        super.setJSONObjectItem(mParam, "prcPeriod", getIntent().getStringExtra("prcPeriodId"));

        // No searchKeyWord is set here. A keyword that an earlier getStuInfo call wrote into the
        // shared mParam is therefore sent along. The period comes from the intent, not from
        // mprcPeriodId.
        super.setJSONObjectItem(mParam, "stuId", stuId);

        WebServiceTool wst = new WebServiceTool(this, mParam, "wt0040",
                "getPrcDailyInfo");
        // The reply arrives as "getPrcDailyInfo". Its pull-up listener calls this method again
        // with mCurrentPageNo increased.
        wst.setOnResultReceivedListener(thisList(mCurrentPageNo));

        asyncThreadPool.execute(wst);
    }

    /* 设置添加屏幕的背景透明度 */
    public void backgroundAlpha(float bgAlpha)
    {
        // Sets the alpha of the whole root layout. 0.5 is used while a popup is open, and 1.0
        // restores it.
        findViewById(R.id.llAt0043Activity).setAlpha(bgAlpha);

    }

    /**
     * Restores the order label when its popup closes: full alpha, no root background, down arrow,
     * gray text.
     */
    class orderDismissListener
            implements PopupWindow.OnDismissListener
    {
        @Override
        public void onDismiss()
        {
            backgroundAlpha(1.0f); // 0.0-1.0
            // Clears any background resource on the root. The alpha reset above is what undoes the
            // dimming.
            findViewById(R.id.llAt0043Activity).setBackgroundResource(0);
            Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_down);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法, 否则图片不显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }

    }

    /**
     * Does for the filter label what orderDismissListener does for the order label.
     */
    class filterDismissListener
            implements PopupWindow.OnDismissListener
    {
        @Override
        public void onDismiss()
        {
            backgroundAlpha(1.0f); // 0.0-1.0
            findViewById(R.id.llAt0043Activity).setBackgroundResource(0);
            Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_down);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法, 否则图片不显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }

    }

    /**
     * Results are told apart by resultCode, and resultCode 1 also by requestCode (1 status, 1013
     * search), so the target screens must return 1 (status or search), 2 (date), 3 (internship
     * period) or 4 (report detail). A null data
     * Intent, as from a plain back press, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base class handles the result first. The branches below need a non-null data Intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 状态筛选
            if (resultCode == 1 && requestCode == 1) {
                // The status screen returns "1", "2" or something else. For example "2" shows
                // at0043_prcConfirmFlg_1. Any value other than "1" or "2", null included, shows
                // common_all.
                mFilterStatus = data.getExtras().getString("status");
                if (StringUtil.isEquals(mFilterStatus, "1")) {
                    mtvAt0043Status
                            .setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
                } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                    mtvAt0043Status
                            .setText(getResources().getText(R.string.at0043_prcConfirmFlg_1));
                } else {
                    mtvAt0043Status
                            .setText(getResources().getText(R.string.common_all));
                }

                // Only stored. The list is not reloaded until the filter's OK is tapped.
                super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
            } else if (resultCode == 2) {
                // 日期筛选
                mBeginDate = data.getExtras().getString("beginTime");
                // The display strings come from changeDisplayDate with "-". mParam gets the raw
                // values.
                String strBeginDate = DateUtil.changeDisplayDate(mBeginDate, "-");
                mEndDate = data.getExtras().getString("endTime");
                String strEndDate = DateUtil.changeDisplayDate(mEndDate, "-");
                // The label follows which bounds are set: none shows common_all, only a begin
                // shows "begin以后", only an end shows "end以前", and both show "begin ~ end".
                if (StringUtil.isEmpty(strBeginDate) && StringUtil.isEmpty(strEndDate)) {
                    mtvAt0043Date.setText(getResources().getText(R.string.common_all));
                } else if (StringUtil.isEmpty(strEndDate)) {
                    mtvAt0043Date.setText(new StringBuilder(strBeginDate).append("以后").toString());
                } else if (StringUtil.isEmpty(strBeginDate)) {
                    mtvAt0043Date.setText(new StringBuilder(strEndDate).append("以前").toString());
                } else {
                    mtvAt0043Date
                            .setText(StringUtil.getJoinString(strBeginDate, " ", "~",
                                    " ", strEndDate));
                }

                // Stored for the next request. As with status, the reload waits for OK.
                super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
                super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            } else if (resultCode == 4) {
                // 下一个日报ID
                String strNextRptId = data.getStringExtra("nextRptId");
                // 下一个日报批阅状态
                String strNextConfirmFlg = data.getStringExtra("nextConfirmFlg");
                String strNextRptDate = data.getStringExtra("nextRptDate");
                String strPrcPeriod = data.getStringExtra("prcPeriod");
                // If the detail screen names a next report, that report opens directly as
                // unreviewed ("0") and the list is not reloaded yet. Only when there is no next id
                // does the list start over from page 1.
                if (!StringUtil.isEmpty(strNextRptId)) {

                    Intent mIntent = new Intent(this, AT0031.class);
                    mIntent.putExtra("rptId", strNextRptId);
                    mIntent.putExtra("teaConfirmFlg", "0");
                    mIntent.putExtra("rptDay", strNextRptDate);
                    mIntent.putExtra("prcPeriodId", strPrcPeriod);
                    startActivityForResult(mIntent, 4);
                } else {
                    mListData.clear();
                    if (mWorklistInfo != null) {
                        mWorklistInfo.clear();
                    }
                    mFinalWorklistInfo.clear();
                    // Clears the visible rows before the reload. This runs after a report opened
                    // from the list, so the adapter exists by then.
                    mAdapter.notifyDataSetChanged();
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mIsListInited = true;
                    getDailyInfo();

                }
            } else if (resultCode == 3) {
                // 实习期筛选
                mprcPeriodId = data.getExtras().getString("prcPeriodId");

                // 获取实习期分类名
                mPrcPeriodCtg = data.getExtras().getString("prcPeriodCtg");
                // Shows the period's category name and clears the date range and its label, so a
                // range picked under the old period is not sent with the new one. Nothing reloads
                // until OK.
                mtvAt0043Internship.setText(mPrcPeriodCtg);
                mtvAt0043Date.setText("不限");
                mBeginDate = null;
                mEndDate = null;
                mInitBeginDate = data.getExtras().getString("termBeginDate");
                mInitEndDate = data.getExtras().getString("termEndDate");
            }
            // Only the search screen's result (request code 1013) reaches this block.
            if (resultCode == 1 && requestCode == 1013) {
                // The search screen's text comes back in "FT-XIAOQI_WS" and is shown in the search
                // box.
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);

                // Resets the list and paging as the sort options do. The new rows come from
                // whatever reply the request below gets.
                mListData.clear();
                mFinalWorklistInfo.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Getting back the label itself, "姓名", counts as no keyword and sends null. Both
                // branches call getStuInfo, whose getStuDailyInfo reply is used only in STUDENT
                // mode.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    getStuInfo(null);
                } else {
                    getStuInfo(mSearchKeyWord);
                }
            }
        }

    }

    @Override
    public void onResultReceived(String result, String methodName)
    {
        // Every reply comes here (a list reply only while no later first page was asked for, see
        // thisList), and methodName tells the replies apart. "SYSTEM_ERR" skips processing and
        // leaves the current list as it is. For a list page it also steps back a page advanced by
        // a pull and closes the refresh indicator.
        if (("getPrcDailyInfo".equals(methodName) || "getStuDailyInfo".equals(methodName))
                && StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Undoes the page step taken by a pull-up. For example, a failed request for page 3
            // sets the counter back to 2, so the next pull asks for page 3 again.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlistView.onRefreshComplete();
            return;
        }
        if (methodName != null) {
            // A null methodName does nothing. Unknown names fall to default and do nothing.
            switch (methodName) {
                case "remindManyDailyRpt":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // The reply text is shown as it is, centered, for a short time.
                        Toast toast = Toast.makeText(this, result, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case "getPrcDailyInfo":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // Parses the paging reply. It gives totalPageNo, the page's detailDtoList,
                        // uncommittedCnt and the noData message.
                        Wt0040RptInfoPagingDto resdata = WSHelper
                                .getResData(result,
                                        new TypeToken<Wt0040RptInfoPagingDto>() {
                                        }.getType());

                        // 总页数
                        mTotalPages = resdata.totalPageNo;

                        // Holds only this page's items. The lists kept across pages are
                        // mFinalWorklistInfo and mListData.
                        mWorklistInfo = resdata.detailDtoList;

                        // 当天未提交人数
                        if (resdata.uncommittedCnt != null && resdata.uncommittedCnt > 0) {
                            mNoSubmitLL.setVisibility(View.VISIBLE);

                            // The text is "当天", the count, then "人未提交". The spans colour "当天"
                            // gray, the digits black, and from the third character after the
                            // digits to the end blue. "人" keeps the default colour.
                            spannableString = new SpannableStringBuilder(
                                    "当天" + resdata.uncommittedCnt + "人未提交");

                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                    Color.parseColor("#569be9"));
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                                    Color.parseColor("#000000"));
                            ForegroundColorSpan graySpan = new ForegroundColorSpan(
                                    Color.parseColor("#989898"));
                            // Example with 5: "当天5人未提交" has the digit at index 2. Gray covers 0–2,
                            // black covers 2–3, and blue starts at 4, skipping "人" at 3.
                            if (resdata.uncommittedCnt > 0 && resdata.uncommittedCnt <= 9) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 3,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 10 && resdata.uncommittedCnt <= 99) {
                                // Example with 42: the digits sit at indexes 2 and 3, so black
                                // covers 2–4, "人" is at 4, and blue starts at 5. Each extra digit
                                // moves these ends by one. Counts above 9999 get no spans and show
                                // in the default colour.
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 4,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 100 && resdata.uncommittedCnt <= 999) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 5,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 1000 && resdata.uncommittedCnt <= 9999) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 6,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            // The styled text goes on the button that opens the unsubmitted list.
                            mLookAllBtn.setText(spannableString);

                        } else {
                            mNoSubmitLL.setVisibility(View.GONE);
                        }

                        // A non-empty page is appended to what earlier pages loaded. It does not
                        // replace it.
                        if (mWorklistInfo.size() > 0) {

                            mtvNoData.setVisibility(View.GONE);
                            mlistView.setVisibility(View.VISIBLE);
                            // Appended first and in the same order as the maps below. DailyAdapter
                            // looks rows up in this list by position.
                            for (Wt0040RptInfoDto item : mWorklistInfo) {

                                mFinalWorklistInfo.add(item);
                            }
                            for (Wt0040RptInfoDto item : mWorklistInfo) {

                                Map<String, Object> map = new HashMap<String, Object>();

                                // Only "1" and "0" get a label here. DailyAdapter.getView then
                                // overwrites this text from the DTO's flag anyway.
                                if (StringUtil.isEquals(item.teaConfirmFlg, "1")) {
                                    map.put("teaConfirmFlg", "已批阅");
                                } else if (StringUtil.isEquals(item.teaConfirmFlg, "0")) {
                                    map.put("teaConfirmFlg", "未批阅");
                                }

                                // 日报ID
                                map.put("rptId", item.rptId);
                                // 日报日期
                                map.put("rptDay", item.rptDay + "日报");
                                // 日报内容
                                map.put("comment", item.comment);
                                // 创建时间
                                map.put("createDt", item.createDt);
                                // 班级名称
                                map.put("classNm", item.classNm);
                                // 姓名
                                map.put("name", item.name);
                                // 教师评论
                                map.put("teaRemark", item.teaRemark);
                                // 企业评论
                                map.put("empRemark", item.empRemark);
                                // 照片
                                map.put("photoPathM", item.photoPathM);
                                // 性别
                                map.put("gender", item.gender);

                                // "week" is not put for this reply. SimpleAdapter binds a missing
                                // key as empty text, so the week view stays blank.
                                mListData.add(map);

                            }

                            // Runs only on the first non-empty reply after a reset. Later pages
                            // just notify the adapter made here, which shares mListData.
                            if (mIsListInited) {

                                mIsListInited = false;
                                // Keys and view ids are paired by index, for example "rptDay" to
                                // tvAT0043PrcDay. Keys not listed, such as teaRemark or
                                // photoPathM, are not bound by SimpleAdapter. DailyAdapter reads
                                // those from mFinalWorklistInfo.
                                String[] from = new String[] { "week", "rptDay", "teaConfirmFlg",
                                        "comment", "createDt", "name", "classNm" };
                                int[] to = new int[] { R.id.tvAT0043Week, R.id.tvAT0043PrcDay,
                                        R.id.tvAT0043PrcStatus, R.id.tvAT0043DailyContent,
                                        R.id.tvAT0043CreateDate, R.id.tvName, R.id.tvClass };

                                mAdapter = new DailyAdapter(this, mListData, mRowLayout, from,
                                        to);
                                mListView = mlistView.getRefreshableView();
                                mListView.setAdapter(mAdapter);
                                // 刷新模式，上拉加载
                                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                                mlistView.setOnRefreshListener(
                                        new PullToRefreshBase.OnRefreshListener<ListView>() {

                                            @Override
                                            public void onRefresh(
                                                    PullToRefreshBase<ListView> refreshView) {

                                                // When the current page is the last one, the
                                                // indicator is closed and the no-more-data message
                                                // shown after 1000 ms. Otherwise the next page is
                                                // asked for. For example, with 3 pages a pull on
                                                // page 2 requests page 3, and a pull on page 3 only
                                                // shows the message.
                                                if (mCurrentPageNo == mTotalPages) {

                                                    mListView.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {

                                                            mlistView.onRefreshComplete();

                                                            getActivity()
                                                                    .showErrorMsg(getResources()
                                                                            .getString(R.string.comm_no_more_data));

                                                        }
                                                    }, 1000);

                                                } else {
                                                    mCurrentPageNo++;
                                                    // This listener belongs to the WORK list, so paging
                                                    // goes through getWorkInfo.
                                                    getWorkInfo();
                                                }

                                            }

                                        });
                                mlistView.setAdapter(mAdapter);
                            } else {
                                // 通知AdapterView底部改变，更新主界面UI
                                mAdapter.notifyDataSetChanged();
                            }
                            // 完成刷新
                            mlistView.onRefreshComplete();
                        } else if (!mListData.isEmpty()) {
                            // An empty later page keeps the rows already shown and only closes the
                            // pull indicator.
                            mlistView.onRefreshComplete();
                        } else {
                            // 日报无数据显示
                            mtvNoData.setVisibility(View.VISIBLE);
                            // The message shown for an empty result comes from the reply itself.
                            mtvNoData.setText(resdata.noData);
                            mlistView.setVisibility(View.GONE);
                        }

                    }
                    break;
                case "getStuDailyInfo":
                    // Acts only in STUDENT mode. In WORK mode a getStuDailyInfo reply, for example
                    // from a search, is dropped.
                    if (StringUtil.isEquals("STUDENT", atKbn)) {
                        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                            Wt0040RptInfoPagingDto resdata = WSHelper
                                    .getResData(result,
                                            new TypeToken<Wt0040RptInfoPagingDto>() {
                                            }.getType());

                            // 总页数
                            mTotalPages = resdata.totalPageNo;

                            mWorklistInfo = resdata.detailDtoList;

                            // 当天未提交人数
                            if (resdata.uncommittedCnt != null && resdata.uncommittedCnt > 0) {
                                mNoSubmitLL.setVisibility(View.VISIBLE);
                                String strUncommitted = "当天" + resdata.uncommittedCnt + "人未提交";
                                spannableString = new SpannableStringBuilder(strUncommitted);

                                ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                        Color.parseColor("#569be9"));
                                ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                                        Color.parseColor("#000000"));
                                ForegroundColorSpan graySpan = new ForegroundColorSpan(
                                        Color.parseColor("#989898"));
                                if (resdata.uncommittedCnt > 0 && resdata.uncommittedCnt <= 9) {
                                    spannableString.setSpan(graySpan, 0, 2,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blackSpan, 2, 3,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (resdata.uncommittedCnt >= 10 && resdata.uncommittedCnt <= 99) {
                                    spannableString.setSpan(graySpan, 0, 2,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blackSpan, 2, 4,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (resdata.uncommittedCnt >= 100 && resdata.uncommittedCnt <= 999) {
                                    spannableString.setSpan(graySpan, 0, 2,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blackSpan, 2, 5,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (resdata.uncommittedCnt >= 1000 && resdata.uncommittedCnt <= 9999) {
                                    spannableString.setSpan(graySpan, 0, 2,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blackSpan, 2, 6,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                mLookAllBtn.setText(spannableString);

                            } else {
                                mNoSubmitLL.setVisibility(View.GONE);
                            }

                            if (mWorklistInfo.size() > 0) {

                                mtvNoData.setVisibility(View.GONE);
                                mlistView.setVisibility(View.VISIBLE);
                                for (Wt0040RptInfoDto item : mWorklistInfo) {

                                    mFinalWorklistInfo.add(item);
                                }
                                for (Wt0040RptInfoDto item : mWorklistInfo) {

                                    Map<String, Object> map = new HashMap<String, Object>();

                                    // STUDENT labels differ from WORK: "1" is blank, "0" is "未处理",
                                    // "9" is "已退回". Other flags leave the key unset.
                                    if (StringUtil.isEquals(item.teaConfirmFlg, "1")) {
                                        map.put("teaConfirmFlg", "");
                                    } else if (StringUtil.isEquals(item.teaConfirmFlg, "0")) {
                                        map.put("teaConfirmFlg", "未处理");
                                    } else if (StringUtil.isEquals(item.teaConfirmFlg, "9")) {
                                        map.put("teaConfirmFlg", "已退回");
                                    }

                                    // 日报ID
                                    map.put("rptId", item.rptId);
                                    // Only this reply fills "week", computed by DateUtil.getWeek
                                    // from the report day.
                                    String mWeek = DateUtil.getWeek(item.rptDay);
                                    // 周
                                    map.put("week", mWeek);
                                    // 日报日期
                                    map.put("rptDay", item.rptDay + "日报");
                                    // 日报内容
                                    map.put("comment", item.comment);
                                    // 创建时间
                                    map.put("createDt", item.createDt);
                                    // 班级名称
                                    map.put("classNm", item.classNm);
                                    // 姓名
                                    map.put("name", item.name);
                                    // 教师评论
                                    map.put("teaRemark", item.teaRemark);
                                    // 企业评论
                                    map.put("empRemark", item.empRemark);
                                    // 照片
                                    map.put("photoPathM", item.photoPathM);
                                    // 性别
                                    map.put("gender", item.gender);

                                    mListData.add(map);

                                }

                                if (mIsListInited) {

                                    mIsListInited = false;
                                    String[] from = new String[] { "week", "rptDay",
                                            "teaConfirmFlg", "comment",
                                            "createDt", "name", "classNm" };
                                    int[] to = new int[] { R.id.tvAT0043Week, R.id.tvAT0043PrcDay,
                                            R.id.tvAT0043PrcStatus, R.id.tvAT0043DailyContent,
                                            R.id.tvAT0043CreateDate, R.id.tvName, R.id.tvClass };

                                    mAdapter = new DailyAdapter(this, mListData, mRowLayout,
                                            from, to);
                                    mListView = mlistView.getRefreshableView();
                                    mListView.setAdapter(mAdapter);
                                    // 刷新模式，上拉加载
                                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                                    mlistView.setOnRefreshListener(
                                            new PullToRefreshBase.OnRefreshListener<ListView>() {

                                                @Override
                                                public void onRefresh(
                                                        PullToRefreshBase<ListView> refreshView) {

                                                    if (mCurrentPageNo == mTotalPages) {

                                                        mListView.postDelayed(new Runnable() {

                                                            @Override
                                                            public void run() {

                                                                mlistView.onRefreshComplete();

                                                                getActivity()
                                                                        .showErrorMsg(getResources()
                                                                                .getString(R.string.comm_no_more_data));

                                                            }
                                                        }, 1000);

                                                    } else {
                                                        mCurrentPageNo++;
                                                        // Repeats the keyword of the request that built this
                                                        // list, so later pages stay filtered by the same
                                                        // name.
                                                        getStuInfo(mLoadedKeyWord);
                                                    }

                                                }

                                            });
                                    mlistView.setAdapter(mAdapter);
                                } else {
                                    // 通知AdapterView底部改变，更新主界面UI
                                    mAdapter.notifyDataSetChanged();
                                }
                                // 完成刷新
                                mlistView.onRefreshComplete();
                            } else if (!mListData.isEmpty()) {
                                mlistView.onRefreshComplete();
                            } else {
                                // 日报无数据显示
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText(resdata.noData);
                                mlistView.setVisibility(View.GONE);
                            }

                        }
                    }
                    break;
                case "getDailyHist":
                    if (StringUtil.isEquals("STUDENT", atKbn)) {
                        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

                            // This exact reply text means there is no history. The break leaves
                            // the switch before any parsing.
                            if (StringUtil.isEquals(result, "暂时没有符合该搜索条件的日报信息")) {
                                // 日报无数据显示
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText("暂时没有符合该搜索条件的日报信息");
                                mlistView.setVisibility(View.GONE);
                                break;
                            }

                            // The history reply is a plain list, not a paging object, so there is
                            // no page count or unsubmitted count.
                            mWorkHistlistInfo = WSHelper
                                    .getResData(result,
                                            new TypeToken<List<Wt0040DailyHistInfoDto>>() {
                                            }.getType());

                            mNoSubmitLL.setVisibility(View.GONE);
                            // The history reply is not paged, so it counts as the last page.
                            mTotalPages = mCurrentPageNo;

                            if (mWorkHistlistInfo.size() > 0) {

                                mtvNoData.setVisibility(View.GONE);
                                mlistView.setVisibility(View.VISIBLE);
                                for (Wt0040DailyHistInfoDto item : mWorkHistlistInfo) {

                                    // Kept for the item-click extras. DailyHistAdapter reads
                                    // mWorkHistlistInfo, which holds only this reply.
                                    mFinalWorkHistlistInfo.add(item);
                                }
                                for (Wt0040DailyHistInfoDto item : mWorkHistlistInfo) {

                                    Map<String, Object> map = new HashMap<String, Object>();

                                    // Same labels as the STUDENT list reply.
                                    if (StringUtil.isEquals(item.teaConfirmFlg, "1")) {
                                        map.put("teaConfirmFlg", "");
                                    } else if (StringUtil.isEquals(item.teaConfirmFlg, "0")) {
                                        map.put("teaConfirmFlg", "未处理");
                                    } else if (StringUtil.isEquals(item.teaConfirmFlg, "9")) {
                                        map.put("teaConfirmFlg", "已退回");
                                    }

                                    // 日报ID
                                    map.put("rptId", item.rptId);
                                    // 日报日期
                                    map.put("rptDay", item.rptDate + "日报");
                                    // 日报内容
                                    map.put("comment", item.rptContent);
                                    // 创建时间
                                    map.put("createDt", item.createDt);
                                    // 班级名称
                                    map.put("classNm", item.classNm);
                                    // 姓名
                                    map.put("name", item.stuNm);
                                    // 教师评论
                                    map.put("teaRemark", item.teaRemark);
                                    // 企业评论
                                    map.put("empRemark", item.empRemark);

                                    // History items use rptDate, rptContent and stuNm, mapped onto
                                    // the same keys as the other replies so one from/to pairing
                                    // fits all.
                                    mListData.add(map);

                                }

                                if (mIsListInited) {

                                    mIsListInited = false;
                                    String[] from = new String[] { "week", "rptDay",
                                            "teaConfirmFlg", "comment",
                                            "createDt", "name", "classNm" };
                                    int[] to = new int[] { R.id.tvAT0043Week, R.id.tvAT0043PrcDay,
                                            R.id.tvAT0043PrcStatus, R.id.tvAT0043DailyContent,
                                            R.id.tvAT0043CreateDate, R.id.tvName, R.id.tvClass };

                                    // The row layout is fixed here, not taken from mRowLayout.
                                    mAdapter = new DailyHistAdapter(this, mListData,
                                            R.layout.as0042_dailyhis_item, from, to);
                                    mListView = mlistView.getRefreshableView();
                                    mListView.setAdapter(mAdapter);
                                    // 刷新模式，上拉加载
                                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                                    mlistView.setOnRefreshListener(
                                            new PullToRefreshBase.OnRefreshListener<ListView>() {

                                                @Override
                                                public void onRefresh(
                                                        PullToRefreshBase<ListView> refreshView) {

                                                    // mTotalPages was set to mCurrentPageNo above, so a
                                                    // pull here only closes the indicator and shows the
                                                    // no-more-data message.
                                                    if (mCurrentPageNo == mTotalPages) {

                                                        mListView.postDelayed(new Runnable() {

                                                            @Override
                                                            public void run() {

                                                                mlistView.onRefreshComplete();

                                                                getActivity()
                                                                        .showErrorMsg(getResources()
                                                                                .getString(R.string.comm_no_more_data));

                                                            }
                                                        }, 1000);

                                                    } else {
                                                        mCurrentPageNo++;
                                                        getStuInfo(null);
                                                    }

                                                }

                                            });
                                    mlistView.setAdapter(mAdapter);
                                } else {
                                    // 通知AdapterView底部改变，更新主界面UI
                                    mAdapter.notifyDataSetChanged();
                                }
                                // 完成刷新
                                mlistView.onRefreshComplete();
                            } else {
                                // 日报无数据显示
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText("暂时没有符合该搜索条件的日报信息");
                                mlistView.setVisibility(View.GONE);
                            }
                        }

                    } else if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // A getDailyHist reply outside STUDENT mode is parsed as a paging reply
                        // and handled like getPrcDailyInfo. Its pull-up listener calls
                        // getStuInfo(null).
                        Wt0040RptInfoPagingDto resdata = WSHelper
                                .getResData(result,
                                        new TypeToken<Wt0040RptInfoPagingDto>() {
                                        }.getType());

                        // 总页数
                        mTotalPages = resdata.totalPageNo;

                        mWorklistInfo = resdata.detailDtoList;

                        // 当天未提交人数
                        if (resdata.uncommittedCnt != null && resdata.uncommittedCnt > 0) {
                            mNoSubmitLL.setVisibility(View.VISIBLE);

                            spannableString = new SpannableStringBuilder(
                                    "当天" + resdata.uncommittedCnt + "人未提交");

                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                    Color.parseColor("#569be9"));
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                                    Color.parseColor("#000000"));
                            ForegroundColorSpan graySpan = new ForegroundColorSpan(
                                    Color.parseColor("#989898"));
                            if (resdata.uncommittedCnt > 0 && resdata.uncommittedCnt <= 9) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 3,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 10 && resdata.uncommittedCnt <= 99) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 4,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 100 && resdata.uncommittedCnt <= 999) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 5,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (resdata.uncommittedCnt >= 1000 && resdata.uncommittedCnt <= 9999) {
                                spannableString.setSpan(graySpan, 0, 2,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blackSpan, 2, 6,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            mLookAllBtn.setText(spannableString);

                        } else {
                            mNoSubmitLL.setVisibility(View.GONE);
                        }

                        if (mWorklistInfo.size() > 0) {

                            mtvNoData.setVisibility(View.GONE);
                            mlistView.setVisibility(View.VISIBLE);
                            for (Wt0040RptInfoDto item : mWorklistInfo) {

                                mFinalWorklistInfo.add(item);
                            }
                            for (Wt0040RptInfoDto item : mWorklistInfo) {

                                Map<String, Object> map = new HashMap<String, Object>();

                                // This branch also labels "9" as "已退回", which the getPrcDailyInfo
                                // branch does not.
                                if (StringUtil.isEquals(item.teaConfirmFlg, "1")) {
                                    map.put("teaConfirmFlg", "已批阅");
                                } else if (StringUtil.isEquals(item.teaConfirmFlg, "0")) {
                                    map.put("teaConfirmFlg", "未批阅");
                                } else if (StringUtil.isEquals(item.teaConfirmFlg, "9")) {
                                    map.put("teaConfirmFlg", "已退回");
                                }

                                // 日报ID
                                map.put("rptId", item.rptId);
                                // 日报日期
                                map.put("rptDay", item.rptDay + "日报");
                                // 日报内容
                                map.put("comment", item.comment);
                                // 创建时间
                                map.put("createDt", item.createDt);
                                // 班级名称
                                map.put("classNm", item.classNm);
                                // 姓名
                                map.put("name", item.name);
                                // 教师评论
                                map.put("teaRemark", item.teaRemark);
                                // 企业评论
                                map.put("empRemark", item.empRemark);
                                // 照片
                                map.put("photoPathM", item.photoPathM);
                                // 性别
                                map.put("gender", item.gender);

                                mListData.add(map);

                            }

                            if (mIsListInited) {

                                mIsListInited = false;
                                String[] from = new String[] { "week", "rptDay", "teaConfirmFlg",
                                        "comment", "createDt", "name", "classNm" };
                                int[] to = new int[] { R.id.tvAT0043Week, R.id.tvAT0043PrcDay,
                                        R.id.tvAT0043PrcStatus, R.id.tvAT0043DailyContent,
                                        R.id.tvAT0043CreateDate, R.id.tvName, R.id.tvClass };

                                mAdapter = new DailyAdapter(this, mListData, mRowLayout, from,
                                        to);
                                mListView = mlistView.getRefreshableView();
                                mListView.setAdapter(mAdapter);
                                // 刷新模式，上拉加载
                                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

                                mlistView.setOnRefreshListener(
                                        new PullToRefreshBase.OnRefreshListener<ListView>() {

                                            @Override
                                            public void onRefresh(
                                                    PullToRefreshBase<ListView> refreshView) {

                                                if (mCurrentPageNo == mTotalPages) {

                                                    mListView.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {

                                                            mlistView.onRefreshComplete();

                                                            getActivity()
                                                                    .showErrorMsg(getResources()
                                                                            .getString(R.string.comm_no_more_data));

                                                        }
                                                    }, 1000);

                                                } else {
                                                    mCurrentPageNo++;
                                                    // Paging goes through getStuInfo with no keyword.
                                                    getStuInfo(null);
                                                }

                                            }

                                        });
                                mlistView.setAdapter(mAdapter);
                            } else {
                                // 通知AdapterView底部改变，更新主界面UI
                                mAdapter.notifyDataSetChanged();
                            }
                            // 完成刷新
                            mlistView.onRefreshComplete();
                        } else {
                            // 日报无数据显示
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(resdata.noData);
                            mlistView.setVisibility(View.GONE);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 日报列表Adapter **/
    protected class DailyAdapter
            extends SimpleAdapter
    {

        /**
         * Takes the same arguments as SimpleAdapter. The extra per-row content comes from the
         * outer mFinalWorklistInfo, read by position.
         */
        public DailyAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }

        /**
         * SimpleAdapter binds the from/to pairs first. This method then fills remarks, stars,
         * status and photo from the DTO at the same position, so that list must line up with
         * mListData.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            TextView tvStatus = (TextView) view.findViewById(R.id.tvAT0043PrcStatus);
            LinearLayout lvRemark = (LinearLayout) view.findViewById(R.id.llRemark);
            RatingBar rbTeaRemarkStar = (RatingBar) view.findViewById(R.id.rbTeaRemarkStar);
            RatingBar rbCompanyRemarkStar = (RatingBar) view.findViewById(
                    R.id.rbCompanyRemarkStar);
            RelativeLayout rlMyRemark = (RelativeLayout) view.findViewById(R.id.rlMyRemark);
            RelativeLayout rlMyRemarkWord = (RelativeLayout) view.findViewById(R.id.rlMyRemarkWord);
            RelativeLayout rlComRemark = (RelativeLayout) view.findViewById(R.id.rlComRemark);
            RelativeLayout rlComRemarkWord = (RelativeLayout) view.findViewById(
                    R.id.rlComRemarkWord);
            View llLine = view.findViewById(R.id.line);
            TextView tvComments = (TextView) view.findViewById(R.id.tvComments);
            TextView tvCompComments = (TextView) view.findViewById(R.id.tvCompComments);
            CircleImageView mStuIcon = (CircleImageView) view.findViewById(R.id.ivIcon);

            // Shown by default. It is hidden again below when the status text is "未处理".
            lvRemark.setVisibility(View.VISIBLE);
            //教师评论
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaRemark)) {
                // An empty teacher remark shows "暂无评价".
                tvComments.setText("暂无评价");
            } else {
                tvComments.setText(mFinalWorklistInfo.get(position).teaRemark.toString());
            }
            //企业评论
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).empRemark)) {
                tvCompComments.setText("暂无评价");
            } else {
                tvCompComments.setText(mFinalWorklistInfo.get(position).empRemark.toString());
            }
            //教师评论-星星
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaJudgeStarCnt)) {
                // A non-empty star count must parse as a float and is shown together with its
                // rows. An empty one sets 0 and hides both teacher-remark rows.
                rbTeaRemarkStar
                        .setRating(Float.parseFloat(
                                mFinalWorklistInfo.get(position).teaJudgeStarCnt.toString()));
                rlMyRemark.setVisibility(View.VISIBLE);
                rlMyRemarkWord.setVisibility(View.VISIBLE);
            } else {
                rbTeaRemarkStar.setRating(Float.parseFloat("0"));
                rlMyRemark.setVisibility(View.GONE);
                rlMyRemarkWord.setVisibility(View.GONE);
            }
            //公司评论-星星
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).empJudgeStarCnt)) {
                // Same rule for the company stars and their two rows.
                rbCompanyRemarkStar
                        .setRating(Float.parseFloat(
                                mFinalWorklistInfo.get(position).empJudgeStarCnt.toString()));
                rlComRemark.setVisibility(View.VISIBLE);
                rlComRemarkWord.setVisibility(View.VISIBLE);
            } else {
                rbCompanyRemarkStar.setRating(Float.parseFloat("0"));
                rlComRemark.setVisibility(View.GONE);
                rlComRemarkWord.setVisibility(View.GONE);
            }
            // Overwrites the status text bound by SimpleAdapter. For example, a WORK row bound as
            // "已批阅" for flag "1" ends up blank. Other flag values keep the bound text.
            if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "1")) {
                tvStatus.setText("");
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg,
                    "9")) {
                tvStatus.setText("已退回");
                tvStatus.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg,
                    "0")) {
                tvStatus.setText("未处理");
                tvStatus.setTextColor(getResources().getColor(R.color.orange_text));
            }
            // Reads the status text just set. A "未处理" row hides the divider and the remark block,
            // and every other row shows them.
            if (StringUtil.isEquals(tvStatus.getText().toString(), "未处理")) {
                llLine.setVisibility(View.GONE);
                lvRemark.setVisibility(View.GONE);
            } else {
                llLine.setVisibility(View.VISIBLE);
                lvRemark.setVisibility(View.VISIBLE);
            }
            // For example photoPathM "a/b.jpg" gives the path "/a/b.jpg" and the cached file name
            // "b.jpg", the part after the last slash.
            String remarkpic = "/" + mFinalWorklistInfo.get(position).photoPathM;
            if (!StringUtil.isBlank(mFinalWorklistInfo.get(position).photoPathM)) {
                ImageUtil.AsyncBitMap mAsyncBitMap = new ImageUtil.AsyncBitMap(getActivity(),
                        remarkpic,
                        FileUtil.getTempImagePath("wt0040"),
                        remarkpic.substring(remarkpic.lastIndexOf("/") + 1));
                mAsyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // If the load fails, gender "1" gets common_default_head_pic and any other
                        // value gets common_default_head_pic_woman.
                        if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                            mStuIcon.setImageResource(
                                    R.drawable.common_default_head_pic);
                        } else {
                            mStuIcon.setImageResource(
                                    R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(mStuIcon, bmp);
                    }
                });
                // The image is loaded on the shared pool off the main thread. The listener then
                // sets it on the icon if the icon is still bound to this load.
                mAsyncBitMap.bindTo(mStuIcon);
                BaseActivity.asyncThreadPool.execute(mAsyncBitMap);
            } else {
                // Unbinds first, so a load started for this recycled view by an earlier row does
                // not later replace the default picture set here.
                ImageUtil.AsyncBitMap.unbind(mStuIcon);
                if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                    mStuIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    mStuIcon.setImageResource(
                            R.drawable.common_default_head_pic_woman);
                }
            }
            return view;
        }

    }

    /** 日报提交历史Adapter **/
    protected class DailyHistAdapter
            extends SimpleAdapter
    {

        /**
         * Same arguments as SimpleAdapter. Row details come from the outer mWorkHistlistInfo.
         */
        public DailyHistAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to)
        {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // SimpleAdapter binds the shared from/to keys. The code below fills the history
            // layout's own views by position.
            View view = super.getView(position, convertView, parent);
            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
            TextView tvDayofWeek = (TextView) view.findViewById(R.id.tvDayOfWeek);
            TextView tvPrcComment = (TextView) view.findViewById(R.id.tvPrcComment);
            TextView tvCompanyRemark = (TextView) view.findViewById(R.id.tvCompanyRemark);
            TextView tvSchRemark = (TextView) view.findViewById(R.id.tvSchRemark);
            TextView tvTeaRemark = (TextView) view.findViewById(R.id.tvTeaRemark);
            TextView tvComRemark = (TextView) view.findViewById(R.id.tvComRemark);
            LinearLayout llWrite = (LinearLayout) view.findViewById(R.id.llWrite);
            RatingBar rbCompanyRemarkStar1 = (RatingBar) view.findViewById(
                    R.id.rbCompanyRemarkStar1);
            RatingBar rbCompanyRemarkStar2 = (RatingBar) view.findViewById(
                    R.id.rbCompanyRemarkStar2);
            ImageView ibDel = (ImageView) view.findViewById(R.id.ibDel);
            LinearLayout ll_slide = (LinearLayout) view.findViewById(R.id.ll_slide);
            TextView tvWriteTime = (TextView) view.findViewById(R.id.tvWriteTime);
            TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            TextView tvStuNm = (TextView) view.findViewById(R.id.tvStuNm);
            TextView tvClass = (TextView) view.findViewById(R.id.tvStuClass);

            // mWorkHistlistInfo holds only the latest history reply. A row beyond its size keeps
            // only what SimpleAdapter bound.
            if (position < mWorkHistlistInfo.size()) {
                tvDayofWeek.setText(DateUtil.getWeek(mWorkHistlistInfo.get(position).rptDate));
                tvPrcComment.setText(mWorkHistlistInfo.get(position).rptContent);
                tvWriteTime.setText(mWorkHistlistInfo.get(position).createDt);
                tvStuNm.setText(mWorkHistlistInfo.get(position).stuNm);
                tvClass.setText(mWorkHistlistInfo.get(position).classNm);
                // A missing star count shows 0 stars. A present one is converted with
                // Float.valueOf.
                if (mWorkHistlistInfo.get(position).teaJudgeStarCnt != null) {
                    rbCompanyRemarkStar1.setRating(
                            Float.valueOf(mWorkHistlistInfo.get(position).teaJudgeStarCnt));
                } else {
                    rbCompanyRemarkStar1.setRating(Float.parseFloat("0"));
                }
                if (mWorkHistlistInfo.get(position).empJudgeStarCnt != null) {
                    rbCompanyRemarkStar2.setRating(
                            Float.valueOf(mWorkHistlistInfo.get(position).empJudgeStarCnt));
                } else {
                    rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
                }
                if (StringUtil.isEmpty(mWorkHistlistInfo.get(position).empRemark)) {
                    tvCompanyRemark.setText("暂无评价");
                } else {
                    tvCompanyRemark.setText(mWorkHistlistInfo.get(position).empRemark);
                }
                if (StringUtil.isEmpty(mWorkHistlistInfo.get(position).teaRemark)) {
                    tvSchRemark.setText("暂无评价");
                } else {
                    tvSchRemark.setText(mWorkHistlistInfo.get(position).teaRemark);
                }

                // execDiff "9", "1" and "2" get their labels in positionCountColor. Any other
                // value leaves the status view as it was.
                if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "9")) {
                    tvStatus.setText("已删除");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "1")) {
                    tvStatus.setText("已退回");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "2")) {
                    tvStatus.setText("已修改");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                }

                // An entry without content shows only its date, larger and in black, and hides the
                // content, remarks and stars.
                if (StringUtil.isEmpty(mWorkHistlistInfo.get(position).rptContent)) {
                    tvDate.setText(mWorkHistlistInfo.get(position).rptDate);
                    tvDate.setTextSize(14);
                    tvDate.setTextColor(getResources().getColor(R.color.black));
                    tvPrcComment.setVisibility(View.GONE);
                    tvCompanyRemark.setVisibility(View.GONE);
                    tvSchRemark.setVisibility(View.GONE);
                    tvTeaRemark.setVisibility(View.GONE);
                    tvComRemark.setVisibility(View.GONE);
                    rbCompanyRemarkStar1.setVisibility(View.GONE);
                    rbCompanyRemarkStar2.setVisibility(View.GONE);

                } else {
                    // An entry with content shows the date plus "日报", smaller and in gray, with
                    // all remark views visible.
                    tvDate.setText(mWorkHistlistInfo.get(position).rptDate + "日报");
                    tvDate.setTextSize(12);
                    tvDate.setTextColor(getResources().getColor(R.color.gray));
                    tvPrcComment.setVisibility(View.VISIBLE);
                    tvCompanyRemark.setVisibility(View.VISIBLE);
                    tvSchRemark.setVisibility(View.VISIBLE);
                    tvTeaRemark.setVisibility(View.VISIBLE);
                    tvComRemark.setVisibility(View.VISIBLE);
                    rbCompanyRemarkStar1.setVisibility(View.VISIBLE);
                    rbCompanyRemarkStar2.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

    }
}
