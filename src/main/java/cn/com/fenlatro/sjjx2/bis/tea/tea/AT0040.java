/*
 * Shows weekly report lists for teachers in one of three forms, chosen by launch extras: a paged
 * list for KEY_KBN "STUDENT", a paged list for "WORK", and an unpaged submission history when
 * KEY_KBN is "STUDENT" and indexFlg is set. Paged requests go out through WebServiceTool on
 * asyncThreadPool and are built from the shared mParam object. onResultReceived dispatches each
 * reply by method name and appends rows to mListData and to parallel DTO lists, which the two
 * adapters read by position. The order and filter popups, the search screen and the detail screen
 * report back through onClick and onActivityResult. Those handlers reset paging and list state
 * before they request page 1 again. A pull from the end of the list fetches the next page until
 * mCurrentPageNo reaches mTotalPages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WeeklyHistInfoDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity for the layout activity_at0040. It is the click listener for every view registered in
 * setOnClickListener, and onResultReceived handles the replies named getPrcWeeklyInfo,
 * getStuWeeklyInfo, getWeeklyHist and remindManyWeeklyRpt.
 */
public class AT0040 extends SchBaseActivity implements AT004xConst {

    /**
     * Default status filter. initData sends it as workTimeStatus, and it goes to AT0041 as the
     * indexFlg extra for history rows. onActivityResult maps it back to the prcConfirmFlg_0 label
     * that initView shows first, so the label and the request agree at start-up.
     */
    public static final String MAKED = "1";

    public static final String MAKE = "0";

    /**
     * Pull-to-refresh wrapper around the list. Refresh listeners, mode and completion are all
     * driven through this field.
     */
    private PullToRefreshListView mlistView;

    /**
     * Inner ListView of mlistView. It is taken with getRefreshableView only when the first adapter
     * is built, so it stays null until a non-empty page has arrived.
     */
    private ListView mListView;

    private RelativeLayout mNoSubmitLL;

    private Button mLookAllBtn;

    private ImageButton mibBackOrMenu;

    private TextView mtvTitle;

    private ImageButton mibAddOrEdit;

    private LinearLayout mllAt0044Status;

    private LinearLayout mllAt0044Date;

    private LinearLayout mllAt0044Internship;

    private RelativeLayout mrlOrder;

    private RelativeLayout mrlFilter;

    private TextView mtvOrder;

    private TextView mtvFilter;

    /**
     * When true, the next non-empty reply builds a new adapter and installs the refresh listener.
     * When false, rows are appended and the existing adapter is notified. Every reload path sets
     * it back to true together with clearing the row lists.
     */
    private boolean mIsListInited;

    /**
     * Request object reused for every paged list request. Keys written once (role, school year,
     * term, order type, filters, keyword, period, student) stay until overwritten, so a page
     * fetched by a pull repeats the last order, filter and search choices.
     */
    private JSONObject mParam = new JSONObject();

    /**
     * One map per displayed row, keyed by the names in the adapters' from arrays. Rows from
     * successive pages are appended, and only a reload clears the list.
     */
    private List<Map<String, Object>> mListData;

    /**
     * DTOs of the most recent paged reply only; each reply replaces the reference.
     */
    private List<Wt0040RptInfoDto> mWorklistInfo;

    /**
     * All paged DTOs received since the last reload, appended in the same loop order as mListData.
     * WeeklyAdapter and the item click depend on this to index it by list position, so both lists
     * must always be cleared together.
     */
    private List<Wt0040RptInfoDto> mFinalWorklistInfo = new ArrayList<Wt0040RptInfoDto>();

    /**
     * DTOs of the most recent history reply. WeeklyHistAdapter reads them by row position.
     */
    private List<Wt0040WeeklyHistInfoDto> mWorkHistlistInfo;

    /**
     * History DTOs accumulated since the last reload. The item click reads them in history mode.
     */
    private List<Wt0040WeeklyHistInfoDto> mFinalWorkHistlistInfo = new ArrayList<Wt0040WeeklyHistInfoDto>();

    private PopupWindow mPopupOrder;

    private PopupWindow mPopupFilter;

    private LinearLayout llLayout;

    private TextView mtvNoData;

    private TextView mtvAt0044Weekly;

    private TextView mtvAt0044NewFill;

    private TextView mtvAt0044NewSure;

    private TextView mtvAt0044Status;

    private EditText metSearch;

    private TextView mtvAt0044Date;

    /**
     * Sent as prcWeek by remindManyWeeklyRpt; initData sets it to an empty string.
     */
    private String mStrWeek;

    private TextView mtvAt0044Internship;

    private TextView mtvAt004xOk;

    /**
     * Internship period chosen in ATCommonFilter (request 3). It is empty until then and is passed
     * on to the period filter, the week filter and ATCommonNoSubmit.
     */
    private String mprcPeriodId;

    /**
     * Label of the chosen internship period. It starts as "不限" and is passed to ATCommonNoSubmit
     * as prcPeriodCtg.
     */
    private String mPrcPeriodCtg;

    private SimpleAdapter mAdapter;

    /**
     * Row layout handed to WeeklyAdapter. getWeeklyInfo sets it to item_at0044 for both list
     * kinds; it stays 0 if KEY_KBN matches neither.
     */
    private int mRowLayout = 0;

    /**
     * Page count from the last paged reply's totalPageNo, or 1 after a history reply. The refresh
     * listeners compare it with mCurrentPageNo.
     */
    private int mTotalPages = 0;

    /**
     * One-based number of the page most recently requested. A pull raises it by one, and a
     * list-method SYSTEM_ERR reply lowers it again while it is above 1.
     */
    private int mCurrentPageNo = 1;

    /**
     * Status filter sent as workTimeStatus. onActivityResult replaces it with the value returned
     * by AT004XFilterStatus.
     */
    private String mFilterStatus = null;

    /**
     * Week filter bounds from AT0044FilterWeekly. null or empty means no bound on that side;
     * choosing a new internship period resets both to null.
     */
    private String mBeginDate = null;

    private String mEndDate = null;

    private String mSearchKeyWord;

    private View orderLine;

    private LinearLayout searchLayout;

    private View searchLine;

    private SpannableString spannableString;

    /**
     * KEY_KBN extra. "STUDENT" and "WORK" select both the request that is sent and the branch that
     * handles its reply.
     */
    private String matKbn;

    /**
     * A non-empty indexFlg puts the screen in history mode. That hides the filter and order bars,
     * hides the student icon in rows, and changes the extras sent to AT0041.
     */
    private String indexFlg;

    /**
     * Student id from the launching intent. getWorkInfo sends it with every WORK request.
     */
    private String stuId;

    /**
     * School id from the base class. WeeklyAdapter compares it with "sjzpc" to decide whether the
     * tvNice marker is shown.
     */
    private String mschId;

    private TextView tvRemind;

    @Override
    public void onIcCreate(final Bundle savedInstanceState) {

        // The order matters: views must be looked up after setContentView, initData writes to
        // views found in initView, and listeners are attached last, once every view field is set.
        setContentView(R.layout.activity_at0040);

        // 渲染界面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听事件
        setListeners();
    }

    @Override
    public void initData(final Bundle savedInstanceState) {

        // Reads launch extras and prepares an empty row list, then the first load is requested.
        mschId = super.getSchId();
        Intent intent = getIntent();
        matKbn = intent.getStringExtra("KEY_KBN");
        stuId = intent.getStringExtra("stuId");
        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;

        // 处理共通参数
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mParam, "schYearId", super.getTeaDto().schYear);
        super.setJSONObjectItem(mParam, "termId", super.getTeaDto().termId);

        indexFlg = getIntent().getStringExtra("indexFlg");
        // Starting the filter at MAKED matches the status label that initView already shows.
        mFilterStatus = MAKED;
        mStrWeek = "";

        // This only starts the request. The reply arrives later in onResultReceived and may show
        // or hide mNoSubmitLL again depending on uncommittedCnt.
        getWeeklyInfo();

        // 从提交历史进入时，隐藏筛选、排序栏
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("周记");
            llLayout.setVisibility(View.VISIBLE);

        } else {
            mtvTitle.setText("周记提交历史");

            llLayout.setVisibility(View.GONE);
            mNoSubmitLL.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
        }

        // This runs after the history branch. For the XNZDJS role the not-submitted bar is
        // shown outside history mode. Each list response then shows or hides it again based on
        // uncommittedCnt.
        if (StringUtil.isEmpty(indexFlg) && StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            mNoSubmitLL.setVisibility(View.VISIBLE);
        } else {
            mNoSubmitLL.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for most reloads: the order options, the filter OK button and the detail result
     * each clear rows and reset to page 1 before calling it. The search result calls getStuInfo or
     * getWorkInfo directly instead.
     */
    private void getWeeklyInfo() {

        // mRowLayout is the row layout for both modes. A KEY_KBN other than "STUDENT" or "WORK" sends
        // no request, so the list stays empty.
        if (StringUtil.isEquals("STUDENT", matKbn)) {
            mRowLayout = R.layout.item_at0044;
            // No keyword is passed on this path, so reloads started from the order or filter
            // controls send a null searchKeyWord in STUDENT list mode.
            getStuInfo(null);
        } else if (StringUtil.isEquals("WORK", matKbn)) {
            mRowLayout = R.layout.item_at0044;
            getWorkInfo();
        }
    }

    @Override
    public void initView(final Bundle savedInstanceState) {

        mNoSubmitLL = (RelativeLayout) findViewById(R.id.noSubmitLayout);
        mLookAllBtn = (Button) findViewById(R.id.lookAllBtn);
        mlistView = (PullToRefreshListView) findViewById(R.id.lvWeeklyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // Placeholder title; initData replaces it with the list or history title once indexFlg is
        // known.
        mtvTitle.setText("周记列表");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Kept in the layout but hidden; INVISIBLE keeps its space so the title stays centred.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);

        llLayout = (LinearLayout) findViewById(R.id.llayout);

        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        orderLine = findViewById(R.id.orderLine);

        searchLine = findViewById(R.id.searchLine);

        // 初始化新窗口
        View view_at0044_order = getLayoutInflater().inflate(R.layout.popup_at0044_order, null);
        // Built focusable so it takes input while open. A background drawable is set so that
        // touches outside the popup dismiss it.
        mPopupOrder = new PopupWindow(view_at0044_order, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0x0000));
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The dismiss listener undoes the dimming and arrow change made when the popup was opened,
        // whatever caused the dismissal.
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        View view_at004x_filter = getLayoutInflater().inflate(R.layout.popup_at0044_filter, null);
        mPopupFilter = new PopupWindow(view_at004x_filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x0000));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // The order option views live inside the inflated popup view, so they are looked up there
        // and not through the activity's findViewById.
        mtvAt0044Weekly = (TextView) view_at0044_order.findViewById(R.id.tvAt0044Weekly);
        mtvAt0044NewFill = (TextView) view_at0044_order.findViewById(R.id.tvAt0044NewFill);
        mtvAt0044NewSure = (TextView) view_at0044_order.findViewById(R.id.tvAt0044NewSure);
        mtvAt0044Status = (TextView) view_at004x_filter.findViewById(R.id.tvAt0044Status);
        mllAt0044Status = (LinearLayout) view_at004x_filter.findViewById(R.id.llAt0044Status);
        mtvAt0044Date = (TextView) view_at004x_filter.findViewById(R.id.tvAt0044Date);
        mllAt0044Date = (LinearLayout) view_at004x_filter.findViewById(R.id.llAt0044Date);
        mtvAt0044Internship = (TextView) view_at004x_filter.findViewById(R.id.tvAt0044Internship);
        mllAt0044Internship = (LinearLayout) view_at004x_filter.findViewById(R.id.llAt0044Internship);
        mtvAt004xOk = (TextView) view_at004x_filter.findViewById(R.id.tvAt004xOk);

        // Initial filter state: no period, and the period label "不限". The week filter click tests
        // this label text to decide whether a period has been chosen.
        mprcPeriodId = "";
        mtvAt0044Internship.setText("不限");
        mtvAt0044Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
        mPrcPeriodCtg = "不限";
        // The search field acts as a button: a click opens CommonSearch, and the returned keyword
        // is written back into the field.
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");

        tvRemind = (TextView) findViewById(R.id.tvRemind);
    }

    public void setListeners() {
        // 设置监听事件
        setOnClickListener();
    }

    /**
     * Every view here reports to onClick, which dispatches by view id. List rows get their own
     * listener below.
     */
    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAt0044Weekly.setOnClickListener(this);
        mtvAt0044NewFill.setOnClickListener(this);
        mtvAt0044NewSure.setOnClickListener(this);
        mllAt0044Status.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mllAt0044Date.setOnClickListener(this);
        mllAt0044Internship.setOnClickListener(this);
        mtvAt004xOk.setOnClickListener(this);
        mLookAllBtn.setOnClickListener(this);

        tvRemind.setOnClickListener(this);

        // position indexes the accumulated DTO list of the current mode, which holds rows in the
        // same order as mListData.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                mIntent.setClass(AT0040.this, AT0041.class);

                // History rows send seqNo, week and student from the history DTO, and the period
                // from this screen's own launching intent. Normal rows send the report, its
                // comment, the confirm flag and the period from the DTO.
                if (!StringUtil.isEmpty(indexFlg)) {
                    mIntent.putExtra("indexFlg", MAKED);
                    mIntent.putExtra("seqNo", mFinalWorkHistlistInfo.get(position).seqNo);
                    mIntent.putExtra("rptId", mFinalWorkHistlistInfo.get(position).rptId);
                    mIntent.putExtra("prcWeek", mFinalWorkHistlistInfo.get(position).workWeek);
                    mIntent.putExtra("stuId", mFinalWorkHistlistInfo.get(position).stuId);
                    mIntent.putExtra("prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
                } else {
                    Wt0040RptInfoDto wt0040RptInfoDto = mFinalWorklistInfo.get(position);
                    mIntent.putExtra("rptId", wt0040RptInfoDto.rptId);
                    mIntent.putExtra("comment", wt0040RptInfoDto.comment);
                    mIntent.putExtra("teaConfirmFlg", wt0040RptInfoDto.teaConfirmFlg);
                    mIntent.putExtra("stuId", mFinalWorklistInfo.get(position).stuId);
                    mIntent.putExtra("prcPeriodId", wt0040RptInfoDto.prcPeriodId);
                    mIntent.putExtra("prcWeek", mFinalWorklistInfo.get(position).workWeek);
                }
                // Request code 4. AT0041 reports back with result code 4, which makes
                // onActivityResult reload the list.
                startActivityForResult(mIntent, 4);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The cancelled result is set before super.onBackPressed finishes the activity, so the
        // caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    // 点击事件处理
    @Override
    public void onClick(final View v) {

        // Handles every click registered in setOnClickListener; exactly one branch runs per click,
        // chosen by view id.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set
            // to the drawable's minimum size first; without this the up arrow would have empty
            // bounds.
            Drawable iconNew_drawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_up);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            iconNew_drawable.setBounds(0, 0, iconNew_drawable.getMinimumWidth(), iconNew_drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, iconNew_drawable, null);
            mPopupOrder.showAsDropDown(mrlOrder);
            // The content is dimmed to half opacity while the popup is open; the order dismiss
            // listener restores it.
            backgroundAlpha((float) 0.5);
        } else if (v.getId() == R.id.tvFilter) {
            Drawable iconNew_drawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_up);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            iconNew_drawable.setBounds(0, 0, iconNew_drawable.getMinimumWidth(), iconNew_drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, iconNew_drawable, null);
            // Same opening steps as the order bar, anchored under the filter bar;
            // filterDismissListener restores the look.
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha((float) 0.5);
        } else if (v.getId() == R.id.tvAt0044Weekly) {
            // The three order options share one pattern: highlight the chosen option, dismiss the
            // popup, clear the rows and both paged DTO lists, return to page 1, mark the list for
            // rebuilding, set KEY_ORDER_TYPE and reload.
            mtvAt0044Weekly.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0044NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0044NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // null selects the default order; the other two options send "1" and "2".
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", null);
            getWeeklyInfo();
        } else if (v.getId() == R.id.tvAt0044NewFill) {
            mtvAt0044NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0044Weekly.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0044NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "1");
            getWeeklyInfo();
        } else if (v.getId() == R.id.tvAt0044NewSure) {
            mtvAt0044NewSure.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0044Weekly.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0044NewFill.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "2");
            getWeeklyInfo();
        } else if (v.getId() == R.id.llAt0044Status) {
            // Request 1. The status screen answers with result code 1, and the new value is
            // applied in onActivityResult; the list reloads only after the OK button is pressed.
            Intent iStatus = new Intent(this, AT004XFilterStatus.class);
            iStatus.putExtra("status", mFilterStatus);
            startActivityForResult(iStatus, 1);
        } else if (v.getId() == R.id.llAt0044Date) {
            Intent iDate = new Intent(this, AT0044FilterWeekly.class);
            iDate.putExtra("mprcPeriodId", mprcPeriodId);
            // The week filter opens only once a period has been picked. The test reads the period
            // label text, not mprcPeriodId.
            if (!StringUtil.isEquals(mtvAt0044Internship.getText().toString().trim(), "不限")) {
                startActivityForResult(iDate, 2);
            } else {
                showErrorMsg("请先选择实习阶段，再选择报告周");
            }
        } else if (v.getId() == R.id.tvAt004xOk) {
            // Applies the filter values already held in fields and mParam. The lists are cleared
            // and the adapter notified so that old rows disappear before the reply arrives.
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
            getWeeklyInfo();
        } else if (v.getId() == R.id.llAt0044Internship) {
            // Request 3. The result handler replaces the period, its label and resets the week
            // filter.
            Intent iInternship = new Intent(this, ATCommonFilter.class);
            iInternship.putExtra("prcPeriodId", mprcPeriodId);
            startActivityForResult(iInternship, 3);
        } else if (v.getId() == R.id.lookAllBtn) {
            // Opens the not-submitted list for the chosen period; started without a result, so
            // returning from it does not reload this list.
            Intent noSubmitIntent = new Intent(AT0040.this, ATCommonNoSubmit.class);
            noSubmitIntent.putExtra("prcPeriodId", mprcPeriodId);
            noSubmitIntent.putExtra("prcPeriodCtg", mPrcPeriodCtg);
            noSubmitIntent.putExtra("indexFlg", 2);
            startActivity(noSubmitIntent);
        } else if (v.getId() == R.id.etSearch) {
            // Request 1013. Extra "1" carries the hint text "姓名", and onActivityResult compares a
            // returned value against the same text.
            Intent startSearchIntent = new Intent(this, CommonSearch.class);
            startSearchIntent.putExtra("1", "姓名");
            startActivityForResult(startSearchIntent, 1013);
        } else if (v.getId() == R.id.tvRemind) {
            remindManyWeeklyRpt();
        }
    }

    // 批量提醒学生写周记
    private void remindManyWeeklyRpt() {

        // A separate request object is built instead of mParam, so the reminder carries only
        // prcWeek and the period from the base class, not the list filters.
        JSONObject p = new JSONObject();
        super.setJSONObjectItem(p, "prcWeek", mStrWeek);
        super.setJSONObjectItem(p, "prcPeriodId", super.getPrcPeriodId());

        WebServiceTool wt = new WebServiceTool(this, p, "wt0040", "remindManyWeeklyRpt");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    /**
     * 
     * <dl>
     * <dd>描述: 获取学生周报列表</dd>
     * </dl>
     * 
     */
    private void getStuInfo(String keyWord) {

        // Two request shapes exist. The list mode is paged and built from mParam; history mode
        // (indexFlg set) builds a fresh request from the launching intent.
        WebServiceTool wt = null;
        if (StringUtil.isEmpty(indexFlg)) {
            // 查询关键字
            super.setJSONObjectItem(mParam, "searchKeyWord", keyWord);
            // 提交状态
            super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
            // 时间
            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            // 总页码
            super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
            // 当前页码
            super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

            wt = new WebServiceTool(this, mParam, "wt0040", "getStuWeeklyInfo");

            // These two keys are written after the WebServiceTool is constructed; mParam keeps
            // them for every later request built from it.
            super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
            super.setJSONObjectItem(mParam, "stuId", getIntent().getStringExtra("stuId"));
        } else {
            // The history request ignores mParam, so order, filter and search choices have no
            // effect on it. It calls getWeeklyHist on "ws0040", not on "wt0040".
            JSONObject param = new JSONObject();
            super.setJSONObjectItem(param, "stuId", getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(param, "prcPeriodId", getIntent().getStringExtra("prcPeriodId"));
            super.setJSONObjectItem(param, "prcWeek", getIntent().getStringExtra("prcWeek"));
            wt = new WebServiceTool(this, param, "ws0040", "getWeeklyHist");
        }
        // The reply listener comes from thisList, given the page number being requested.
        wt.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(wt);
    }

    /**
     * 
     * <dl>
     * <dd>描述: 获取职场实习周报列表</dd>
     * </dl>
     * 
     */
    private void getWorkInfo() {

        // 提交状态
        super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
        // 时间
        super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
        super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
        // 提交状态
        super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
        // 总页码
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        // 当前页码
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, "prcPeriod", getIntent().getStringExtra("prcPeriodId"));
        super.setJSONObjectItem(mParam, "stuId", stuId);

        WebServiceTool wt = new WebServiceTool(this, mParam, "wt0040", "getPrcWeeklyInfo");
        wt.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(wt);
    }

    // popwindow的背景透明设置
    public void backgroundAlpha(float bgAlpha) {

        // Changes the opacity of the root container: 0.5 while a popup is open, 1 from the dismiss
        // listeners.
        findViewById(R.id.llAt0044Activity).setAlpha(bgAlpha);
    }

    // 处理筛选、搜索及详情页的返回结果
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by resultCode, and resultCode 1 also by requestCode (1 status, 1013
        // search). The status filter (code 1), date
        // filter (2), internship filter (3) and detail screen (4) each identify themselves through
        // the result code they return. The status, date and internship results only update labels
        // and mParam; the list reloads when tvAt004xOk is pressed.
        if (resultCode == 1 && requestCode == 1) {
            // Status mapping: MAKED ("1") shows prcConfirmFlg_0, "2" shows prcConfirmFlg_1, and
            // anything else, null included, shows common_all.
            Bundle statusBundle = data.getExtras();
            mFilterStatus = statusBundle.getString("status");
            if (StringUtil.isEquals(mFilterStatus, MAKED)) {
                mtvAt0044Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                mtvAt0044Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_1));
            } else {
                mtvAt0044Status.setText(getResources().getText(R.string.common_all));
            }
            // Stored in mParam now, but the list is not requested again until tvAt004xOk is
            // pressed.
            super.setJSONObjectItem(mParam, "workTimeStatus", mFilterStatus);
        } else if (resultCode == 2) {
            Bundle dateBundle = data.getExtras();
            mBeginDate = dateBundle.getString("beginTime");
            mEndDate = dateBundle.getString("endTime");
            // Label rules: no bounds shows common_all; begin B only shows "B以后"; end E only shows
            // "E以前"; both show B and E joined with " ~ ".
            if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
                mtvAt0044Date.setText(getResources().getText(R.string.common_all));
            } else {
                String strBegin = StringUtil.isEmpty(mBeginDate) ? "" : mBeginDate;
                String strEnd = StringUtil.isEmpty(mEndDate) ? "" : mEndDate;
                if (StringUtil.isEmpty(strEnd)) {
                    strEnd = new StringBuilder(strBegin).append("以后").toString();
                    mtvAt0044Date.setText(strEnd);
                } else if (StringUtil.isEmpty(strBegin)) {
                    strBegin = new StringBuilder(strEnd).append("以前").toString();
                    mtvAt0044Date.setText(strBegin);
                } else {
                    mtvAt0044Date.setText(StringUtil.getJoinString(strBegin, " ", "~", " ", strEnd));
                }
            }
            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
        } else if (resultCode == 4) {
            // Result code 4 comes from AT0041. If it returns a non-empty rptId, that report is
            // opened at once with teaConfirmFlg "0", and the list below is reloaded either way.
            Intent mIntent = new Intent();
            mIntent.setClass(AT0040.this, AT0041.class);
            String rptId = data.getStringExtra("rptId");
            data.getStringExtra("prcWeek");
            if (!StringUtil.isEmpty(rptId)) {
                mIntent.putExtra("rptId", rptId);
                mIntent.putExtra("prcWeek", data.getStringExtra("prcWeek"));
                mIntent.putExtra("teaConfirmFlg", "0");
                mIntent.putExtra("prcPeriodId", data.getStringExtra("prcPeriodId"));
                startActivityForResult(mIntent, 4);
            }
            // Both the paged and the history accumulations are cleared so that rows and DTOs
            // restart together at page 1.
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mFinalWorkHistlistInfo.clear();
            mAdapter.notifyDataSetChanged();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            getWeeklyInfo();
        } else if (resultCode == 3) {
            Bundle internshipBundle = data.getExtras();
            // A new period makes the old week range meaningless, so the week label and both bounds
            // are reset. getStuInfo and getWorkInfo copy mBeginDate and mEndDate into mParam
            // before each paged request, so the cleared bounds take effect on the next load.
            mprcPeriodId = internshipBundle.getString("prcPeriodId");
            mPrcPeriodCtg = internshipBundle.getString("prcPeriodCtg");
            mtvAt0044Internship.setText(mPrcPeriodCtg);
            mtvAt0044Date.setText("不限");
            mBeginDate = null;
            mEndDate = null;
            if (StringUtil.isEmpty(mprcPeriodId)) {
                mtvAt0044Date.setText("不限");
                mBeginDate = null;
                mEndDate = null;
            }
        }
        // This block is separate from the chain above. Only the search result (request 1013)
        // reaches it. It reads the keyword extra, resets paging to page 1 and reloads the list
        // for the current mode.
        if (resultCode == 1 && requestCode == 1013) {
            // The search keyword is read from the extra named "FT-XIAOQI_WS" and shown in the
            // search field.
            mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
            metSearch.setText(mSearchKeyWord);

            mListData.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // In WORK mode getWorkInfo sends no keyword, so only the displayed text changes. A
            // returned value equal to the hint "姓名" is treated as no keyword.
            if ("WORK".equals(matKbn)) {
                getWorkInfo();
            } else if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                getStuInfo(null);
            } else {
                getStuInfo(mSearchKeyWord);
            }
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(final String result, final String methodName) {
        // "SYSTEM_ERR" for a list page steps back a page advanced by a pull and closes the refresh
        // indicator, as in AT0030 and AT0050; the list is left as it is.
        if (("getPrcWeeklyInfo".equals(methodName) || "getStuWeeklyInfo".equals(methodName))
                && StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlistView.onRefreshComplete();
            return;
        }
        // Each case parses only the reply that matches the current KEY_KBN. A reply of the other
        // kind is ignored, and so is any method name not listed here.
        if (methodName != null) {
            switch (methodName) {
                case "getPrcWeeklyInfo":
                    if ("WORK".equals(matKbn) && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        // The WORK list reply: totalPageNo becomes the page limit, and
                        // detailDtoList becomes the latest page.
                        Wt0040RptInfoPagingDto result_prcWeekly = WSHelper.getResData(result, new TypeToken<Wt0040RptInfoPagingDto>() {
                        }.getType());
                        mTotalPages = result_prcWeekly.totalPageNo;
                        mWorklistInfo = result_prcWeekly.detailDtoList;

                        // The not-submitted bar shows only for a count above zero; null or zero
                        // hides it.
                        if (result_prcWeekly.uncommittedCnt != null && result_prcWeekly.uncommittedCnt > 0) {
                            mNoSubmitLL.setVisibility(View.VISIBLE);

                            // The text is "本周" followed by the count digits and then "人未提交". The
                            // black span covers the digits, and the blue span starts one character
                            // after them so that "人" keeps the default colour.
                            spannableString = new SpannableString("本周" + result_prcWeekly.uncommittedCnt + "人未提交");

                            ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#569be9"));
                            ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                            // Example: count 5 gives "本周5人未提交" of length 7, with black on [2,3)
                            // over "5" and blue on [4,7). Count 42 gives black on [2,4) and blue
                            // on [5,8). Counts above 9999 get no spans.
                            if (result_prcWeekly.uncommittedCnt > 0 && result_prcWeekly.uncommittedCnt <= 9) {
                                spannableString.setSpan(blackForegroundColorSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueForegroundColorSpan, 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (result_prcWeekly.uncommittedCnt >= 10 && result_prcWeekly.uncommittedCnt <= 99) {
                                spannableString.setSpan(blackForegroundColorSpan, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueForegroundColorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (result_prcWeekly.uncommittedCnt >= 100 && result_prcWeekly.uncommittedCnt <= 999) {
                                spannableString.setSpan(blackForegroundColorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueForegroundColorSpan, 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (result_prcWeekly.uncommittedCnt >= 1000 && result_prcWeekly.uncommittedCnt <= 9999) {
                                spannableString.setSpan(blackForegroundColorSpan, 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(blueForegroundColorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            mLookAllBtn.setText(spannableString);
                        } else {
                            mNoSubmitLL.setVisibility(View.GONE);
                        }

                        // DTOs and row maps are appended in the same loop order, which keeps
                        // mFinalWorklistInfo.get(i) and mListData.get(i) describing the same row.
                        if (mWorklistInfo.size() > 0) {
                            mtvNoData.setVisibility(View.GONE);
                            mlistView.setVisibility(View.VISIBLE);
                            for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                mFinalWorklistInfo.add(prcWeekly);
                            }

                            for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                // WORK labels: "1" gives "已批阅" and "0" gives "未批阅"; other values
                                // leave the key unset. WeeklyAdapter then rewrites
                                // tvAT0044PrcStatus for flags "1", "9" and "0".
                                if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "1")) {
                                    map.put("teaConfirmFlg", "已批阅");
                                } else if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "0")) {
                                    map.put("teaConfirmFlg", "未批阅");
                                }
                                map.put("rptId", prcWeekly.rptId);
                                map.put("beginEndDate", StringUtil.getJoinString("(", prcWeekly.startDt, "~", prcWeekly.endDt, ")"));
                                map.put("name", prcWeekly.name);
                                map.put("classNm", prcWeekly.classNm);
                                map.put("rptDay", prcWeekly.rptDay + "周记");
                                // For school "sjzpc", a report whose finishLearnTasksFlg is "1"
                                // shows a fixed text in place of its comment.
                                if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals("1", prcWeekly.finishLearnTasksFlg)) {
                                    map.put("comment", "已提交岗位学习任务");
                                } else {
                                    map.put("comment", prcWeekly.comment);
                                }
                                map.put("createDt", prcWeekly.createDt);
                                map.put("teaRemark", prcWeekly.teaRemark);
                                map.put("empRemark", prcWeekly.empRemark);
                                map.put("photoPathM", prcWeekly.photoPathM);
                                map.put("gender", prcWeekly.gender);
                                mListData.add(map);
                            }

                            // The first non-empty page of a reload builds the adapter and installs
                            // the refresh listener; later pages only notify.
                            if (mIsListInited) {
                                mIsListInited = false;

                                // The from keys and to ids pair by index, for example "rptDay" to
                                // tvAT0044PrcDay and "createDt" to tvAT0044CreateDate.
                                mAdapter = new WeeklyAdapter(this, mListData, mRowLayout,
                                        new String[] { "rptDay", "beginEndDate", "name", "classNm", "teaConfirmFlg",
                                                "comment", "createDt" }, new int[] { R.id.tvAT0044PrcDay, R.id.tvAT0044StartEndDate, R.id.tvName,
                                                R.id.tvAT0044ClassName, R.id.tvAT0044PrcStatus, R.id.tvAT0044DailyContent, R.id.tvAT0044CreateDate });

                                // 设置pullListView属性
                                mListView = mlistView.getRefreshableView();
                                mListView.setAdapter(mAdapter);
                                // Pulling is allowed only at the bottom, which is where the next
                                // page is loaded.
                                mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                    @Override
                                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                        // Example: with totalPageNo 3, pulls request pages 2 and
                                        // then 3. A pull at page 3 fetches nothing and only shows
                                        // the no-more-data message.
                                        if (mCurrentPageNo != mTotalPages) {
                                            mCurrentPageNo += 1;
                                            getWorkInfo();

                                        } else {
                                            // The indicator is closed from a runnable posted with
                                            // a one-second delay, after the refresh callback has
                                            // returned, and the no-more-data message is shown at
                                            // the same time.
                                            mListView.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mlistView.onRefreshComplete();
                                                    getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                                }
                                            }, 1000);
                                        }
                                    }
                                });

                                // The adapter is set on both the inner list and the wrapper, and
                                // the wrapper's copy is the one in place afterwards.
                                mlistView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            mlistView.onRefreshComplete();
                        } else if (!mListData.isEmpty()) {
                            mlistView.onRefreshComplete();
                        } else {
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(result_prcWeekly.noData);
                            mlistView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "getStuWeeklyInfo":
                    // The STUDENT list follows the same steps as the WORK branch. Only the status
                    // labels differ: "1" gives an empty label, "0" gives "未处理" and "9" gives
                    // "已退回".
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        if ("STUDENT".equals(matKbn)) {
                            Wt0040RptInfoPagingDto result_weekly = WSHelper.getResData(result, new TypeToken<Wt0040RptInfoPagingDto>() {
                            }.getType());
                            mTotalPages = result_weekly.totalPageNo;
                            mWorklistInfo = result_weekly.detailDtoList;

                            if (result_weekly.uncommittedCnt != null && result_weekly.uncommittedCnt > 0) {
                                mNoSubmitLL.setVisibility(View.VISIBLE);

                                spannableString = new SpannableString("本周" + result_weekly.uncommittedCnt + "人未提交");

                                ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#569be9"));
                                ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                                if (result_weekly.uncommittedCnt > 0 && result_weekly.uncommittedCnt <= 9) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_weekly.uncommittedCnt >= 10 && result_weekly.uncommittedCnt <= 99) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_weekly.uncommittedCnt >= 100 && result_weekly.uncommittedCnt <= 999) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_weekly.uncommittedCnt >= 1000 && result_weekly.uncommittedCnt <= 9999) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                mLookAllBtn.setText(spannableString);
                            } else {
                                mNoSubmitLL.setVisibility(View.GONE);
                            }

                            if (mWorklistInfo.size() > 0) {
                                mtvNoData.setVisibility(View.GONE);
                                mlistView.setVisibility(View.VISIBLE);
                                for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                    mFinalWorklistInfo.add(prcWeekly);
                                }

                                for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "1")) {
                                        map.put("teaConfirmFlg", "");
                                    } else if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "0")) {
                                        map.put("teaConfirmFlg", "未处理");
                                    } else if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "9")) {
                                        map.put("teaConfirmFlg", "已退回");
                                    }
                                    map.put("rptId", prcWeekly.rptId);
                                    map.put("beginEndDate", StringUtil.getJoinString("(", prcWeekly.startDt, "~", prcWeekly.endDt, ")"));
                                    map.put("name", prcWeekly.name);
                                    map.put("classNm", prcWeekly.classNm);
                                    map.put("rptDay", prcWeekly.rptDay + "周记");
                                    if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals("1", prcWeekly.finishLearnTasksFlg)) {
                                        map.put("comment", "已提交岗位学习任务");
                                    } else {
                                        map.put("comment", prcWeekly.comment);
                                    }

                                    map.put("createDt", prcWeekly.createDt);
                                    map.put("teaRemark", prcWeekly.teaRemark);
                                    map.put("empRemark", prcWeekly.empRemark);
                                    map.put("photoPathM", prcWeekly.photoPathM);
                                    map.put("gender", prcWeekly.gender);
                                    mListData.add(map);
                                }

                                if (mIsListInited) {
                                    mIsListInited = false;

                                    mAdapter = new WeeklyAdapter(this, mListData, mRowLayout,
                                            new String[] { "rptDay", "beginEndDate", "name", "classNm", "teaConfirmFlg",
                                                    "comment", "createDt" }, new int[] { R.id.tvAT0044PrcDay, R.id.tvAT0044StartEndDate, R.id.tvName,
                                                    R.id.tvAT0044ClassName, R.id.tvAT0044PrcStatus, R.id.tvAT0044DailyContent, R.id.tvAT0044CreateDate });

                                    // 设置pullListView属性
                                    mListView = mlistView.getRefreshableView();
                                    mListView.setAdapter(mAdapter);
                                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                    mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                        @Override
                                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                            if (mCurrentPageNo != mTotalPages) {
                                                mCurrentPageNo += 1;
                                                // The next page reuses the keyword stored in mParam.
                                                // JSONObject.isNull is true for a missing key or a
                                                // JSON null, and in either case null is passed.
                                                getStuInfo(mParam.isNull("searchKeyWord") ? null : mParam.optString("searchKeyWord"));

                                            } else {
                                                mListView.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mlistView.onRefreshComplete();
                                                        getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    });

                                    mlistView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mlistView.onRefreshComplete();
                            } else if (!mListData.isEmpty()) {
                                mlistView.onRefreshComplete();
                            } else {
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText(result_weekly.noData);
                                mlistView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case "getWeeklyHist":
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        if ("STUDENT".equals(matKbn)) {
                            // A reply equal to this no-data text is shown as a message instead of
                            // being parsed.
                            if (StringUtil.isEquals(result, "暂时没有符合该搜索条件的周记信息")) {
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText("暂时没有符合该搜索条件的周记信息");
                                mlistView.setVisibility(View.GONE);
                            } else {
                                // The history reply is a plain list with no paging wrapper.
                                mWorkHistlistInfo = WSHelper.getResData(result, new TypeToken<List<Wt0040WeeklyHistInfoDto>>() {
                                }.getType());
                                // The history request is not paged, so the whole result is one page.
                                mTotalPages = 1;
                                if (mWorkHistlistInfo.size() > 0) {
                                    mtvNoData.setVisibility(View.GONE);
                                    mlistView.setVisibility(View.VISIBLE);

                                    for (Wt0040WeeklyHistInfoDto prcWorkHist : mWorkHistlistInfo) {
                                        mFinalWorkHistlistInfo.add(prcWorkHist);
                                    }

                                    for (Wt0040WeeklyHistInfoDto prcWorkHist : mWorkHistlistInfo) {
                                        Map<String, Object> map = new HashMap<String, Object>();

                                        // History status comes from execDiff: "1" gives "已退回", "2"
                                        // gives "已修改" and "9" gives "已删除"; other values leave the
                                        // key unset.
                                        if (StringUtil.isEquals(prcWorkHist.execDiff, "1")) {
                                            map.put("teaConfirmFlg", "已退回");
                                        } else if (StringUtil.isEquals(prcWorkHist.execDiff, "2")) {
                                            map.put("teaConfirmFlg", "已修改");
                                        } else if (StringUtil.isEquals(prcWorkHist.execDiff, "9")) {
                                            map.put("teaConfirmFlg", "已删除");
                                        }
                                        map.put("rptId", prcWorkHist.rptId);
                                        map.put("name", prcWorkHist.stuNm);
                                        map.put("classNm", prcWorkHist.classNm);

                                        // 获取当前周--周记
                                        String rptDay = StringUtil.getJoinString(getResources().getString(R.string.at0047Di), prcWorkHist.workWeek.toString(),
                                                getResources().getString(R.string.at0047Week), "周记");

                                        map.put("rptDay", rptDay);
                                        map.put("comment", prcWorkHist.rptContent);
                                        // The creation time is suffixed with "填写" for the row's
                                        // date field.
                                        map.put("createDt", prcWorkHist.createDt + "填写");
                                        map.put("teaRemark", prcWorkHist.teaRemark);
                                        map.put("empRemark", prcWorkHist.empRemark);
                                        mListData.add(map);
                                    }

                                    if (mIsListInited) {
                                        mIsListInited = false;

                                        // The history adapter uses the as0042_weeklyhis_item row.
                                        // The map holds no entry for the "" key paired with
                                        // tvAT0044StartEndDate.
                                        mAdapter = new WeeklyHistAdapter(this, mListData, R.layout.as0042_weeklyhis_item,
                                                new String[] { "rptDay", "", "name", "classNm",
                                                        "teaConfirmFlg", "comment", "createDt" }, new int[] { R.id.tvAT0044PrcDay,
                                                        R.id.tvAT0044StartEndDate, R.id.tvName, R.id.tvAT0044ClassName, R.id.tvAT0044PrcStatus,
                                                        R.id.tvAT0044DailyContent, R.id.tvAT0044CreateDate });

                                        // 设置pullListView属性
                                        mListView = mlistView.getRefreshableView();
                                        mListView.setAdapter(mAdapter);
                                        mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                        mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                            @Override
                                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                                if (mCurrentPageNo != mTotalPages) {
                                                    mCurrentPageNo += 1;
                                                    // mCurrentPageNo is 1 and mTotalPages was just set
                                                    // to 1, so the first pull takes the no-more-data
                                                    // branch.
                                                    getStuInfo(null);

                                                } else {
                                                    mListView.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            mlistView.onRefreshComplete();
                                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                                        }
                                                    }, 1000);
                                                }
                                            }
                                        });
                                        mlistView.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    mlistView.onRefreshComplete();

                                } else {
                                    mtvNoData.setVisibility(View.VISIBLE);
                                    mtvNoData.setText("暂时没有符合该搜索条件的周记信息");
                                    mlistView.setVisibility(View.GONE);
                                }
                            }
                        } else if ("WORK".equals(matKbn)) {
                            // A getWeeklyHist reply handled while KEY_KBN is "WORK" is parsed as a
                            // paged list, with the same WORK labels but without the "sjzpc"
                            // comment substitution.
                            Wt0040RptInfoPagingDto result_prcWeekly = WSHelper.getResData(result, new TypeToken<Wt0040RptInfoPagingDto>() {
                            }.getType());
                            mTotalPages = result_prcWeekly.totalPageNo;
                            mWorklistInfo = result_prcWeekly.detailDtoList;

                            if (result_prcWeekly.uncommittedCnt != null && result_prcWeekly.uncommittedCnt > 0) {
                                mNoSubmitLL.setVisibility(View.VISIBLE);

                                spannableString = new SpannableString("本周" + result_prcWeekly.uncommittedCnt + "人未提交");

                                ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#569be9"));
                                ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                                if (result_prcWeekly.uncommittedCnt > 0 && result_prcWeekly.uncommittedCnt <= 9) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_prcWeekly.uncommittedCnt >= 10 && result_prcWeekly.uncommittedCnt <= 99) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_prcWeekly.uncommittedCnt >= 100 && result_prcWeekly.uncommittedCnt <= 999) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else if (result_prcWeekly.uncommittedCnt >= 1000 && result_prcWeekly.uncommittedCnt <= 9999) {
                                    spannableString.setSpan(blackForegroundColorSpan, 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(blueForegroundColorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                mLookAllBtn.setText(spannableString);
                            } else {
                                mNoSubmitLL.setVisibility(View.GONE);
                            }

                            if (mWorklistInfo.size() > 0) {
                                mtvNoData.setVisibility(View.GONE);
                                mlistView.setVisibility(View.VISIBLE);
                                for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                    mFinalWorklistInfo.add(prcWeekly);
                                }

                                for (Wt0040RptInfoDto prcWeekly : mWorklistInfo) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "1")) {
                                        map.put("teaConfirmFlg", "已批阅");
                                    } else if (StringUtil.isEquals(prcWeekly.teaConfirmFlg, "0")) {
                                        map.put("teaConfirmFlg", "未批阅");
                                    }
                                    map.put("rptId", prcWeekly.rptId);
                                    map.put("beginEndDate", StringUtil.getJoinString("(", prcWeekly.startDt, "~", prcWeekly.endDt, ")"));
                                    map.put("name", prcWeekly.name);
                                    map.put("classNm", prcWeekly.classNm);
                                    map.put("rptDay", prcWeekly.rptDay + "周记");
                                    map.put("comment", prcWeekly.comment);
                                    map.put("createDt", prcWeekly.createDt);
                                    map.put("teaRemark", prcWeekly.teaRemark);
                                    map.put("empRemark", prcWeekly.empRemark);
                                    map.put("photoPathM", prcWeekly.photoPathM);
                                    map.put("gender", prcWeekly.gender);
                                    mListData.add(map);
                                }

                                if (mIsListInited) {
                                    mIsListInited = false;

                                    mAdapter = new WeeklyAdapter(this, mListData, mRowLayout,
                                            new String[] { "rptDay", "beginEndDate", "name", "classNm", "teaConfirmFlg",
                                                    "comment", "createDt" }, new int[] { R.id.tvAT0044PrcDay, R.id.tvAT0044StartEndDate, R.id.tvName,
                                                    R.id.tvAT0044ClassName, R.id.tvAT0044PrcStatus, R.id.tvAT0044DailyContent, R.id.tvAT0044CreateDate });

                                    // 设置pullListView属性
                                    mListView = mlistView.getRefreshableView();
                                    mListView.setAdapter(mAdapter);
                                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                    mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                        @Override
                                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                            if (mCurrentPageNo != mTotalPages) {
                                                mCurrentPageNo += 1;
                                                getStuInfo(null);

                                            } else {
                                                mListView.postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mlistView.onRefreshComplete();
                                                        getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    });

                                    mlistView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mlistView.onRefreshComplete();
                            } else {
                                mtvNoData.setVisibility(View.VISIBLE);
                                mtvNoData.setText(result_prcWeekly.noData);
                                mlistView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A SYSTEM_ERR history reply shows the fixed no-data message and hides the
                        // list.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂时没有符合该搜索条件的周记信息");
                        mlistView.setVisibility(View.GONE);
                    }
                    break;
                case "remindManyWeeklyRpt":
                    // The server's reply text is shown as a short toast centred on screen;
                    // SYSTEM_ERR shows nothing.
                    if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        Toast toast = Toast.makeText(this, result, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }
        }
    }

    /**
     * Row adapter for history mode. SimpleAdapter binds mListData first, then getView fills the
     * as0042 row's extra views from mWorkHistlistInfo at the same position.
     */
    protected class WeeklyHistAdapter extends SimpleAdapter {

        public WeeklyHistAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);

        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            View view = super.getView(position, convertView, parent);
            TextView tvYear = (TextView) view.findViewById(R.id.tvYear);

            TextView tvWeeks = (TextView) view.findViewById(R.id.tvWeekOfYear);
            TextView tvDays = (TextView) view.findViewById(R.id.tvStartEndDay);

            TextView tvPrcComment = (TextView) view.findViewById(R.id.tvPrcComment);
            TextView tvCompanyRemark = (TextView) view.findViewById(R.id.tvCompanyRemark);
            TextView tvSchRemark = (TextView) view.findViewById(R.id.tvSchRemark);
            LinearLayout llWrite = (LinearLayout) view.findViewById(R.id.llWrite);

            RatingBar rbCompanyRemarkStar1 = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar1);
            RatingBar rbCompanyRemarkStar2 = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2);

            TextView tvTeaRemark = (TextView) view.findViewById(R.id.tvTeaRemark);
            TextView tvComRemark = (TextView) view.findViewById(R.id.tvComRemark);
            TextView updateTime = (TextView) view.findViewById(R.id.updateTime);

            TextView tvPrcStatus = (TextView) view.findViewById(R.id.tvStatus);

            TextView tvWriteTime = (TextView) view.findViewById(R.id.tvWriteTime);
            TextView tvStuNm = (TextView) view.findViewById(R.id.tvStuNm);
            TextView tvStuClass = (TextView) view.findViewById(R.id.tvStuClass);

            // Only rows within the latest history reply are filled; a position beyond it keeps
            // just the SimpleAdapter binding.
            if (position < mWorkHistlistInfo.size()) {
                tvYear.setText(mWorkHistlistInfo.get(position).prcYear);
                tvWeeks.setText(mWorkHistlistInfo.get(position).weekNo);
                tvDays.setText(mWorkHistlistInfo.get(position).createDt);
                tvPrcComment.setText(mWorkHistlistInfo.get(position).rptContent);
                tvWriteTime.setText(mWorkHistlistInfo.get(position).createDt);
                tvStuNm.setText(mWorkHistlistInfo.get(position).stuNm);
                tvStuClass.setText(mWorkHistlistInfo.get(position).classNm);

                // A missing star count shows zero stars.
                if (mWorkHistlistInfo.get(position).teaJudgeStarCnt != null) {
                    rbCompanyRemarkStar1.setRating(Float.valueOf((mWorkHistlistInfo.get(position).teaJudgeStarCnt)));
                } else {
                    rbCompanyRemarkStar1.setRating(Float.parseFloat("0"));
                }

                if (mWorkHistlistInfo.get(position).empJudgeStarCnt != null) {
                    rbCompanyRemarkStar2.setRating(Float.valueOf((mWorkHistlistInfo.get(position).empJudgeStarCnt)));
                } else {
                    rbCompanyRemarkStar2.setRating(Float.parseFloat("0"));
                }

                // An empty remark shows "暂无评价" rather than blank text.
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
                // The status label and colour are set only for execDiff "9", "1" and "2".
                if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "9")) {
                    tvPrcStatus.setText("已删除");
                    tvPrcStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "1")) {
                    tvPrcStatus.setText("已退回");
                    tvPrcStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff, "2")) {
                    tvPrcStatus.setText("已修改");
                    tvPrcStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                }
                // 老师有处理备注时，以处理备注代替学校评价显示
                if (!StringUtil.isEmpty(mWorkHistlistInfo.get(position).teaExecRemark)) {
                    tvSchRemark.setText(mWorkHistlistInfo.get(position).teaExecRemark);
                }

                // A row without rptId is collapsed: larger black week and day text, with comment,
                // remarks and stars hidden. Both branches set the same properties because a
                // recycled convertView may carry the other state.
                if (StringUtil.isEmpty(mWorkHistlistInfo.get(position).rptId)) {
                    tvWeeks.setTextSize(14);
                    tvWeeks.setTextColor(getResources().getColor(R.color.black));
                    tvDays.setTextSize(14);
                    tvDays.setTextColor(getResources().getColor(R.color.black));
                    tvPrcComment.setVisibility(View.GONE);
                    tvCompanyRemark.setVisibility(View.GONE);
                    tvSchRemark.setVisibility(View.GONE);
                    tvTeaRemark.setVisibility(View.GONE);
                    tvComRemark.setVisibility(View.GONE);
                    rbCompanyRemarkStar1.setVisibility(View.GONE);
                    rbCompanyRemarkStar2.setVisibility(View.GONE);

                } else {
                    tvWeeks.setTextSize(12);
                    tvDays.setTextSize(12);
                    tvWeeks.setTextColor(getResources().getColor(R.color.gray));
                    tvDays.setTextColor(getResources().getColor(R.color.gray));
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

    /**
     * Row adapter for both paged lists. After SimpleAdapter binds mListData, getView reads
     * mFinalWorklistInfo at the same position for remarks, stars, status, the "sjzpc" marker and
     * the student photo.
     */
    protected class WeeklyAdapter extends SimpleAdapter {

        public WeeklyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {

            super(context, data, resource, from, to);

        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {

            View rootView = super.getView(position, convertView, parent);

            RatingBar me = (RatingBar) rootView.findViewById(R.id.rbCompanyRemarkStar);

            RatingBar com = (RatingBar) rootView.findViewById(R.id.rbCompanyRemarkStar2);

            RelativeLayout meWord = (RelativeLayout) rootView.findViewById(R.id.rlMyRemark);
            RelativeLayout myRemarkWordLayout = (RelativeLayout) rootView.findViewById(R.id.rlMyRemarkWord);
            RelativeLayout comRemarkWord = (RelativeLayout) rootView.findViewById(R.id.rlComRemark);
            RelativeLayout comRemarkWordLayout = (RelativeLayout) rootView.findViewById(R.id.rlComRemarkWord);
            TextView tvAT0044PrcStatus = (TextView) rootView.findViewById(R.id.tvAT0044PrcStatus);

            LinearLayout llRemark = (LinearLayout) rootView.findViewById(R.id.llRemark);
            TextView tvComments = (TextView) rootView.findViewById(R.id.tvComments);
            TextView tvCompComments = (TextView) rootView.findViewById(R.id.tvCompComments);
            CircleImageView mStuIcon = (CircleImageView) rootView.findViewById(R.id.ivIcon);
            TextView tvNice = (TextView) rootView.findViewById(R.id.tvNice);
            // The remark block starts visible on every bind, since views are recycled, and the
            // status check further down decides its final state.
            llRemark.setVisibility(View.VISIBLE);
            // An empty teacher remark shows "暂无评价".
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaRemark)) {
                tvComments.setText("暂无评价");
            } else {
                tvComments.setText(mFinalWorklistInfo.get(position).teaRemark.toString());
            }

            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).empRemark)) {
                tvCompComments.setText("暂无评价");
            } else {
                tvCompComments.setText(mFinalWorklistInfo.get(position).empRemark.toString());
            }

            // A non-empty star count is parsed as a float, so "3" shows three stars, and the label
            // layouts appear. An empty count resets the rating to 0 and hides them.
            if (!StringUtil.isEmpty((mFinalWorklistInfo.get(position).teaJudgeStarCnt))) {
                me.setRating(Float.parseFloat((mFinalWorklistInfo.get(position).teaJudgeStarCnt).toString()));
                meWord.setVisibility(View.VISIBLE);
                myRemarkWordLayout.setVisibility(View.VISIBLE);
            } else {
                me.setRating(Float.parseFloat("0"));
                meWord.setVisibility(View.GONE);
                myRemarkWordLayout.setVisibility(View.GONE);
            }

            // The marker shows only for school "sjzpc" when excellentWeekly is "1".
            if (StringUtil.isEquals(mschId, "sjzpc") && StringUtil.isEquals("1", mFinalWorklistInfo.get(position).excellentWeekly)) {
                tvNice.setVisibility(View.VISIBLE);
            } else {
                tvNice.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty((mFinalWorklistInfo.get(position).empJudgeStarCnt))) {
                com.setRating(Float.parseFloat((mFinalWorklistInfo.get(position).empJudgeStarCnt).toString()));
                comRemarkWord.setVisibility(View.VISIBLE);
                comRemarkWordLayout.setVisibility(View.VISIBLE);
            } else {
                com.setRating(Float.parseFloat("0"));
                comRemarkWord.setVisibility(View.GONE);
                comRemarkWordLayout.setVisibility(View.GONE);
            }

            // This replaces whatever status text the map bound, for flags "1", "9" and "0"; other
            // flags keep the map's text.
            if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "1")) {
                tvAT0044PrcStatus.setText("");
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "9")) {
                tvAT0044PrcStatus.setText("已退回");
                tvAT0044PrcStatus.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "0")) {
                tvAT0044PrcStatus.setText("未处理");
                tvAT0044PrcStatus.setTextColor(getResources().getColor(R.color.orange_text));
            }

            // The check reads the label just set, so reports marked "未处理" hide their remark block.
            if (StringUtil.isEquals(tvAT0044PrcStatus.getText().toString(), "未处理")) {
                llRemark.setVisibility(View.GONE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
            }

            // The photo appears only outside history mode.
            if (StringUtil.isEmpty(indexFlg)) {
                mStuIcon.setVisibility(View.VISIBLE);
                // Example: photoPathM "a/b.jpg" gives the path "/a/b.jpg", and the cache file name
                // taken after the last slash is "b.jpg".
                final String photoPath = "/" + mFinalWorklistInfo.get(position).photoPathM;
                if (!StringUtil.isBlank(mFinalWorklistInfo.get(position).photoPathM)) {
                    ImageUtil.AsyncBitMap bmpTask = new ImageUtil.AsyncBitMap(getActivity(), photoPath,
                            FileUtil.getTempImagePath("wt0040"), photoPath.substring(photoPath.lastIndexOf("/") + 1));
                    bmpTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                        // A failed load falls back to a default head picture: gender "1" uses
                        // common_default_head_pic, and any other value uses the woman variant.
                        @Override
                        public void onLoadBmpFailed() {
                            if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                                mStuIcon.setImageResource(R.drawable.common_default_head_pic);
                            } else {
                                mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                            }

                        }

                        @Override
                        public void onBmpGot(Bitmap bitmap) {
                            ImageUtil.setScaledImg(mStuIcon, bitmap);
                        }
                    });
                    // The task is bound to this row's image view before it is queued on
                    // asyncThreadPool.
                    bmpTask.bindTo(mStuIcon);
                    asyncThreadPool.execute(bmpTask);
                } else {
                    // The view is unbound before the default picture is set when there is no photo
                    // path.
                    ImageUtil.AsyncBitMap.unbind(mStuIcon);
                    if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                        mStuIcon.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }

            } else {
                mStuIcon.setVisibility(View.GONE);
            }

            return rootView;
        }

    }

    /**
     * Runs on every dismissal of the order popup, whether from an option, an outside tap or back.
     * It restores full opacity, clears the root background and returns the order bar to its down
     * arrow and gray text.
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llAt0044Activity).setBackgroundResource(0);
            Drawable mdrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_down);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, mdrawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    /**
     * Same restoration as the order popup, applied to the filter bar, whether the popup closed
     * through OK or otherwise.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llAt0044Activity).setBackgroundResource(0);
            Drawable mdrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_down);
            mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, mdrawable, null);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));

        }
    }

}
