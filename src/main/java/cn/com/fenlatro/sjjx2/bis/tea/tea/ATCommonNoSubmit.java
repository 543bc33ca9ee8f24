/*
 * Lists the students who have not yet submitted a daily, weekly or monthly internship report, and
 * lets the teacher remind, call or chat with them. The intent extra indexFlg picks the mode: 1 is
 * daily, 2 weekly and 3 monthly; any other value sends no request and shows no filter. onIcCreate
 * runs initView, then initData, then wires the click listeners; initData sends the first page
 * request. Each request runs a WebServiceTool on asyncThreadPool, and its reply is routed to
 * onResultReceived by the service method name. Each reply page is appended to mListData, which the
 * adapter reads directly. The filter popup, the search screen, the period filter and the week
 * picker all report back through onActivityResult, which tells them apart by resultCode. Every
 * reload must first clear both lists, reset mTotalPages and mCurrentPageNo, and set mIsListInited
 * so the next reply rebuilds the adapter.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.widget.NormalCustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WsPageDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用未处理报告名单页面
 */
public class ATCommonNoSubmit extends SchBaseActivity implements AT004xConst {
    // 跳转到搜索页面
    private EditText metSearch;
    // 头部
    private RelativeLayout mhead;
    // 筛选按钮
    private TextView mtvSubmit;
    // 选择Mark
    private ImageView mtvMark;
    // 头部标题
    private TextView mtvTitle;
    // 头部返回按钮
    private ImageButton mibBackOrMenu;
    // 添加按钮
    private ImageButton mibAddOrEdit;
    // 一键提醒Button
    private Button btnAllRemind;

    // 选择指导老师实习日志筛选Linear
    private LinearLayout mllInternship;
    private LinearLayout mllDate;
    // 指导老师实习日志筛选TextView
    private TextView mtvInternship, mtvDate;

    // 日期选择器
    private CustomDatePicker monthCustomDatePicker;
    private CustomDatePicker dailyCustomDatePicker;
    private NormalCustomDatePicker dailyNormalCustomDatePicker;
    // 职业学段Id
    private String mPrcPeriod;
    // 职业学段名
    private String mPrcPeriodCtg;
    // 学段开始日期
    private String mTermBeginDate;
    // 学段结束日期
    private String mTermEndDate;
    // 分页查询结果
    private WsPageDto wsPageDto;
    // 当前是不是开始的ListView
    private boolean mIsListInited;
    // 筛选
    private TextView mtvAt0043Status, mtvAt0044Status, mtvAt0045Status;
    private TextView mtvAt0043Internship, mtvAt0044Internship, mtvAt0045Internship;
    private TextView mtvAt0043Date, mtvAt0044Date, mtvAt0045Date;
    private TextView mtvAt004xOk;
    private LinearLayout mllAt0043Internship, mllAt0044Internship, mllAt0045Internship;
    private LinearLayout mllAt0043Status, mllAt0044Status, mllAt0045Status;
    private LinearLayout mllAt0043Date, mllAt0044Date, mllAt0045Date;
    // 传过来的值
    private int indexFlg;
    private String mStrDay;
    private String mStrWeek;
    private String mStrMonth;
    private String now;
    // 搜索关键字
    private String mSearchKeyWord;
    // 当前列表请求所用的关键字
    private String mLoadedKeyWord;
    // 提示没有数据
    private TextView mtvNoData;
    // Adapter参数
    private StuNotCheckinListAdapter mAdapter;
    private ListView mListView;
    private List<Map<String, Object>> mListData;
    // 筛选弹出页面
    private PopupWindow mPopupFilter;
    private View popupFilterView;
    /** listView. */
    private PullToRefreshListView mlvMyAgreement;
    // 总页数
    private int mTotalPages = 0;
    // 当前页
    private int mCurrentPageNo = 1;
    // 教师班级列表Dto
    private List<Wt0040StuDto> mFinalClassStuDto = new ArrayList<>();
    /**
     * Request key for the report date in the daily list and daily remind calls. It is a
     * package-private instance field, not a constant.
     */
    String RPT_DATE = "rptDate";
    /**
     * Request code passed with the CALL_PHONE runtime permission request made from a row's call
     * button.
     */
    private final int CODE_ASK_PERMISSIONS = 124;
    // 传入参数对象
    private JSONObject param = new JSONObject();

    /**
     * The order matters. initView must run first because initData writes to mtvTitle, and
     * setOnClickListener attaches listeners to views that initView looks up.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_nosubmit);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
         // Starts true so the first non-empty reply creates the adapter and the pull-to-load
         // listener. Later pages only append rows and refresh.
         mIsListInited = true;
        getIntent();
        mListData = new ArrayList<>();
        // Read again here even though initView already read it. A missing extra gives 0, which
        // falls to the default case: no request is sent and no title is set.
        indexFlg = getIntent().getIntExtra("indexFlg", 0);
        mPrcPeriod = getIntent().getStringExtra("prcPeriodId");
        mStrWeek = "";
        // mStrDay holds today's date in yyyyMMdd form, and mStrMonth holds its first six
        // characters (yyyyMM). split(" ") keeps only the part before any time that DateUtil might
        // append. mStrWeek starts empty, which the weekly requests treat as the current week.
        mStrDay = DateUtil.getNowYYYYMMDD();
        mStrMonth = DateUtil.getNowYYYYMMDD().split(" ")[0].substring(0, 6);

        // The title is set after the request is queued. This is harmless because the reply arrives
        // later on the result callback.
        switch (indexFlg) {
            case 1:
                // 查询
                getUnCommittedDailyStuList(null);

                mtvTitle.setText("当天未提交日报名单");
                break;
            case 2:
                getUnCommittedWeeklyStuList(null);

                mtvTitle.setText("本周未提交周报名单");
                break;
            case 3:
                getUnCommittedMonthlyStuList(null);
                mtvTitle.setText("本月未提交月报名单");
                break;
            default:
                break;
        }
        // Default term bounds for the date pickers when no internship period has been chosen: the
        // begin date falls back to the literal 20160101 and the end date to today. The same
        // literal is later compared against as a marker that no period with real bounds has been
        // picked.
        if (StringUtil.isBlank(mTermBeginDate)) {
            mTermBeginDate = "20160101";
        }
        if (StringUtil.isBlank(mTermEndDate)) {
            mTermEndDate = DateUtil.getNowYYYYMMDD();
        }
    }

    /**
     * 功能描述:	指导老师查询未提交日报的学生
     */
    private void getUnCommittedDailyStuList(String searchKeyWord) {
        // Remembers the keyword used for this query so the pull-to-load handler fetches later
        // pages with the same search. null means an unfiltered list.
        mLoadedKeyWord = searchKeyWord;
        // Writes into the shared param field. The single-row remind methods write into the same
        // JSONObject, so any key they set stays in it for later list requests unless it is
        // overwritten here.
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        super.setJSONObjectItem(param, RPT_DATE, mStrDay);
        super.setJSONObjectItem(param, "searchKeyWord", searchKeyWord);
        // The page number goes out as a string. The listener comes from the base class's thisList
        // for this page, and the reply is handled under the getUnCommittedDailyStuList case of
        // onResultReceived.
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "getUnCommittedDailyStuList");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述: 指导老师查询未提交周报的学生
     */
    private void getUnCommittedWeeklyStuList(String searchKeyWord) {
        mLoadedKeyWord = searchKeyWord;
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        // Sends mStrWeek as it stands: empty when the current week is wanted, or the raw week
        // number returned by ATNoSubWeekSelect.
        super.setJSONObjectItem(param, "prcWeek", mStrWeek);
        super.setJSONObjectItem(param, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "getUnCommittedWeeklyStuList");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述: 指导老师查询未提交月报的学生
     */
    private void getUnCommittedMonthlyStuList(String searchKeyWord) {
        mLoadedKeyWord = searchKeyWord;
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        // mStrMonth is yyyyMM. It is set in initData, by the month picker, or from the period
        // filter result.
        super.setJSONObjectItem(param, "prcMonth", mStrMonth);
        super.setJSONObjectItem(param, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "getUnCommittedMonthlyStuList");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述: 指导老师提醒学生提交日报
     */
    private void remindDailyRpt(String stuId) {
        // Reuses the shared param object and sends the current filter day. The reply comes back to
        // this activity's onResultReceived and is shown as a centered toast.
        super.setJSONObjectItem(param, "stuId", stuId);
        super.setJSONObjectItem(param, RPT_DATE, mStrDay);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindDailyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述: 指导老师提醒学生提交周报
     */
    private void remindWeeklyRpt(String stuId, String prcPeriodId) {
        // Sends the row's own prcPeriodId rather than mPrcPeriod. Only weekly list rows carry that
        // key, so this must only be called in weekly mode.
        super.setJSONObjectItem(param, "stuId", stuId);
        super.setJSONObjectItem(param, "prcWeek", mStrWeek);
        super.setJSONObjectItem(param, "prcPeriodId", prcPeriodId);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindWeeklyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述: 指导老师提醒学生提交月报
     */
    private void remindMonthlyRpt(String stuId) {
        // Sends only the student and the current filter month. No period id is set here, although
        // an earlier list request may have left one in param.
        super.setJSONObjectItem(param, "stuId", stuId);
        super.setJSONObjectItem(param, "prcMonth", mStrMonth);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindMonthlyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Reads indexFlg and prcPeriodCtg on its own because it runs before initData. For the chosen
     * mode it inflates that mode's filter layout and wires its date, period and OK views; the
     * views of the other two modes stay null. Each mode hides its status row.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setVisibility(View.VISIBLE);
        mtvMark.setImageResource(R.drawable.common_down);
        btnAllRemind= (Button) findViewById(R.id.btnAllRemind);

        indexFlg = getIntent().getIntExtra("indexFlg", 0);
        mPrcPeriodCtg = getIntent().getStringExtra("prcPeriodCtg");
        switch (indexFlg) {
            case 1: {
                popupFilterView = getLayoutInflater().inflate(R.layout.popup_at0043_filter, null);
                mtvAt0043Status = (TextView) popupFilterView.findViewById(R.id.tvAt0043Status);
                mllAt0043Status = (LinearLayout) popupFilterView.findViewById(R.id.llAt0043Status);
                mllAt0043Status.setVisibility(View.GONE);
                mtvAt0043Date = (TextView) popupFilterView.findViewById(R.id.tvAt0043Date);
                mllAt0043Date = (LinearLayout) popupFilterView.findViewById(R.id.llAt0043Date);
                mtvAt0043Internship = (TextView) popupFilterView.findViewById(R.id.tvAt0043Internship);
                mtvAt0043Internship.setText(mPrcPeriodCtg);
                mllAt0043Internship = (LinearLayout) popupFilterView.findViewById(R.id.llAt0043Internship);
                mtvAt004xOk = (TextView) popupFilterView.findViewById(R.id.tvAt004xOk);
                mtvAt0043Internship.setOnClickListener(this);
                // The daily filter label starts at today, formatted with "-" separators by
                // DateUtil.changeDisplayDate. The OK button later strips the "-" to get mStrDay.
                mtvAt0043Date.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
                mtvAt0043Date.setOnClickListener(this);
                mtvAt004xOk.setOnClickListener(this);
            }
            break;
            case 2: {
                popupFilterView = getLayoutInflater().inflate(R.layout.popup_at0044_filter, null);
                mtvAt0044Status = (TextView) popupFilterView.findViewById(R.id.tvAt0044Status);
                mllAt0044Status = (LinearLayout) popupFilterView.findViewById(R.id.llAt0044Status);
                mllAt0044Status.setVisibility(View.GONE);
                mtvAt0044Date = (TextView) popupFilterView.findViewById(R.id.tvAt0044Date);
                mllAt0044Date = (LinearLayout) popupFilterView.findViewById(R.id.llAt0044Date);
                mtvAt0044Internship = (TextView) popupFilterView.findViewById(R.id.tvAt0044Internship);
                mtvAt0044Internship.setText(mPrcPeriodCtg);
                // The weekly date label is preset to "本周" only when the period category is "不限".
                // Otherwise it keeps the layout's own text until a week or period is picked.
                if (mPrcPeriodCtg.equals("不限")) {
                    mtvAt0044Date.setText("本周");
                }
                mllAt0044Internship = (LinearLayout) popupFilterView.findViewById(R.id.llAt0044Internship);
                mtvAt004xOk = (TextView) popupFilterView.findViewById(R.id.tvAt004xOk);
                mtvAt0044Internship.setOnClickListener(this);
                mtvAt0044Date.setOnClickListener(this);
                mtvAt004xOk.setOnClickListener(this);
            }
            break;
            case 3: {
                popupFilterView = getLayoutInflater().inflate(R.layout.popup_at0045_filter, null);
                mtvAt0045Status = (TextView) popupFilterView.findViewById(R.id.tvAt0045Status);
                mllAt0045Status = (LinearLayout) popupFilterView.findViewById(R.id.llAt0045Status);
                mllAt0045Status.setVisibility(View.GONE);
                mtvAt0045Date = (TextView) popupFilterView.findViewById(R.id.tvAt0045Date);
                mllAt0045Date = (LinearLayout) popupFilterView.findViewById(R.id.llAt0045Date);
                mtvAt0045Internship = (TextView) popupFilterView.findViewById(R.id.tvAt0045Internship);
                mtvAt0045Internship.setText(mPrcPeriodCtg);
                mllAt0045Internship = (LinearLayout) popupFilterView.findViewById(R.id.llAt0045Internship);
                mtvAt004xOk = (TextView) popupFilterView.findViewById(R.id.tvAt004xOk);
                mtvAt0045Internship.setOnClickListener(this);
                mtvAt0045Date.setOnClickListener(this);
                // The monthly label keeps the first seven characters of the formatted date, which
                // is the yyyy-MM part, matching what the month picker handler writes.
                mtvAt0045Date.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-").split(" ")[0].substring(0, 7));
                mtvAt004xOk.setOnClickListener(this);
            }
            break;
            default:
                break;
        }
        // The popup is focusable (last argument true) and closes on an outside touch. A non-null
        // background drawable is what lets outside touches dismiss a PopupWindow on older Android
        // versions. The dismiss listener undoes the dimming applied when the popup opens.
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        // Pull from the end only: the gesture loads the next page and never refreshes from the
        // top.
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void setOnClickListener() {
        // The filter popup's own views received their listeners in initView. Here only the header,
        // search box and bulk-remind button are wired.
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        btnAllRemind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bulk reminder follows the mode. Each bulk method builds its own JSONObject
            // rather than using the shared param.
            case R.id.btnAllRemind: {
                if (indexFlg == 1) {
                    remindManyDailyRpt();
                } else if (indexFlg == 2) {
                    remindManyWeeklyRpt();
                } else if (indexFlg == 3) {
                    remindManyMonthlyRpt();
                }
            }
            break;
            // Opens the search screen and at the same time resets and reloads the unfiltered list.
            // The typed keyword comes back through onActivityResult with resultCode 1; requestCode
            // 1013 is not checked there.
            case R.id.etSearch: {
                // 跳转到搜索页面
                Intent intent = new Intent(this, CommonSearch.class);
                intent.putExtra("1", "姓名");
                startActivityForResult(intent, 1013);
                mListData.clear();
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                switch (indexFlg) {
                    case 1:
                        getUnCommittedDailyStuList(null);
                        mtvTitle.setText("当天未提交日报名单");
                        break;
                    case 2:
                        getUnCommittedWeeklyStuList(null);
                        mtvTitle.setText("本周未提交周报名单");
                        break;
                    case 3:
                        getUnCommittedMonthlyStuList(null);
                        mtvTitle.setText("本月未提交月报名单");
                        break;
                    default:
                        break;
                }
            }
            break;
            case R.id.ibBackOrMenu: {// 返回
                this.onBackPressed();
            }
            break;
            // Daily date picker. When mTermBeginDate is still the default marker, the plain
            // NormalCustomDatePicker is used; otherwise a CustomDatePicker is used. Both are
            // bounded by the term begin and end dates, formatted as "yyyy-MM-dd 00:00". The
            // handler keeps only the date part of the picked value, and mStrDay is derived from
            // the label only when OK is pressed.
            case R.id.tvAt0043Date: {
                Intent intent = getIntent();
                intent.getStringExtra("beginTime");
                intent.getStringExtra("endTime");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                now = formatter.format(new Date());
                super.getSharedPreferences(this);
                if (StringUtil.isBlank(mTermBeginDate)) {
                    mTermBeginDate = "20160101";
                }
                if (StringUtil.isBlank(mTermEndDate)) {
                    mTermEndDate = DateUtil.getNowYYYYMMDD();
                }
                if (mTermBeginDate.equals("20160101")) {
                    dailyNormalCustomDatePicker = new NormalCustomDatePicker(this, new NormalCustomDatePicker.ResultHandler() {

                        @Override
                        public void handle(String time) {
                            mtvAt0043Date.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
                    dailyNormalCustomDatePicker.showSpecificTime(false);
                    dailyNormalCustomDatePicker.setIsLoop(false);
                } else {
                    dailyCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

                        @Override
                        public void handle(String time) {
                            mtvAt0043Date.setText(time.split(" ")[0]);
                        }
                    }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
                    dailyCustomDatePicker.showSpecificTime(false);
                    dailyCustomDatePicker.setIsLoop(false);
                }

                // The picker opens at the date currently shown in the label. The same marker test
                // as above picks which of the two pickers was just built.
                if (mTermBeginDate.equals("20160101")) {
                    dailyNormalCustomDatePicker.show(mtvAt0043Date.getText().toString());
                } else {
                    dailyCustomDatePicker.show(mtvAt0043Date.getText().toString());
                }
            }
            break;
            // All three period rows open ATCommonFilter with the current period. Its answer is
            // recognised in onActivityResult by resultCode 3, not by this request code.
            case R.id.tvAt0043Internship: {
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mPrcPeriod);
                startActivityForResult(intent, 3);
            }
            break;
            // A week can only be chosen once a period is set. ATNoSubWeekSelect answers with
            // RESULT_OK and a "week" extra.
            case R.id.tvAt0044Date: {
                if (StringUtil.isEmpty(mPrcPeriod)) {
                    Toast.makeText(this, "请选择实习阶段", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ATNoSubWeekSelect.class);
                    intent.putExtra("beginTime", "");
                    intent.putExtra("mprcPeriodId", mPrcPeriod);
                    startActivityForResult(intent, 1);
                }
            }
            break;
            case R.id.tvAt0044Internship: {
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mPrcPeriod);
                startActivityForResult(intent, 3);
            }
            break;
            // Month picker with day and time hidden. Its handler writes yyyy-MM to the label and
            // derives mStrMonth by removing "-": a label of yyyy-MM becomes yyyyMM. The assignment
            // after show() takes the label's value before the user has picked anything, and the
            // handler overwrites it after a pick.
            case R.id.tvAt0045Date: {
                if (StringUtil.isBlank(mTermBeginDate)) {
                    mTermBeginDate = "20160101";
                }
                if (StringUtil.isBlank(mTermEndDate)) {
                    mTermEndDate = DateUtil.getNowYYYYMMDD();
                }
                monthCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        mtvAt0045Date.setText(time.split(" ")[0].substring(0, 7));
                        mStrMonth = StringUtil.substitute(mtvAt0045Date.getText().toString(), "-", "");
                    }
                }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
                monthCustomDatePicker.showSpecificTime(false);
                monthCustomDatePicker.showSpecificDay(false);
                monthCustomDatePicker.setIsLoop(false);
                monthCustomDatePicker.show(mtvAt0045Date.getText().toString());
                mStrMonth = StringUtil.substitute(mtvAt0045Date.getText().toString(), "-", "");
            }
            break;
            case R.id.tvAt0045Internship: {
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mPrcPeriod);
                startActivityForResult(intent, 3);
            }
            break;
            // Applies the filter. The list and paging state are cleared first so the next reply
            // starts a new list and rebuilds the adapter instead of appending to the old rows.
            case R.id.tvAt004xOk: {// 筛选查询
                // 切换筛选
                mListData.clear();
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                switch (indexFlg) {
                    case 1:
                        // The daily query date is taken from the label at this point, so a date
                        // set only on the label (for example by a period filter result) takes
                        // effect here.
                        mStrDay = StringUtil.substitute(mtvAt0043Date.getText().toString(), "-", "");
                        getUnCommittedDailyStuList(null);
                        break;
                    case 2:
                        // The weekly query runs when any of these holds: no real period is chosen
                        // (default marker), the term begins today, both compareToDateString checks
                        // pass for today against the term end and begin, or a week has been
                        // picked. Otherwise a toast asks for a week and the method returns with
                        // the popup still open and dimmed, although the list was already cleared
                        // above.
                        if (mTermBeginDate.equals("20160101") //
                                || mTermBeginDate.equals(DateUtil.getNowYYYYMMDD()) //
                                || (DateUtil.compareToDateString(mTermEndDate, DateUtil.getNowYYYYMMDD()) && DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mTermBeginDate))//
                                || !StringUtil.isEmpty(mStrWeek)) {
                            getUnCommittedWeeklyStuList(null);
                        } else {
                            Toast.makeText(this, "请选择报告周", Toast.LENGTH_SHORT).show();
                            backgroundAlpha(0.5f);
                            return;
                        }
                        break;
                    case 3:
                        getUnCommittedMonthlyStuList(null);
                        break;
                    default:
                        break;
                }
                // Dismissing the popup triggers filterDismissListener, which restores full
                // opacity.
                mPopupFilter.dismiss();
            }
            break;
            // Shows the filter below the header and dims the content behind it until the popup is
            // dismissed.
            case R.id.tvSubmit: {// 打开筛选界面
                mtvMark.setImageResource(R.drawable.common_down);
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            }

            default:
                break;
        }

    }

    /**
     * 功能描述：指导老师一键提醒所有未提交日报的学生
     */
    private void remindManyDailyRpt() {
        // A local JSONObject that hides the shared param field, so the bulk request carries only
        // the date and the period.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, RPT_DATE, mStrDay);
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindManyDailyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述：指导老师一键提醒所有未提交周报的学生
     */
    private void remindManyWeeklyRpt() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "prcWeek", mStrWeek);
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindManyWeeklyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述：指导老师一键提醒所有未提交月报的学生
     */
    private void remindManyMonthlyRpt() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "prcMonth", mStrMonth);
        super.setJSONObjectItem(param, "prcPeriodId", mPrcPeriod);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "remindManyMonthlyRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Results are told apart by resultCode, not requestCode: 3 is the period filter, RESULT_OK is
     * the week picker and 1 is a search keyword. A null data intent is ignored. The period branch
     * only updates filter state and labels; the list reloads when OK is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (resultCode == 3) {
                // 筛选
                mPrcPeriod = data.getExtras().getString("prcPeriodId");
                mPrcPeriodCtg = data.getExtras().getString("prcPeriodCtg");
                mTermBeginDate = data.getStringExtra("termBeginDate");
                mTermEndDate = data.getStringExtra("termEndDate");
                switch (indexFlg) {
                    case 1: {
                        // When both compareToDateString checks pass for today against the new term
                        // end and begin, the day resets to today. Otherwise only the label moves
                        // to the term end date and mStrDay keeps its old value until OK rereads it
                        // from the label.
                        if (DateUtil.compareToDateString(mTermEndDate, DateUtil.getNowYYYYMMDD()) && DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mTermBeginDate)) {
                            mStrDay = DateUtil.getNowYYYYMMDD();
                            mtvAt0043Date.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD().split(" ")[0].substring(0, 8), "-"));
                        } else {
                            mtvAt0043Date.setText(DateUtil.changeDisplayDate(mTermEndDate, "-"));
                        }
                        mtvAt0043Internship.setText(mPrcPeriodCtg);

                    }
                    break;
                    case 2: {
                        mtvAt0044Internship.setText(mPrcPeriodCtg);
                        // A new period drops any picked week, so the label returns to "本周" and the
                        // request falls back to an empty week.
                        mStrWeek = "";
                        mtvAt0044Date.setText("本周");
                    }
                    break;
                    case 3: {
                        // Same test as the daily case. When it fails, both the label and mStrMonth
                        // come from the term end: the label keeps the first seven characters
                        // (yyyy-MM) and mStrMonth the first six characters of mTermEndDate
                        // (yyyyMM).
                        if (DateUtil.compareToDateString(mTermEndDate, DateUtil.getNowYYYYMMDD()) && DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mTermBeginDate)) {
                            mStrMonth = DateUtil.getNowYYYYMMDD().split(" ")[0].substring(0, 6);
                            mtvAt0045Date.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD().split(" ")[0].substring(0, 6), "-"));
                        } else {
                            mtvAt0045Date.setText(DateUtil.changeDisplayDate(mTermEndDate, "-").split(" ")[0].substring(0, 7));
                            mStrMonth = mTermEndDate.split(" ")[0].substring(0, 6);
                        }
                        mtvAt0045Internship.setText(mPrcPeriodCtg);

                    }
                    break;
                }
            } else if (resultCode == RESULT_OK) {
                // The week extra must be a numeric string, since it is parsed. 0 shows "本周"; any
                // other n shows "第n周". mStrWeek keeps the raw string, so "0" is sent as is rather
                // than as empty.
                String week = data.getStringExtra("week");
                if (Integer.parseInt(week) == 0) {
                    mtvAt0044Date.setText("本周");
                } else {
                    mtvAt0044Date.setText(new StringBuffer("第").append(week).append("周").toString());
                }
                mStrWeek = week;
            }
            // A returned keyword equal to the hint text "姓名" is treated as no search and reloads
            // the full list. Any other value is shown in the search box and sent as searchKeyWord.
            // Paging and the list are reset first in both cases.
            if (resultCode == 1) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");

                metSearch.setText(mSearchKeyWord);
                mListData.clear();
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(mSearchKeyWord, "姓名")) {
                    switch (indexFlg) {
                        case 1:
                            getUnCommittedDailyStuList(null);
                            mtvTitle.setText("当天未提交日报名单");
                            break;
                        case 2:
                            getUnCommittedWeeklyStuList(null);
                            mtvTitle.setText("本周未提交周报名单");
                            break;
                        case 3:
                            getUnCommittedMonthlyStuList(null);
                            mtvTitle.setText("本月未提交月报名单");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (indexFlg) {
                        case 1:
                            getUnCommittedDailyStuList(mSearchKeyWord);
                            mtvTitle.setText("当天未提交日报名单");
                            break;
                        case 2:
                            getUnCommittedWeeklyStuList(mSearchKeyWord);
                            mtvTitle.setText("本周未提交周报名单");
                            break;
                        case 3:
                            getUnCommittedMonthlyStuList(mSearchKeyWord);
                            mtvTitle.setText("本月未提交月报名单");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Dispatches on requestId. The three list cases share one pattern (parse the page, append the
     * rows, create the adapter on the first filled page), and all remind cases show the server
     * text as a toast.
     */
    @Override
    public void onResultReceived(String resultData, String requestId) {
        // "SYSTEM_ERR" marks a failed web-service call. On it, no list or message is updated; a
        // failed list page steps the page count back and closes the pull indicator.
        if (StringUtil.isEquals(resultData, "SYSTEM_ERR") && requestId.endsWith("StuList")) {
            // Undoes the increment made by the pull-to-load handler, so the next pull asks for the
            // same page again. The check keeps the page number from going below 1.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvMyAgreement.onRefreshComplete();
            return;
        }
        if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
            switch (requestId) {
                case "getUnCommittedDailyStuList":
                    wsPageDto = WSHelper.getResData(resultData, new TypeToken<WsPageDto>() {
                    }.getType());
                    // The total page count is refreshed on every reply and compared against
                    // mCurrentPageNo when deciding whether another page exists.
                    mTotalPages = wsPageDto.totalPageNo;
                    List<Wt0040StuDto> wt0040StuDto = wsPageDto.detailDtoList;
                    if (wt0040StuDto.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyAgreement.setVisibility(View.VISIBLE);
                        // Each row is kept both as its DTO and as a map keyed for the adapter. The
                        // "photoPathS" key is filled from photoPathM. The daily rows alone also
                        // carry wfNo and the two flags used by isOnLeave.
                        for (Wt0040StuDto item : wt0040StuDto) {
                            mFinalClassStuDto.add(item);
                        }
                        for (Wt0040StuDto item : wt0040StuDto) {
                            Map<String, Object> item_map = new HashMap<>();
                            item_map.put("photoPathS", item.photoPathM);
                            item_map.put("gender", item.gender);
                            item_map.put("mobileNo", item.mobileNo);
                            item_map.put("schId", item.schId);
                            item_map.put("stuName", item.stuNm);
                            item_map.put("stuId", item.stuId);
                            item_map.put("classNm", item.classNm);
                            item_map.put("wfNo", item.wfNo);
                            item_map.put("noWriteDailyRptFlg", item.noWriteDailyRptFlg);
                            item_map.put("leaAdoptFlg", item.leaAdoptFlg);
                            mListData.add(item_map);
                        }
                        // Runs once per reset. It attaches the adapter to mListData and installs
                        // the pull handler: while mCurrentPageNo differs from mTotalPages the
                        // handler asks for the next page with mLoadedKeyWord; on the last page it
                        // stops the indicator after one second and shows the no-more-data message.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new StuNotCheckinListAdapter(getActivity(), mListData);
                            mListView = mlvMyAgreement.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getUnCommittedDailyStuList(mLoadedKeyWord);
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyAgreement.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                        mlvMyAgreement.onRefreshComplete();
                    } else if (!mListData.isEmpty()) {
                        mlvMyAgreement.onRefreshComplete();
                    } else {
                        // An empty page with no rows loaded shows the server-supplied noData text
                        // and hides the list.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(wsPageDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                    }
                    break;
                case "getUnCommittedWeeklyStuList":
                    wsPageDto = WSHelper.getResData(resultData, new TypeToken<WsPageDto>() {
                    }.getType());
                    mTotalPages = wsPageDto.totalPageNo;
                    List<Wt0040StuDto> wt0040StuDtoWeek = wsPageDto.detailDtoList;
                    if (wt0040StuDtoWeek.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyAgreement.setVisibility(View.VISIBLE);
                        for (Wt0040StuDto item : wt0040StuDtoWeek) {
                            mFinalClassStuDto.add(item);
                        }
                        for (Wt0040StuDto item : wt0040StuDtoWeek) {
                            Map<String, Object> item_map = new HashMap<>();
                            item_map.put("photoPathS", item.photoPathM);
                            item_map.put("gender", item.gender);
                            item_map.put("mobileNo", item.mobileNo);
                            item_map.put("schId", item.schId);
                            item_map.put("stuName", item.stuNm);
                            item_map.put("stuId", item.stuId);
                            item_map.put("classNm", item.classNm);
                            // Weekly rows also store prcPeriodId, which the row's remind button
                            // passes to remindWeeklyRpt.
                            item_map.put("prcPeriodId", item.prcPeriodId);
                            mListData.add(item_map);
                        }
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new StuNotCheckinListAdapter(getActivity(), mListData);
                            mListView = mlvMyAgreement.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getUnCommittedWeeklyStuList(mLoadedKeyWord);
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyAgreement.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                        mlvMyAgreement.onRefreshComplete();
                    } else if (!mListData.isEmpty()) {
                        mlvMyAgreement.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(wsPageDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                    }
                    break;
                case "getUnCommittedMonthlyStuList":
                    wsPageDto = WSHelper.getResData(resultData, new TypeToken<WsPageDto>() {
                    }.getType());
                    mTotalPages = wsPageDto.totalPageNo;
                    List<Wt0040StuDto> wt0040StuDtoMonth = wsPageDto.detailDtoList;
                    if (wt0040StuDtoMonth.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyAgreement.setVisibility(View.VISIBLE);
                        for (Wt0040StuDto item : wt0040StuDtoMonth) {
                            mFinalClassStuDto.add(item);
                        }
                        for (Wt0040StuDto item : wt0040StuDtoMonth) {
                            Map<String, Object> item_map = new HashMap<>();
                            item_map.put("photoPathS", item.photoPathM);
                            item_map.put("gender", item.gender);
                            item_map.put("mobileNo", item.mobileNo);
                            item_map.put("schId", item.schId);
                            item_map.put("stuName", item.stuNm);
                            item_map.put("stuId", item.stuId);
                            item_map.put("classNm", item.classNm);
                            // Monthly rows carry neither prcPeriodId nor the leave flags, so
                            // isOnLeave is false for them and their remind button sends only
                            // stuId.
                            mListData.add(item_map);
                        }
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new StuNotCheckinListAdapter(getActivity(), mListData);
                            mListView = mlvMyAgreement.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getUnCommittedMonthlyStuList(mLoadedKeyWord);
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyAgreement.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                        mlvMyAgreement.onRefreshComplete();
                    } else if (!mListData.isEmpty()) {
                        mlvMyAgreement.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(wsPageDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                    }
                    break;
                // Single-row reminders show whatever text the server returned, in a short toast
                // centered on screen.
                case "remindDailyRpt":
                    if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                        // 提示出来所返回来的内容
                        Toast toast = Toast.makeText(this, resultData, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;

                case "remindWeeklyRpt":
                    if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                        Toast toast = Toast.makeText(this, resultData, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;

                case "remindMonthlyRpt":
                    if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                        Toast toast = Toast.makeText(this, resultData, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                // The three bulk reminders share one handler and show the server's reply the same
                // way.
                case "remindManyDailyRpt":
                case "remindManyWeeklyRpt":
                case "remindManyMonthlyRpt":
                    if (!StringUtil.isEquals(resultData, "SYSTEM_ERR")) {
                        Toast toast = Toast.makeText(this, resultData, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Undoes what opening the popup changed: restores full opacity, clears the llPrc background
     * and resets the arrow icon.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llPrc).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * 适配器
     * 功能描述: ListView适配器
     */
    public class StuNotCheckinListAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        /**
         * Holds the activity's own mListData list, not a copy. Rows appended or cleared by the
         * activity show up after notifyDataSetChanged without building a new adapter, except after
         * a reset.
         */
        public StuNotCheckinListAdapter(Context context, List<Map<String, Object>> listData) {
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
        public long getItemId(int position) {
            // The row position doubles as the id, since rows have no separate key here.
            return position;
        }

        /**
         * Uses the ViewHolder pattern. Because rows are recycled, every bind sets the button text,
         * the icon and all click listeners again, so nothing from the previous row survives.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_common_nosub, null);
                holder = new ViewHolder();
                holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
                holder.stuNum = (TextView) convertView.findViewById(R.id.stuNum);
                holder.mCall = (ImageButton) convertView.findViewById(R.id.ivCall);
                holder.unSignDay = (TextView) convertView.findViewById(R.id.unSignDay);
                holder.mChat = (ImageButton) convertView.findViewById(R.id.mibAddToChat);
                holder.btnNotify = (Button) convertView.findViewById(R.id.btnSubmit);
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The daily list shows "已请假" instead of the remind button only when both the on-leave
            // flag and the no-daily-report flag are "1" (isOnLeave). Tapping the button opens AT0171
            // for the row's wfNo, which must then be non-null.
            if (indexFlg == 1 && isOnLeave(listData.get(position))) {
                holder.btnNotify.setText("已请假");
                holder.btnNotify.setTextColor(getResources().getColor(R.color.white));
                holder.btnNotify.setBackgroundResource(R.drawable.orange_conmmit_background);
                holder.btnNotify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ATCommonNoSubmit.this, AT0171.class);
                        intent.putExtra("wfNo", listData.get(position).get("wfNo").toString());
                        startActivity(intent);
                    }
                });
            } else {
                // The remind button first asks for confirmation, naming the student and id in a
                // message that varies by mode. Confirming calls the mode's single remind method;
                // cancelling only closes the dialog.
                holder.btnNotify.setText("提醒");
                holder.btnNotify.setTextColor(getResources().getColor(R.color.white));
                holder.btnNotify.setBackgroundResource(R.drawable.commit_background);
                holder.btnNotify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ATCommonNoSubmit.this);
                        if (indexFlg == 1) {
                            builder.setMessage("确认提醒" + listData.get(position).get("stuName").toString() + "(" + listData.get(position).get("stuId") + ")提交日报？");
                        } else if (indexFlg == 2) {
                            builder.setMessage("确认提醒" + listData.get(position).get("stuName").toString() + "(" + listData.get(position).get("stuId") + ")提交周报？");
                        } else if (indexFlg == 3) {
                            builder.setMessage("确认提醒" + listData.get(position).get("stuName").toString() + "(" + listData.get(position).get("stuId") + ")提交月报？");
                        }
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (indexFlg == 1) {
                                    remindDailyRpt(listData.get(position).get("stuId").toString());
                                } else if (indexFlg == 2) {
                                    // Reads the row's prcPeriodId with toString(), which only
                                    // weekly rows supply.
                                    remindWeeklyRpt(listData.get(position).get("stuId").toString(), listData.get(position).get("prcPeriodId").toString());
                                } else if (indexFlg == 3) {
                                    remindMonthlyRpt(listData.get(position).get("stuId").toString());
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }

            // The photo path gets a leading "/", and the cache file name is the text after the
            // last "/". For example, "a/b.jpg" becomes "/a/b.jpg", stored as "b.jpg" under the
            // wt0040 temp folder. When the path is blank or the load fails, gender "1" gets the
            // first default head picture and any other value the second.
            String imagePath = "/" + (String) listData.get(position).get("photoPathS");
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathS"))) {
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), imagePath, FileUtil.getTempImagePath("wt0040"), imagePath.substring(imagePath.lastIndexOf("/") + 1));
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(final Bitmap bmp) {
                        ImageUtil.setScaledImg(holder.mIcon, bmp);
                    }
                });
                asyncBitMap.bindTo(holder.mIcon);
                asyncThreadPool.execute(asyncBitMap);
            } else {
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }
            // Name, class name and mobile number are read with toString(), so these row values
            // must not be null. The unSignDay view shows the class name.
            holder.stuName.setText(listData.get(position).get("stuName").toString());
            holder.stuNum.setText("(" + listData.get(position).get("stuId") + ")");
            holder.unSignDay.setText(listData.get(position).get("classNm").toString());
            // The call button is wired only for a non-empty number. Otherwise its listener is set
            // to null so a recycled view does not keep dialling the previous row's number.
            if (!StringUtil.isEmpty(listData.get(position).get("mobileNo").toString())) {
                holder.mCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String phoneNo = listData.get(position).get("mobileNo").toString();
                        // On Android 6.0 and later, the first tap without CALL_PHONE only requests
                        // the permission and places no call; a later tap dials once it is granted.
                        // Exceptions raised here are caught and shown as an "操作失败" toast. Before
                        // 6.0 the call goes straight to callPhone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                                } else {
                                    if (!StringUtil.isEmpty(phoneNo)) {
                                        callPhone(phoneNo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            callPhone(phoneNo);
                        }
                    }
                });
            } else {
                holder.mCall.setOnClickListener(null);
            }
            holder.mChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat user name is schId joined with stuId. The user is looked up first;
                    // code 0 opens ChatActivity on a single conversation with that user, and any
                    // other code goes to HandleResponseCode.
                    String mUSerNm = StringUtil.getJoinString(listData.get(position).get("schId").toString(), listData.get(position).get("stuId").toString());
                    // 获取用户的详细信息
                    JMessageClient.getUserInfo(mUSerNm, "YOUR_JPUSH_APP_KEY", new GetUserInfoCallback() {
                        @Override
                        public void gotResult(int i, String s, UserInfo info) {
                            if (i == 0) {
                                // 创建单聊会话
                                Conversation mConv = Conversation.createSingleConversation(mUSerNm, "YOUR_JPUSH_APP_KEY");
                                Intent intent = new Intent();
                                intent.putExtra("targetId", mUSerNm);
                                intent.putExtra("convTitle", mConv.getTitle());
                                intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
                                intent.setClass(ATCommonNoSubmit.this, ChatActivity.class);
                                startActivity(intent);
                            } else {
                                HandleResponseCode.onHandle(ATCommonNoSubmit.this, i, true);
                            }
                        }
                    });
                }
            });
            return convertView;
        }

        /**
         * Caches one row's views so a recycled row skips findViewById. The fields are rebound on
         * every getView.
         */
        public class ViewHolder {
            public TextView stuName;
            public TextView stuNum;
            public ImageButton mCall;
            public TextView unSignDay;
            public ImageButton mChat;
            public Button btnNotify;
            //图片
            private CircleImageView mIcon;
        }
    }

    /**
     * Both flags must be present and equal to the string "1". Only daily rows carry these keys, so
     * weekly and monthly rows always return false.
     */
    private boolean isOnLeave(Map<String, Object> row) {
        return row.get("leaAdoptFlg") != null && StringUtil.isEquals(row.get("leaAdoptFlg").toString(), "1")
                && row.get("noWriteDailyRptFlg") != null && StringUtil.isEquals(row.get("noWriteDailyRptFlg").toString(), "1");
    }

    /**
     * Changes the opacity of the llPrc view rather than the window: 0.5 while the filter popup is
     * open, 1 after it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llPrc).setAlpha(bgAlpha);
    }
}
