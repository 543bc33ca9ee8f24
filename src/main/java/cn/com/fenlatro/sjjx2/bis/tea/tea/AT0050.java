/*
 * Shows a teacher-side list of monthly reports that loads one page at a time from a web service
 * and appends more pages when the list is pulled at its bottom edge. The KEY_KBN and indexFlg
 * extras pick which request is sent and how each reply is parsed. Requests run on asyncThreadPool.
 * onResultReceived turns each reply page into row maps in mListData and appends the same DTOs, in
 * the same order, to mFinalWorklistInfo or mFinalWorkHistlistInfo; the adapters and row clicks
 * read those lists by position. Sort and filter popups, plus child screens answered through
 * onActivityResult, change the shared request fields in mParam and reset paging before reloading.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040MonthlyHistInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040RptInfoPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月报列表
 */
public class AT0050 extends SchBaseActivity implements AT004xConst {

    /**
     * Pull-to-refresh wrapper around the list. It is set to PULL_FROM_END, so only a pull at the
     * bottom fires its refresh listener, and that listener loads the next page.
     */
    private PullToRefreshListView mListView;

    /**
     * Search field. A tap on it opens CommonSearch with request code 1013, and the keyword that
     * comes back is written into it.
     */
    private EditText metSearch;

    /**
     * Back button. It goes through onBackPressed, so the caller receives RESULT_CANCELED.
     */
    private ImageButton mibBackOrMenu;

    private TextView mtvTitle;

    private ImageButton mibAddOrEdit;

    private RelativeLayout mrlOrder;

    private RelativeLayout mrlFilter;

    /**
     * Drop-down popups for the sort options and the filter options. Each is shown below its own
     * bar, mrlOrder or mrlFilter, and dims the screen while it is open.
     */
    private PopupWindow mPopupOrder;

    private PopupWindow mPopupFilter;

    /**
     * Tabs that open the two popups. While a popup is open its tab turns blue with an up arrow;
     * the dismiss listeners turn it back to gray with a down arrow.
     */
    private TextView mtvOrder;

    private TextView mtvFilter;

    /**
     * Sort options inside the order popup: by month, by newest filled and by newest reviewed. The
     * chosen option is drawn blue and the other two black.
     */
    private TextView mtvAt0045Monthly;

    private TextView mtvAt0045NewFill;

    private TextView mtvAt0045NewSure;

    /**
     * Adapter for the current rows. It is rebuilt after each reset and only notified for later
     * pages.
     */
    private SimpleAdapter mAdapter;

    /**
     * Inner ListView taken from mListView by getRefreshableView when the first page after a reset
     * arrives.
     */
    private ListView mlistView;

    /**
     * Rows of the filter popup that open the status, month-range and internship-period choosers.
     * mtvAt004xOk applies the stored choices by reloading.
     */
    private LinearLayout mllAt0045Status;

    private LinearLayout mllAt0045Date;

    /**
     * Labels that show the current status and month-range choices inside the filter popup.
     */
    private TextView mtvAt0045Status;

    private TextView mtvAt0045Date;

    private TextView mtvAt004xOk;

    private SharedPreferences mySharedPreferences;

    /**
     * Row and label for the internship period choice. The label starts as "不限".
     */
    private LinearLayout mllAt0045Internship;

    private TextView mtvAt0045Internship;

    /**
     * Internship period id chosen in ATCommonFilter. It starts as "", meaning no period, and is
     * sent by getStuInfo and remindManyMonthlyRpt and passed to the unsubmitted list.
     */
    private String mprcPeriodId;

    /**
     * Display name of the chosen period, passed on to ATCommonNoSubmit.
     */
    private String mPrcPeriodCtg;

    /**
     * Button that shows the unsubmitted count and opens the list of students who have not
     * submitted.
     */
    private Button mLookAllBtn;

    /**
     * Row holding the unsubmitted count. Its visibility is set by the role check in initData and
     * again by each list reply, depending on uncommittedCnt.
     */
    private RelativeLayout mNoSubmitLL;

    /**
     * Shown in place of the list when a reply holds no rows and none are shown yet.
     */
    private TextView mtvNoData;

    /**
     * Request object shared by every list request in normal mode. Keys stay in it between calls,
     * so the sort type chosen in the order popup is also sent on later pages and reloads.
     */
    private JSONObject mParam = new JSONObject();

    /**
     * Entries of the latest history reply only. MonthlyHistAdapter reads this list by position.
     */
    private List<Wt0040MonthlyHistInfoDto> mWorkHistlistInfo;

    /**
     * History entries collected across replies, in row order. History row clicks read this list.
     */
    private List<Wt0040MonthlyHistInfoDto> mFinalWorkHistlistInfo = new ArrayList<>();

    /**
     * One map per row for SimpleAdapter, in the same order as the accumulated DTO lists.
     */
    private List<Map<String, Object>> mListData;

    /**
     * Detail list of the latest list reply. It stays null until a list reply has set it.
     */
    private List<Wt0040RptInfoDto> mWorklistInfo;

    /**
     * List DTOs collected across pages in row order. MonthlyAdapter and normal row clicks index it
     * by position, so it must match mListData in length and order.
     */
    private List<Wt0040RptInfoDto> mFinalWorklistInfo = new ArrayList<>();

    /**
     * Row layout picked by getMonthlyInfo. It stays 0 if KEY_KBN is neither STUDENT nor WORK.
     */
    private int mRowLayout = 0;

    public static final String MAKE = "0";

    public static final String MAKED = "1";

    /**
     * True after any reset. The next successful reply builds new adapters and a new pull listener,
     * then clears the flag so later pages only notify.
     */
    private boolean mIsListInited;

    /**
     * Page count from the latest reply. It is 0 before the first reply and after each reset.
     */
    private int mTotalPages = 0;

    /**
     * 1-based page to request. A pull increments it before sending, and a failed list reply takes
     * the step back.
     */
    private int mCurrentPageNo = 1;

    /**
     * Status filter sent as workTimeStatus. It is "1" by default, "2", or another value returned
     * by the status chooser.
     */
    private String mFilterStatus = null;

    /**
     * Month sent as prcMonth when reminding students who have not submitted.
     */
    private String mStrMonth;

    /**
     * Last built unsubmitted-count text, with its colored spans.
     */
    private SpannableString spannableString;

    /**
     * Month-range bounds from AT0045FilterMonthly. Null means open on that side; both are reset to
     * null when a new period is chosen.
     */
    private String mBeginDate = null;

    private String mEndDate = null;

    /**
     * Term bounds, taken from each list reply or from the period chooser. They are passed to the
     * month chooser when it opens.
     */
    private String mTermBeginDate;

    private String mTermEndDate;

    /**
     * Keyword last returned by the search screen. When it equals the hint text "姓名", the list is
     * requested with no keyword.
     */
    private String mSearchKeyWord;
    /** 当前列表请求所用的关键字 */
    private String mLoadedKeyWord;

    /**
     * Filter and sort bar. It is shown in normal mode and hidden in history mode.
     */
    private LinearLayout llLayout;

    /**
     * Tapping this view sends the reminder request for students who have not submitted.
     */
    private TextView tvRemind;

    private LinearLayout searchLayout;

    /**
     * Divider under the order bar. It is hidden in history mode.
     */
    private View orderLine;

    private View searchLine;

    /**
     * KEY_KBN extra, "STUDENT" or "WORK". It selects which request getMonthlyInfo sends and which
     * branch parses each reply.
     */
    private String mAtKbn;

    /**
     * A non-empty value switches the screen to submission history for one student.
     */
    private String indexFlg;

    private String dateString;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0050);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // Created before the first request so that every reply has a list to append rows to.
        mListData = new ArrayList<Map<String, Object>>();

        // With a non-empty indexFlg, getStuInfo asks for getMonthlyHist and row clicks send the
        // history fields to AT0051.
        indexFlg = getIntent().getStringExtra("indexFlg");

        mAtKbn = intent.getStringExtra("KEY_KBN");

        // Set so that the first successful reply builds the adapter and the pull listener.
        mIsListInited = true;

        // Default status "1", which matches the label set in initView. It is sent as
        // workTimeStatus.
        mFilterStatus = "1";

        // The request goes out before the labels below are set. Reply handlers may later change
        // mNoSubmitLL again, based on the unsubmitted count.
        getMonthlyInfo();

        // Keeps the first six characters of the part before the first space. A value that starts
        // with yyyyMMdd gives yyyyMM.
        mStrMonth = DateUtil.getNowYYYYMMDD().split(" ")[0].substring(0, 6);
        // Normal mode shows the bar in llLayout. History mode hides that bar, the unsubmitted row
        // and the order divider.
        if (StringUtil.isEmpty(indexFlg)) {
            mtvTitle.setText("月报");
            llLayout.setVisibility(View.VISIBLE);
        } else {
            mtvTitle.setText("月报提交历史");
            llLayout.setVisibility(View.GONE);
            mNoSubmitLL.setVisibility(View.GONE);
            orderLine.setVisibility(View.GONE);
        }
        // Runs after the mode branch. For the XNZDJS role the unsubmitted row is shown even in
        // history mode; for other roles it stays hidden until a reply shows it.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            mNoSubmitLL.setVisibility(View.VISIBLE);
        } else {
            mNoSubmitLL.setVisibility(View.GONE);
        }
    }


    /**
     * The request is picked by the KEY_KBN extra. Any other value sends nothing and leaves mRowLayout
     * at 0.
     */
    private void getMonthlyInfo() {
        if ("STUDENT".equals(mAtKbn)) {
            // Both kinds use the same row layout; only the request differs.
            mRowLayout = R.layout.item_at0045;
            getStuInfo(null);
        } else if ("WORK".equals(mAtKbn)) {
            mRowLayout = R.layout.item_at0045;
            getWorkInfo();
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        metSearch = (EditText) findViewById(R.id.etSearch);
        // The same text "姓名" is passed to CommonSearch. When it comes back as the keyword,
        // onActivityResult requests with no keyword.
        metSearch.setHint("姓名");
        mNoSubmitLL = (RelativeLayout) findViewById(R.id.noSubmitLayout);
        mLookAllBtn = (Button) findViewById(R.id.lookAllBtn);
        mListView = (PullToRefreshListView) findViewById(R.id.lvMonthlyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("月报列表");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button keeps its place in the title bar but is not visible.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);

        llLayout = (LinearLayout) findViewById(R.id.llayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        orderLine = findViewById(R.id.orderLine);
        searchLine = findViewById(R.id.searchLine);

        // Inflated with no parent. The popup is created focusable (last argument true), so it
        // takes focus while shown.
        View view = getLayoutInflater().inflate(R.layout.popup_at0045_order, null);
        mPopupOrder = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        // 重要
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0x0000));
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        // This listener undoes what opening the popup did: full alpha, gray text and a down arrow.
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        View view1 = getLayoutInflater().inflate(R.layout.popup_at0045_filter, null);
        mPopupFilter = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x0000));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // These option views are inside the popup content, so they are looked up in the inflated
        // views, not in the activity layout.
        mtvAt0045Monthly = (TextView) view.findViewById(R.id.tvAt0045Monthly);
        mtvAt0045NewFill = (TextView) view.findViewById(R.id.tvAt0045NewFill);
        mtvAt0045NewSure = (TextView) view.findViewById(R.id.tvAt0045NewSure);
        mtvAt0045Status = (TextView) view1.findViewById(R.id.tvAt0045Status);
        mllAt0045Status = (LinearLayout) view1.findViewById(R.id.llAt0045Status);
        mtvAt0045Date = (TextView) view1.findViewById(R.id.tvAt0045Date);
        mllAt0045Date = (LinearLayout) view1.findViewById(R.id.llAt0045Date);
        mtvAt0045Internship = (TextView) view1.findViewById(R.id.tvAt0045Internship);
        mllAt0045Internship = (LinearLayout) view1.findViewById(R.id.llAt0045Internship);
        mtvAt004xOk = (TextView) view1.findViewById(R.id.tvAt004xOk);

        // The mode is set here and again when an adapter is first built.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // Matches the default mFilterStatus "1". onActivityResult maps "1" and "2" to the two
        // confirm-flag strings and any other value to common_all.
        mtvAt0045Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
        // An empty period id with the label "不限" means no period is chosen. The id is sent as it
        // is.
        mprcPeriodId = "";
        mPrcPeriodCtg = "不限";
        mtvAt0045Internship.setText("不限");

        tvRemind = (TextView) findViewById(R.id.tvRemind);
    }


    /**
     * Wires all click listeners after the views exist.
     */
    public void setListeners() {
        setOnClickListener();
    }


    @Override
    public void setOnClickListener() {
        // Every view listed here shares this activity's onClick, which tells them apart by view
        // id.
        metSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mLookAllBtn.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAt0045Monthly.setOnClickListener(this);
        mtvAt0045NewFill.setOnClickListener(this);
        mtvAt0045NewSure.setOnClickListener(this);
        mllAt0045Status.setOnClickListener(this);
        mllAt0045Date.setOnClickListener(this);
        mllAt0045Internship.setOnClickListener(this);
        mtvAt004xOk.setOnClickListener(this);
        tvRemind.setOnClickListener(this);
        // A row tap opens the report detail, AT0051, with request code 4.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(AT0050.this, AT0051.class);
                // History rows read the accumulated history DTOs. The period id is forwarded from
                // this screen's own intent, not from the row.
                if (!StringUtil.isEmpty(indexFlg)) {
                    intent.putExtra("indexFlg", "1");
                    intent.putExtra("seqNo",
                            mFinalWorkHistlistInfo.get(position).seqNo);
                    intent.putExtra("rptId", mFinalWorkHistlistInfo.get(position).rptId);
                    intent.putExtra("prcMonth",
                            mFinalWorkHistlistInfo.get(position).prcMonth);
                    intent.putExtra("stuId", mFinalWorkHistlistInfo.get(position).stuId);
                    intent.putExtra("prcPeriodId",
                            getIntent().getStringExtra("prcPeriodId"));
                } else {
                    // Normal rows read the DTO at the same position in mFinalWorklistInfo, which
                    // is filled in step with mListData.
                    Wt0040RptInfoDto dto = mFinalWorklistInfo.get(position);
                    intent.putExtra("rptId", dto.rptId);
                    intent.putExtra("teaConfirmFlg", dto.teaConfirmFlg);
                    intent.putExtra("prcPeriodId", dto.prcPeriodId);
                }
                // With request code 4, an answer of result code 4 from AT0051 may open another
                // report, and it reloads this list from page 1.
                startActivityForResult(intent, 4);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the caller before the default finish.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // 返回或菜单
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            // 排序按钮
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvOrder.setTextColor(getResources().getColor(R.color.blue));
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null); // 设置箭头向上
            mPopupOrder.showAsDropDown(mrlOrder);
            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvFilter) {
            // 筛选按钮
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(getResources().getColor(R.color.blue));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null); // 设置箭头向上
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvAt0045Monthly) {
            // 按月份排序
            mtvAt0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAt0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAt0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // This reset clears the shown rows and their backing lists, sets the page back to 1
            // and sets mIsListInited, so the reply rebuilds the adapter. mWorklistInfo is cleared
            // only once a list reply has set it.
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            // A null KEY_ORDER_TYPE selects the month order; the two options below send "1" and
            // "2". The key stays in mParam for later pages and reloads.
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE",
                    null);
            getMonthlyInfo();
        } else if (v.getId() == R.id.tvAt0045NewFill) {
            // 按最新填写排序
            mtvAt0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAt0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAt0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE",
                    "1");
            getMonthlyInfo();
        } else if (v.getId() == R.id.tvAt0045NewSure) {
            // 按最新审阅排序
            mtvAt0045NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
            mtvAt0045Monthly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAt0045NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE",
                    "2");
            getMonthlyInfo();
        } else if (v.getId() == R.id.llAt0045Status) {
            // 筛选状态
            Intent intent = new Intent(this, AT004XFilterStatus.class);
            intent.putExtra("status", mFilterStatus);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.llAt0045Date) {
            // 筛选时间
            Intent intent = new Intent(this, AT0045FilterMonthly.class);
            intent.putExtra("beginTime", mBeginDate);
            intent.putExtra("endTime", mEndDate);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivityForResult(intent, 2);
        } else if (v.getId() == R.id.tvAt004xOk) {
            // 筛选确认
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
            getMonthlyInfo();
        } else if (v.getId() == R.id.llAt0045Internship) {
            // 选择实习期
            Intent intent = new Intent(this, ATCommonFilter.class);
            intent.putExtra("prcPeriodId", mprcPeriodId);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.lookAllBtn) {
            // 查看所有未提交
            Intent intent = new Intent(this, ATCommonNoSubmit.class);
            intent.putExtra("prcPeriodId", mprcPeriodId);
            intent.putExtra("prcPeriodCtg", mPrcPeriodCtg);
            intent.putExtra("indexFlg", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.etSearch) {
            // Search uses request code 1013. A result code 1 returned for it skips the status
            // block in onActivityResult and reaches only the keyword block.
            Intent intent = new Intent(this, CommonSearch.class);
            intent.putExtra("1", "姓名");
            startActivityForResult(intent, 1013);
        } else if (v.getId() == R.id.tvRemind) {
            // 提醒多人未提交月报
            remindManyMonthlyRpt();
        }
    }


    /**
     * Builds its own request object, so the paging and filters in mParam are not sent. The reply
     * is shown as a centered toast unless it is "SYSTEM_ERR".
     */
    private void remindManyMonthlyRpt() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "prcMonth", mStrMonth);
        super.setJSONObjectItem(param, "prcPeriodId", mprcPeriodId);
        WebServiceTool task = new WebServiceTool(this, param, "wt0040",
                "remindManyMonthlyRpt");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }


    /**
     * Sends the list request for the STUDENT kind, or the history request in history mode. It
     * saves the keyword in mLoadedKeyWord first, so the getStuMonthlyInfo pull listener can ask
     * for later pages with the same keyword.
     */
    private void getStuInfo(String keyword) {
        WebServiceTool task;
        mLoadedKeyWord = keyword;
        // Normal mode writes every filter and both page numbers into the shared mParam. Values set
        // earlier by the sort popup, such as KEY_ORDER_TYPE, are sent as well.
        if (StringUtil.isEmpty(indexFlg)) {
            super.setJSONObjectItem(mParam, "searchKeyWord", keyword);
            super.setJSONObjectItem(mParam, "workTimeStatus",
                    mFilterStatus);
            super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
            super.setJSONObjectItem(mParam, "stuId",
                    getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
            // Page fields go out as strings. The first request after a reset sends total_pages "0"
            // and current_page_no "1".
            super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
            super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
            super.setJSONObjectItem(mParam, "schYearId", super.getTeaDto().schYear);
            super.setJSONObjectItem(mParam, "termId", super.getTeaDto().termId);
            super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);

            task = new WebServiceTool(this, mParam, "wt0040", "getStuMonthlyInfo");
        } else {
            // History mode uses a fresh object with only student, period and month, so no page
            // fields or sort order are sent.
            JSONObject tempParam = new JSONObject();
            super.setJSONObjectItem(tempParam, "stuId",
                    getIntent().getStringExtra("stuId"));
            super.setJSONObjectItem(tempParam, "prcPeriodId",
                    getIntent().getStringExtra("prcPeriodId"));
            // The prcWeek extra must be present, since replace is called on it directly. Dashes
            // are dropped, so a yyyy-MM value becomes yyyyMM.
            super.setJSONObjectItem(tempParam, "prcMonth",
                    getIntent().getStringExtra("prcWeek").replace("-", ""));
            // This request goes to the ws0040 service, unlike the wt0040 service used by the other
            // requests.
            task = new WebServiceTool(this, tempParam, "ws0040", "getMonthlyHist");
        }

        // The reply listener comes from thisList, given the page number current when the request
        // is sent.
        task.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(task);

    }


    /**
     * Sends the WORK list request from mParam, with paging and filters. It sends no keyword, and
     * the period goes under prcPeriod, taken from the intent rather than from mprcPeriodId.
     */
    private void getWorkInfo() {
        super.setJSONObjectItem(mParam, "workTimeStatus",
                mFilterStatus);
        super.setJSONObjectItem(mParam, "stuId",
                getIntent().getStringExtra("stuId"));
        super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
        super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mParam, "prcPeriod",
                getIntent().getStringExtra("prcPeriodId"));

        WebServiceTool task = new WebServiceTool(this, mParam, "wt0040",
                "getPrcMonthlyInfo");
        task.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(task);
    }


    /**
     * Dims or restores the whole screen by setting the alpha of the root layout: 0.5 while a popup
     * is open and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llAt0045Activity).setAlpha(bgAlpha);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by resultCode, plus requestCode 1 for the status filter: 1 is the status filter or search
        // keyword, 2 the date range, 3 the internship period and 4 a return from the report
        // detail. Status and date only store the choice; the list reloads when tvAt004xOk is
        // pressed.
        if (resultCode == 1 && requestCode == 1) {
            // Needs a result Intent with extras. The status string is stored, then its label is
            // chosen.
            mFilterStatus = data.getExtras().getString("status");

            if (StringUtil.isEquals(mFilterStatus, "1")) {
                mtvAt0045Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                mtvAt0045Status.setText(getResources().getText(R.string.at0043_prcConfirmFlg_1));
            } else {
                mtvAt0045Status.setText(getResources().getText(R.string.common_all));
            }

            super.setJSONObjectItem(mParam, "workTimeStatus",
                    mFilterStatus);

        } else if (resultCode == 2) {
            // Dates are stored raw for the request and converted with "-" only for the label.
            mBeginDate = data.getExtras().getString("beginTime");
            String begin = DateUtil.changeDisplayDate(mBeginDate, "-");

            mEndDate = data.getExtras().getString("endTime");
            String end = DateUtil.changeDisplayDate(mEndDate, "-");

            // Both empty shows common_all, only a begin shows "begin以后", and only an end shows
            // "end以前". When both are set, the first seven characters of each are joined with "~",
            // so yyyy-MM-dd shows as yyyy-MM; each displayed date must then be at least seven
            // characters long.
            if (StringUtil.isEmpty(begin) && StringUtil.isEmpty(end)) {
                mtvAt0045Date.setText(getResources().getText(R.string.common_all));
            } else if (StringUtil.isEmpty(end)) {
                mtvAt0045Date.setText(begin + "以后");
            } else if (StringUtil.isEmpty(begin)) {
                mtvAt0045Date.setText(end + "以前");
            } else {
                mtvAt0045Date.setText(StringUtil.getJoinString(begin.substring(0, 7), "~",
                        end.substring(0, 7)));
            }

            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);

        } else if (resultCode == 4) {
            // A returned rptId opens that report in AT0051 with teaConfirmFlg "0" and the returned
            // period, again with request code 4.
            String rptId = data.getStringExtra("rptId");
            if (!StringUtil.isEmpty(rptId)) {
                Intent intent = new Intent();
                intent.setClass(this, AT0051.class);
                intent.putExtra("rptId", rptId);
                intent.putExtra("teaConfirmFlg", "0");
                intent.putExtra("prcPeriodId",
                        data.getStringExtra("prcPeriodId"));
                startActivityForResult(intent, 4);
            }
            // The list is emptied and the adapter notified before the reload, so the old rows
            // disappear at once. This step expects mWorklistInfo and mAdapter to have been set by
            // an earlier list reply.
            mListData.clear();
            mWorklistInfo.clear();
            mFinalWorklistInfo.clear();
            mAdapter.notifyDataSetChanged();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            getMonthlyInfo();
        } else if (resultCode == 3) {
            // A new period sets the month range back to open on both sides and takes that period's
            // term dates for the next month chooser. Nothing reloads until tvAt004xOk is pressed.
            mprcPeriodId = data.getExtras().getString("prcPeriodId");
            mPrcPeriodCtg = data.getExtras().getString("prcPeriodCtg");
            mtvAt0045Internship.setText(mPrcPeriodCtg);
            mtvAt0045Date.setText("不限");
            mBeginDate = null;
            mEndDate = null;
            mTermBeginDate = data.getExtras().getString("termBeginDate");
            mTermEndDate = data.getExtras().getString("termEndDate");
        }

        // Result code 1 also reaches this block, after the status block above when requestCode is 1.
        if (resultCode == 1) {
            // The keyword is read from the FT-XIAOQI_WS extra. For a status result from request 1,
            // it is whatever that Intent holds under this key, which is null if the key is absent.
            mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
            metSearch.setText(mSearchKeyWord);
            // Paging is reset and mFinalWorklistInfo cleared, while mWorklistInfo is left as it is
            // until the next reply replaces it.
            mListData.clear();
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // getStuInfo is called in every mode. In WORK mode the reply comes back as
            // getStuMonthlyInfo and is read by that case's WORK branch; in history mode
            // getMonthlyHist is sent instead.
            if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                getStuInfo(null);
            } else {
                getStuInfo(mSearchKeyWord);
            }
        }
    }


    /**
     * Replies are dispatched on the web service method name, and a null name is ignored. The
     * getMonthlyHist case also ignores a "SYSTEM_ERR" reply. For getStuMonthlyInfo it steps back a
     * page advanced by a pull and closes the refresh indicator.
     */
    @Override
    public void onResultReceived(String resultData, String methodName) {
        if (methodName == null) {
            return;
        }
        // getPrcMonthlyInfo errors take the same path. The page added by the pull is given back,
        // so a failed page 3 leaves mCurrentPageNo at 2 and the next pull asks for page 3 again.
        if (("getStuMonthlyInfo".equals(methodName) || "getPrcMonthlyInfo".equals(methodName))
                && StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mListView.onRefreshComplete();
            return;
        }
        switch (methodName) {
        // The toast shows the reply text itself, centered on screen.
        case "remindManyMonthlyRpt":
            if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                Toast toast = Toast.makeText(this, resultData, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            break;
        // Only the WORK kind reads this reply; in STUDENT mode it is dropped.
        case "getPrcMonthlyInfo":
            if ("WORK".equals(mAtKbn)) {
                Wt0040RptInfoPagingDto dto = WSHelper.getResData(resultData, new TypeToken<Wt0040RptInfoPagingDto>() {
                }.getType());
                // mTotalPages drives the pull listener: pulls request the next page until
                // mCurrentPageNo equals it.
                mTotalPages = dto.totalPageNo;
                mWorklistInfo = dto.detailDtoList;
                // The count text is "本月" + n + "人未提交", with the digits starting at index 2. The
                // black span covers the digits, and the blue span starts one past them, so "人"
                // keeps the default color. For n = 7 the string has 7 characters, black over [2,3)
                // and blue over [4,7); n = 25 gives black [2,4) and blue [5,8). Counts above 9999
                // get no spans.
                if (dto.uncommittedCnt != null && dto.uncommittedCnt > 0) {
                    mNoSubmitLL.setVisibility(View.VISIBLE);
                    spannableString = new SpannableString("本月" + dto.uncommittedCnt
                            + "人未提交");
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                            Color.parseColor("#569be9"));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.parseColor("#000000"));
                    if (dto.uncommittedCnt > 0 && dto.uncommittedCnt <= 9) {
                        spannableString.setSpan(colorSpan, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (dto.uncommittedCnt >= 10 && dto.uncommittedCnt <= 99) {
                        spannableString.setSpan(colorSpan, 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (dto.uncommittedCnt >= 100 && dto.uncommittedCnt <= 999) {
                        spannableString.setSpan(colorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (dto.uncommittedCnt >= 1000 && dto.uncommittedCnt <= 9999) {
                        spannableString.setSpan(colorSpan, 2, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    mLookAllBtn.setText(spannableString);
                } else {
                    mNoSubmitLL.setVisibility(View.GONE);
                }
                // Term dates are stored for the next opening of the month chooser.
                mTermBeginDate = dto.beginDate;
                mTermEndDate = dto.endDate;
                // A non-empty page is appended: the DTOs to mFinalWorklistInfo and one map per DTO
                // to mListData, both in reply order, so row i matches DTO i.
                if (mWorklistInfo != null && mWorklistInfo.size() != 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    for (Wt0040RptInfoDto info : mWorklistInfo) {
                        mFinalWorklistInfo.add(info);
                    }

                    for (Wt0040RptInfoDto rptInfo : mWorklistInfo) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Map labels are "1" reviewed, "0" not reviewed and "9" returned; other
                        // flags leave the key out. MonthlyAdapter.getView then rewrites the status
                        // text for flags "1", "9" and "0".
                        if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "1")) {
                            map.put("teaConfirmFlg", "已批阅");
                        } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg,
                                "0")) {
                            map.put("teaConfirmFlg", "未批阅");
                        } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg,
                                "9")) {
                            map.put("teaConfirmFlg",
                                    "已退回");
                        }
                        map.put("rptId", rptInfo.rptId);
                        map.put("rptDay", rptInfo.rptDay + "月报");
                        map.put("comment", rptInfo.comment);
                        map.put("createDt", rptInfo.createDt);
                        map.put("stuNm", rptInfo.name);
                        map.put("classNm", rptInfo.classNm);
                        map.put("teaRemark", rptInfo.teaRemark);
                        map.put("empRemark", rptInfo.empRemark);
                        map.put("photoPathM", rptInfo.photoPathM);
                        map.put("gender", rptInfo.gender);
                        mListData.add(map);
                    }

                    // The first page after a reset builds the adapter and installs the pull
                    // listener. Later pages only notify, since the adapter already wraps the same
                    // mListData.
                    if (mIsListInited) {
                        mIsListInited = false;
                        // This adapter goes on the inner ListView. A second adapter over the same
                        // rows is built below and set through the wrapper, and mAdapter ends up
                        // pointing at that second one.
                        mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                "rptDay", "teaConfirmFlg",
                                "comment", "createDt", "stuNm",
                                "classNm", "teaRemark", "empRemark" }, new int[] {
                                R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });

                        mlistView = mListView.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                            @Override
                            public void onRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // Pulls load the next page until the last page is reached. With 3
                                // pages and page 3 loaded, the indicator closes after 1000 ms and
                                // only the no-more-data message appears.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getMonthlyInfo();
                                } else {
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListView.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });

                        mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                "rptDay", "teaConfirmFlg",
                                "comment", "createDt", "stuNm",
                                "classNm", "teaRemark", "empRemark" }, new int[] {
                                R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                        mListView.setAdapter(mAdapter);
                    } else {
                        // Later pages reach the view through notifyDataSetChanged, because
                        // mListData has grown in place.
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                } else if (!mListData.isEmpty()) {
                    mListView.onRefreshComplete();
                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mtvNoData.setText(dto.noData);
                }

            }
            break;
        // The STUDENT kind reads a plain list of history entries. The WORK kind reads the same
        // paging DTO as the list replies.
        case "getMonthlyHist":
            if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                if ("STUDENT".equals(mAtKbn)) {

                    mWorkHistlistInfo = WSHelper
                            .getResData(resultData, new TypeToken<List<Wt0040MonthlyHistInfoDto>>() {
                            }.getType());
                    // History comes as one list, so the total is set to the current page and every
                    // pull ends with the no-more-data message.
                    mTotalPages = mCurrentPageNo;
                    mNoSubmitLL.setVisibility(View.GONE);
                    // Each reply is appended to mFinalWorkHistlistInfo for row clicks, while
                    // MonthlyHistAdapter reads mWorkHistlistInfo, which holds only the latest
                    // reply.
                    if (mWorkHistlistInfo != null && mWorkHistlistInfo.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        for (Wt0040MonthlyHistInfoDto info : mWorkHistlistInfo) {
                            mFinalWorkHistlistInfo.add(info);
                        }

                        for (Wt0040MonthlyHistInfoDto rptInfo : mWorkHistlistInfo) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            // Flag "1" leaves the status blank, "0" shows unprocessed and "9"
                            // shows returned.
                            if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "1")) {
                                map.put("teaConfirmFlg", "");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "0")) {
                                map.put("teaConfirmFlg", "未处理");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "9")) {
                                map.put("teaConfirmFlg", "已退回");
                            }
                            map.put("rptId", rptInfo.rptId);
                            map.put("rptDay", rptInfo.rptDate + "月报");
                            map.put("comment", rptInfo.rptContent);
                            map.put("createDt", rptInfo.createDt);
                            map.put("stuNm", rptInfo.schNm);
                            map.put("classNm", rptInfo.classNm);
                            map.put("teaRemark", rptInfo.teaRemark);
                            map.put("empRemark", rptInfo.empRemark);
                            mListData.add(map);
                        }

                        // History rows use their own item layout and MonthlyHistAdapter.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new MonthlyHistAdapter(this, mListData, R.layout.as0042_monthlyhis_item, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });

                            mlistView = mListView.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                @Override
                                public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getMonthlyInfo();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListView.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                            mAdapter = new MonthlyHistAdapter(this, mListData, R.layout.as0042_monthlyhis_item, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        // A fixed message is shown, since this reply has no noData field to show.
                        mtvNoData.setText("暂时没有符合该搜索条件的月报信息");
                    }
                } else if ("WORK".equals(mAtKbn)) {
                    Wt0040RptInfoPagingDto dto = WSHelper.getResData(resultData, new TypeToken<Wt0040RptInfoPagingDto>() {
                    }.getType());
                    mTotalPages = dto.totalPageNo;
                    mWorklistInfo = dto.detailDtoList;
                    if (dto.uncommittedCnt != null && dto.uncommittedCnt > 0) {
                        mNoSubmitLL.setVisibility(View.VISIBLE);
                        spannableString = new SpannableString("本月" + dto.uncommittedCnt
                                + "人未提交");
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                Color.parseColor("#569be9"));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.parseColor("#000000"));
                        if (dto.uncommittedCnt > 0 && dto.uncommittedCnt <= 9) {
                            spannableString.setSpan(colorSpan, 2, 3,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 10 && dto.uncommittedCnt <= 99) {
                            spannableString.setSpan(colorSpan, 2, 4,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 100 && dto.uncommittedCnt <= 999) {
                            spannableString.setSpan(colorSpan, 2, 5,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 1000 && dto.uncommittedCnt <= 9999) {
                            spannableString.setSpan(colorSpan, 2, 6,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        mLookAllBtn.setText(spannableString);
                    } else {
                        mNoSubmitLL.setVisibility(View.GONE);
                    }
                    mTermBeginDate = dto.beginDate;
                    mTermEndDate = dto.endDate;
                    if (mWorklistInfo != null && mWorklistInfo.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        for (Wt0040RptInfoDto info : mWorklistInfo) {
                            mFinalWorklistInfo.add(info);
                        }

                        for (Wt0040RptInfoDto rptInfo : mWorklistInfo) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "1")) {
                                map.put("teaConfirmFlg", "已批阅");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "0")) {
                                map.put("teaConfirmFlg", "未批阅");
                            }
                            map.put("rptId", rptInfo.rptId);
                            map.put("rptDay", rptInfo.rptDay + "月报");
                            map.put("comment", rptInfo.comment);
                            map.put("createDt", rptInfo.createDt);
                            map.put("stuNm", rptInfo.name);
                            map.put("classNm", rptInfo.classNm);
                            map.put("teaRemark", rptInfo.teaRemark);
                            map.put("empRemark", rptInfo.empRemark);
                            map.put("photoPathM", rptInfo.photoPathM);
                            map.put("gender", rptInfo.gender);
                            mListData.add(map);
                        }

                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mlistView = mListView.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                @Override
                                public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getMonthlyInfo();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListView.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                            // This second adapter binds stuNm to tvAT0045Identity instead of
                            // tvName, and it is the one set last, through the wrapper.
                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvAT0045Identity, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mtvNoData.setText(dto.noData);
                    }
                }

            }
            break;
        // STUDENT list replies. Labels follow the history style: "1" blank, "0" unprocessed, "9"
        // returned.
        case "getStuMonthlyInfo":
            if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                if ("STUDENT".equals(mAtKbn)) {
                    Wt0040RptInfoPagingDto stuDto = WSHelper.getResData(resultData,
                            new TypeToken<Wt0040RptInfoPagingDto>() {
                            }.getType());
                    mTotalPages = stuDto.totalPageNo;
                    mWorklistInfo = stuDto.detailDtoList;

                    // Term bounds are taken from every reply, even one with no rows.
                    mTermBeginDate = stuDto.beginDate;
                    mTermEndDate = stuDto.endDate;
                    if (stuDto.uncommittedCnt != null && stuDto.uncommittedCnt > 0) {
                        mNoSubmitLL.setVisibility(View.VISIBLE);
                        spannableString = new SpannableString("本月" + stuDto.uncommittedCnt
                                + "人未提交");
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                Color.parseColor("#569be9"));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.parseColor("#000000"));
                        if (stuDto.uncommittedCnt > 0 && stuDto.uncommittedCnt <= 9) {
                            spannableString.setSpan(colorSpan, 2, 3,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (stuDto.uncommittedCnt >= 10 && stuDto.uncommittedCnt <= 99) {
                            spannableString.setSpan(colorSpan, 2, 4,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (stuDto.uncommittedCnt >= 100 && stuDto.uncommittedCnt <= 999) {
                            spannableString.setSpan(colorSpan, 2, 5,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (stuDto.uncommittedCnt >= 1000 && stuDto.uncommittedCnt <= 9999) {
                            spannableString.setSpan(colorSpan, 2, 6,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        mLookAllBtn.setText(spannableString);
                    } else {
                        mNoSubmitLL.setVisibility(View.GONE);
                    }
                    if (mWorklistInfo != null && mWorklistInfo.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        for (Wt0040RptInfoDto info : mWorklistInfo) {
                            mFinalWorklistInfo.add(info);
                        }

                        for (Wt0040RptInfoDto rptInfo : mWorklistInfo) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "1")) {
                                map.put("teaConfirmFlg", "");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "0")) {
                                map.put("teaConfirmFlg", "未处理");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "9")) {
                                map.put("teaConfirmFlg", "已退回");
                            }
                            map.put("rptId", rptInfo.rptId);
                            map.put("rptDay", rptInfo.rptDay + "月报");
                            map.put("comment", rptInfo.comment);
                            map.put("createDt", rptInfo.createDt);
                            map.put("stuNm", rptInfo.name);
                            map.put("classNm", rptInfo.classNm);
                            map.put("teaRemark", rptInfo.teaRemark);
                            map.put("empRemark", rptInfo.empRemark);
                            map.put("photoPathM", rptInfo.photoPathM);
                            map.put("gender", rptInfo.gender);
                            mListData.add(map);
                        }

                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });

                            mlistView = mListView.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                @Override
                                public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                    // This pull listener sends again with mLoadedKeyWord, so a
                                    // searched list keeps its keyword on later pages. The
                                    // listeners in the other cases call getMonthlyInfo, which
                                    // passes no keyword.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getStuInfo(mLoadedKeyWord);
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListView.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.onRefreshComplete();
                    } else if (!mListData.isEmpty()) {
                        mListView.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mtvNoData.setText(stuDto.noData);
                    }
                } else if ("WORK".equals(mAtKbn)) {
                    Wt0040RptInfoPagingDto dto = WSHelper.getResData(resultData, new TypeToken<Wt0040RptInfoPagingDto>() {
                    }.getType());
                    mTotalPages = dto.totalPageNo;
                    mWorklistInfo = dto.detailDtoList;
                    if (dto.uncommittedCnt != null && dto.uncommittedCnt > 0) {
                        mNoSubmitLL.setVisibility(View.VISIBLE);
                        spannableString = new SpannableString("本月" + dto.uncommittedCnt
                                + "人未提交");
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                Color.parseColor("#569be9"));
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.parseColor("#000000"));
                        if (dto.uncommittedCnt > 0 && dto.uncommittedCnt <= 9) {
                            spannableString.setSpan(colorSpan, 2, 3,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 4, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 10 && dto.uncommittedCnt <= 99) {
                            spannableString.setSpan(colorSpan, 2, 4,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 5, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 100 && dto.uncommittedCnt <= 999) {
                            spannableString.setSpan(colorSpan, 2, 5,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 6, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (dto.uncommittedCnt >= 1000 && dto.uncommittedCnt <= 9999) {
                            spannableString.setSpan(colorSpan, 2, 6,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(blueSpan, 7, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        mLookAllBtn.setText(spannableString);
                    } else {
                        mNoSubmitLL.setVisibility(View.GONE);
                    }
                    mTermBeginDate = dto.beginDate;
                    mTermEndDate = dto.endDate;
                    if (mWorklistInfo != null && mWorklistInfo.size() != 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);

                        for (Wt0040RptInfoDto info : mWorklistInfo) {
                            mFinalWorklistInfo.add(info);
                        }

                        for (Wt0040RptInfoDto rptInfo : mWorklistInfo) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "1")) {
                                map.put("teaConfirmFlg", "已批阅");
                            } else if (StringUtil.isEquals(rptInfo.teaConfirmFlg, "0")) {
                                map.put("teaConfirmFlg", "未批阅");
                            }
                            map.put("rptId", rptInfo.rptId);
                            map.put("rptDay", rptInfo.rptDay + "月报");
                            map.put("comment", rptInfo.comment);
                            map.put("createDt", rptInfo.createDt);
                            map.put("stuNm", rptInfo.name);
                            map.put("classNm", rptInfo.classNm);
                            map.put("teaRemark", rptInfo.teaRemark);
                            map.put("empRemark", rptInfo.empRemark);
                            map.put("photoPathM", rptInfo.photoPathM);
                            map.put("gender", rptInfo.gender);
                            mListData.add(map);
                        }

                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvName, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mlistView = mListView.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                @Override
                                public void onRefresh(
                                        PullToRefreshBase<ListView> refreshView) {
                                    // This pull listener calls getMonthlyInfo, which in WORK mode
                                    // sends getPrcMonthlyInfo.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getMonthlyInfo();
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mListView.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                            // As in the other WORK branch, this last adapter binds stuNm to
                            // tvAT0045Identity.
                            mAdapter = new MonthlyAdapter(this, mListData, mRowLayout, new String[] {
                                    "rptDay", "teaConfirmFlg",
                                    "comment", "createDt", "stuNm",
                                    "classNm", "teaRemark", "empRemark" }, new int[] {
                                    R.id.tvAT0045PrcDay, R.id.tvAT0045PrcStatus, R.id.tvAT0045DailyContent, R.id.tvAT0045CreateDate, R.id.tvAT0045Identity, R.id.tvAT0045ClassName, R.id.tvComments, R.id.tvCompComments });
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mtvNoData.setText(dto.noData);
                    }
                }
            }
            break;
        default:
            break;
        }

    }


    /**
     * Row adapter for list replies. SimpleAdapter binds the map values, then getView overwrites
     * remarks, stars, status and photo from the DTO at the same position in mFinalWorklistInfo, so
     * both lists must keep the same length and order.
     */
    protected class MonthlyAdapter extends SimpleAdapter {

        public MonthlyAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }


        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView may return a recycled row, so the visibility of each remark block is
            // set on both branches below.
            View view = super.getView(position, convertView, parent);
            LinearLayout llRemark = (LinearLayout) view.findViewById(R.id.llRemark);
            TextView tvPrcStatus = (TextView) view.findViewById(R.id.tvAT0045PrcStatus);
            final CircleImageView mStuIcon = (CircleImageView) view.findViewById(R.id.ivIcon);
            llRemark.setVisibility(View.VISIBLE);
            RatingBar teaStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar);
            RatingBar empStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2);
            RelativeLayout rlMyRemark = (RelativeLayout) view.findViewById(R.id.rlMyRemark);
            RelativeLayout rlMyRemarkWord = (RelativeLayout) view.findViewById(R.id.rlMyRemarkWord);
            RelativeLayout rlComRemark = (RelativeLayout) view.findViewById(R.id.rlComRemark);
            RelativeLayout rlComRemarkWord = (RelativeLayout) view.findViewById(R.id.rlComRemarkWord);
            TextView tvTeaComments = (TextView) view.findViewById(R.id.tvComments);
            TextView tvEmpComments = (TextView) view.findViewById(R.id.tvCompComments);

            // An empty remark shows "暂无评价" in place of the map value.
            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaRemark)) {
                tvTeaComments.setText("暂无评价");
            } else {
                tvTeaComments.setText(mFinalWorklistInfo.get(position).teaRemark.toString());
            }

            if (StringUtil.isEmpty(mFinalWorklistInfo.get(position).empRemark)) {
                tvEmpComments.setText("暂无评价");
            } else {
                tvEmpComments.setText(mFinalWorklistInfo.get(position).empRemark.toString());
            }

            // A star count that is present must parse as a float; "3.5", for example, rates 3.5
            // and shows its rows. With no count, the rating is 0 and both rows are hidden.
            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).teaJudgeStarCnt)) {
                teaStar.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).teaJudgeStarCnt.toString()));
                rlMyRemark.setVisibility(View.VISIBLE);
                rlMyRemarkWord.setVisibility(View.VISIBLE);
            } else {
                teaStar.setRating(Float.parseFloat("0"));
                rlMyRemark.setVisibility(View.GONE);
                rlMyRemarkWord.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).empJudgeStarCnt)) {
                empStar.setRating(Float.parseFloat(mFinalWorklistInfo.get(position).empJudgeStarCnt
                        .toString()));
                rlComRemark.setVisibility(View.VISIBLE);
                rlComRemarkWord.setVisibility(View.VISIBLE);
            } else {
                empStar.setRating(Float.parseFloat("0"));
                rlComRemark.setVisibility(View.GONE);
                rlComRemarkWord.setVisibility(View.GONE);
            }

            // Flag "0" shows unprocessed in orange, "9" returned in red and "1" a blank status.
            // Other flags keep the text bound from the map.
            if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "1")) {
                tvPrcStatus.setText("");
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg,
                    "9")) {
                tvPrcStatus.setText("已退回");
                tvPrcStatus.setTextColor(getResources()
                        .getColor(R.color.red_text));
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).teaConfirmFlg, "0")) {
                tvPrcStatus.setText("未处理");
                tvPrcStatus.setTextColor(getResources()
                        .getColor(R.color.orange_text));
            }
            // The remark block is hidden only when the status reads unprocessed, so rows with flag
            // "0" show no remarks.
            if (StringUtil.isEquals(tvPrcStatus.getText().toString(),
                    "未处理")) {
                llRemark.setVisibility(View.GONE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
            }

            // The loader runs only for a photo path. The part after the last "/" names the cached
            // file under the wt0040 temp path, and the default head images appear when there is no
            // path or loading fails.
            final String resPath = "/"
                    + mFinalWorklistInfo.get(position).photoPathM;
            if (!StringUtil.isBlank(mFinalWorklistInfo.get(position).photoPathM)) {
                ImageUtil.AsyncBitMap lab = new ImageUtil.AsyncBitMap(getActivity(), resPath, FileUtil.getTempImagePath("wt0040"), resPath.substring(resPath.lastIndexOf("/") + 1));
                lab.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // A failed load picks the default head by gender: "1" gets
                        // common_default_head_pic, and any other value the _woman image.
                        if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                            mStuIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(mStuIcon, bmp);
                    }
                });
                // The loader is bound to this row's image view and then queued on asyncThreadPool.
                lab.bindTo(mStuIcon);
                asyncThreadPool.execute(lab);
            } else if (StringUtil.isEquals(mFinalWorklistInfo.get(position).gender, "1")) {
                ImageUtil.AsyncBitMap.unbind(mStuIcon);
                mStuIcon.setImageResource(R.drawable.common_default_head_pic);
            } else {
                ImageUtil.AsyncBitMap.unbind(mStuIcon);
                mStuIcon.setImageResource(R.drawable.common_default_head_pic_woman);
            }
            return view;
        }

    }


    /**
     * Row adapter for history replies. SimpleAdapter binds the maps, then getView fills the row's
     * own views, by position, from mWorkHistlistInfo, which holds the entries of the latest reply.
     */
    protected class MonthlyHistAdapter extends SimpleAdapter {


        public MonthlyHistAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
        }


        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            TextView tvPrcComment = (TextView) view.findViewById(R.id.tvPrcComment);
            TextView tvCompanyRemark = (TextView) view.findViewById(R.id.tvCompanyRemark);
            TextView tvSchRemark = (TextView) view.findViewById(R.id.tvSchRemark);
            LinearLayout llWrite = (LinearLayout) view.findViewById(R.id.llWrite);
            RatingBar teaStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar1);
            RatingBar empStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar2);
            TextView tvTeaRemark = (TextView) view.findViewById(R.id.tvTeaRemark);
            TextView tvComRemark = (TextView) view.findViewById(R.id.tvComRemark);
            TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            TextView tvWriteTime = (TextView) view.findViewById(R.id.tvWriteTime);
            TextView tvStuNm = (TextView) view.findViewById(R.id.tvStuNm);
            TextView tvStuClass = (TextView) view.findViewById(R.id.tvStuClass);

            // Positions past the latest reply's size keep only what SimpleAdapter bound.
            if (position < mWorkHistlistInfo.size()) {
                // An all-digit createDt of at least six characters is reformatted from its first
                // six, yyyyMM, to yyyy-MM for the month heading. Any other value is used as it is,
                // and a parse failure is logged and leaves it unchanged.
                String time = mWorkHistlistInfo.get(position).createDt;
                if (StringUtil.isNumber(time)) {
                    if (time.length() >= 6) {
                        try {
                            time = new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyyMM")
                                    .parse(time.substring(0, 6)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                tvPrcComment.setText(mWorkHistlistInfo.get(position).rptContent);
                // The write time shows the raw createDt, not the reformatted value.
                tvWriteTime.setText(mWorkHistlistInfo.get(position).createDt);
                tvStuNm.setText(mWorkHistlistInfo.get(position).stuNm);
                tvStuClass.setText(mWorkHistlistInfo.get(position).classNm);
                // A null star count gives a rating of 0. A count that is present must parse as a
                // float.
                if (mWorkHistlistInfo.get(position).teaJudgeStarCnt != null) {
                    teaStar.setRating(Float.valueOf(mWorkHistlistInfo.get(position).teaJudgeStarCnt));
                } else {
                    teaStar.setRating(Float.parseFloat("0"));
                }
                if (mWorkHistlistInfo.get(position).empJudgeStarCnt != null) {
                    empStar.setRating(Float.valueOf(mWorkHistlistInfo.get(position).empJudgeStarCnt));
                } else {
                    empStar.setRating(Float.parseFloat("0"));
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
                // execDiff labels are "9" deleted, "1" returned and "2" modified, all in the same
                // color. Other values leave the status view as bound.
                if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff,
                        "9")) {
                    tvStatus.setText("已删除");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff,
                        "1")) {
                    tvStatus.setText("已退回");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                } else if (StringUtil.isEquals(mWorkHistlistInfo.get(position).execDiff,
                        "2")) {
                    tvStatus.setText("已修改");
                    tvStatus.setTextColor(getResources().getColor(R.color.positionCountColor));
                }
                // An entry with no content shows as a month heading (time plus monthNo, size 14,
                // black), with content, remarks and stars hidden. Otherwise the heading reads
                // "time 月报" at size 12 in gray and all of them are shown. Both branches set every
                // one of these views, so recycled rows come out consistent.
                if (StringUtil.isEmpty(mWorkHistlistInfo.get(position).rptContent)) {
                    tvMonth.setText(time + " "
                            + mWorkHistlistInfo.get(position).monthNo);
                    tvMonth.setTextSize(14);
                    tvMonth.setTextColor(getResources().getColor(R.color.black));
                    tvPrcComment.setVisibility(View.GONE);
                    tvCompanyRemark.setVisibility(View.GONE);
                    tvSchRemark.setVisibility(View.GONE);
                    tvTeaRemark.setVisibility(View.GONE);
                    tvComRemark.setVisibility(View.GONE);
                    teaStar.setVisibility(View.GONE);
                    empStar.setVisibility(View.GONE);
                } else {
                    tvMonth.setText(time + " 月报");
                    tvMonth.setTextSize(12);
                    tvMonth.setTextColor(getResources().getColor(R.color.gray));
                    tvPrcComment.setVisibility(View.VISIBLE);
                    tvCompanyRemark.setVisibility(View.VISIBLE);
                    tvSchRemark.setVisibility(View.VISIBLE);
                    tvTeaRemark.setVisibility(View.VISIBLE);
                    tvComRemark.setVisibility(View.VISIBLE);
                    teaStar.setVisibility(View.VISIBLE);
                    empStar.setVisibility(View.VISIBLE);
                }

            }
            return view;
        }

    }


    /**
     * Runs on every close of the filter popup, whether by tvAt004xOk or an outside touch. It
     * restores full alpha, clears the root background, points the arrow down and turns the tab
     * gray.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llAt0045Activity).setBackgroundResource(0);
            Drawable drawableDown = getResources().getDrawable(R.drawable.common_filter_down);
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawableDown, null); // 设置箭头向下
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }

    }


    /**
     * The same restoring steps for the order popup and its tab, run however that popup is closed.
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llAt0045Activity).setBackgroundResource(0);
            Drawable drawableDown = getResources().getDrawable(R.drawable.common_filter_down);
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawableDown, null); // 设置箭头向下
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }

    }

}
