/*
 * Shows a paged list of students' check-in positions for practice placements, and lets the user
 * confirm, reject or reset each one through web service calls. getPrcConInfo builds a
 * getStuPlaceInfo request from the status tab, the practice period filter, the search keyword and
 * the page number. onResultReceived appends each returned page to two parallel lists, which the
 * inner adapter reads by row position. Row actions call setStuPlace or resetStuChkPos, and their
 * replies clear both lists and reload from page 1. onIcCreate must run initView before initData
 * and setOnClickListener, because both use the views that initView looks up; filter and search
 * screens report back through onActivityResult, which resets paging the same way.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcAsignDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.TSchExtPrcAsignListDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks for every view registered in setOnClickListener in its own onClick, switching on
 * the view id.
 */
public class AT0151 extends SchBaseActivity implements AT004xConst {
    /**
     * 搜索输入框
     */
    private EditText metSearch;
    /**
     * These views belong to the filter popup inflated in initView, not to the activity layout; the
     * period row shows the chosen practice period's name.
     */
    private LinearLayout mllInternship;
    private TextView mtvInternship;
    /**
     * The date row is hidden in initView; mdateString holds the date picked on the date screen
     * with its dashes removed.
     */
    private LinearLayout mllDate;
    private TextView mtvDate;
    private TextView mtvSure;
    private String mdateString;
    /**
     * Last keyword returned by the search screen. It may be the hint word 姓名, which typedKeyWord
     * and the tab handlers treat as no keyword.
     */
    private String mSearchKeyWord;
    /** 当前列表请求所用的关键字 */
    private String mLoadedKeyWord;
    /**
     * 展开筛选列表
     */
    private TextView mtvSubmit;
    //筛选箭头
    private ImageView mtvMark;
    private PopupWindow mPopWindow;
    private PopupWindow mPopupFilter;
    private RelativeLayout mhead;
    private Intent mIntent;
    private String seqNo;
    /**
     * Status code sent with each list request: 1 for the first tab, 0 for the middle tab, 2 for
     * the last tab, as set by the tab handlers.
     */
    private String confirmStatus;
    /**
     * Practice period filter sent with each list request. initData starts it as an empty string
     * while the period label reads 不限, and a filter screen result replaces it.
     */
    private String mprcPeriodId;
    /**
     * 无数据提示
     */
    private TextView mtvNoData;

    /**
     * The three tabs form one segmented control; each tab handler marks one tab selected and swaps
     * the left, center and right drawables between pressed and unpressed.
     */
    private Button mBtnHasPos;
    private Button mBtnOther;
    private Button mBtnPlan;
    private RelativeLayout mllCmpAddr;
    private TextView mtvCmpAddr;


    /**
     * True when the next non-empty page must create a fresh adapter and refresh listener; every
     * reset sets it back to true.
     */
    private boolean mIsListInited;
    private PullToRefreshListView mlvMyAgreement;
    /**
     * Row maps read by the adapter's click handlers. This list is appended and cleared together
     * with mTsAsignListDtos, so one position means the same student in both.
     */
    private List<Map<String, Object>> mListData;
    private ListView mListView;
    private ConfirmLocationAdapter mAdapter;
    private TSchExtPrcAsignDto tsAsignDto;
    /**
     * Page count from the last reply, and the 1-based page last requested; pulling stops asking
     * for pages once they are equal.
     */
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;
    /**
     * Reply objects that getView reads for display, indexed like mListData.
     */
    private List<TSchExtPrcAsignListDto> mTsAsignListDtos = new ArrayList<TSchExtPrcAsignListDto>();
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    /**
     * One request object shared by all getPrcConInfo calls; each call overwrites its four keys
     * before sending.
     */
    private JSONObject param = new JSONObject();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts on the first tab with status 1, no period filter and a new empty row list, then
        // requests page 1 with no keyword.
        mBtnHasPos.setSelected(true);//已同意
        mBtnOther.setSelected(false);//拒绝
        mprcPeriodId = "";
        mtvInternship.setText("不限");
        // Set before the first request so that its reply builds the adapter.
        mIsListInited = true;
        confirmStatus = "1";
        mListData = new ArrayList<Map<String, Object>>();
        getPrcConInfo(null);
        if (mprcPeriodId == null) {
            mtvSubmit.setVisibility(View.INVISIBLE);
            mtvMark.setVisibility(View.INVISIBLE);
        } else {
            mtvSubmit.setVisibility(View.VISIBLE);
            mtvMark.setVisibility(View.VISIBLE);
        }
    }

    // GetStuPlaceInfo 获取实习点滞处信息
    private void getPrcConInfo(String searchKeyword) {
        // Stored so that the pull-to-load handler asks for the following pages with the same
        // keyword as this request.
        mLoadedKeyWord = searchKeyword;
        super.setJSONObjectItem(param, "confirmStatus", confirmStatus); //1:已同意 0：拒绝 2：未申请
        super.setJSONObjectItem(param, "searchKeyWord", searchKeyword);
        super.setJSONObjectItem(param, "prcPeriodId", mprcPeriodId);
        // The page number is sent as a string. A pull raises mCurrentPageNo before calling here,
        // so this asks for the next page.
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        // The call runs on asyncThreadPool, so this method returns before any rows arrive; the
        // reply comes through the listener that thisList gives for the current page number.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "getStuPlaceInfo");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    // SetStuPlace 设置学生签到位置状态
    private void setStuPlace(String seqNo, String stuId, String checkinPosFlg) {
        // A new local request object, so the shared param used for list paging stays untouched.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "seqNo", seqNo);
        super.setJSONObjectItem(param, "stuId", stuId);
        // The flag is 2 when the row's confirm item is picked and 9 when the reject item is
        // picked.
        super.setJSONObjectItem(param, "checkinPosFlg", checkinPosFlg);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "setStuPlace");
        // The activity itself receives the reply, and onResultReceived branches on the method name
        // setStuPlace.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    // ResetStuChkPos 重置签到位置
    private void resetStuChkPos(String stuId, String prcPeriodId) {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "stuId", stuId);
        super.setJSONObjectItem(param, "prcPeriodId", prcPeriodId);
        // Its reply is handled under resetStuChkPos in onResultReceived, which reloads the list
        // with no keyword.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0040", "resetStuChkPos");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String webMethod) {
        // On "SYSTEM_ERR" the lists are left as they were. The refresh indicator is closed, and a
        // page advanced by a pull is stepped back.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Only a failed list request rolls the page back. For example, a pull that raised the
            // page from 2 to 3 and then failed leaves it at 2, so the next pull asks for page 3
            // again.
            if ("getStuPlaceInfo".equals(webMethod) && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvMyAgreement.onRefreshComplete();
            return;
        }
        switch (webMethod) {
            // getStuPlaceInfo 获取实习点滞处信息
            case "getStuPlaceInfo":
                // The reply is parsed into TSchExtPrcAsignDto through a Gson type token.
                tsAsignDto = WSHelper.getResData(result, new TypeToken<TSchExtPrcAsignDto>() {
                }.getType());
                // Updated on every page, so the pull handler compares against the newest count.
                mTotalPages = tsAsignDto.totalPageNo;
                List<TSchExtPrcAsignListDto> ls = tsAsignDto.tSchExtPrcAsignList;//结果集
                // A non-empty page is appended after the rows already shown; for example, with 10
                // rows loaded and a page of 10 more, the adapter then reports 20.
                if (ls.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvMyAgreement.setVisibility(View.VISIBLE);
                    // Each reply object goes into both lists in the same order, which keeps
                    // positions aligned for getView.
                    for (TSchExtPrcAsignListDto dto : ls) {
                        mTsAsignListDtos.add(dto);
                    }
                    for (TSchExtPrcAsignListDto dto : ls) {
                        // Each map copies the fields that the row click handlers need, keyed by
                        // name.
                        Map<String, Object> map = new HashMap<String, Object>();
                        //姓名
                        map.put("name", dto.stuNm);
                        //学号
                        map.put("stuId", dto.stuId);
                        //滞处信息
                        map.put("checkinPos", dto.checkinPos);
                        //滞处信息中文
                        map.put("checkinPosNm", dto.checkinPosNm);
                        //签到位置状态 1 待确认 ,2 已确认, 9 已驳回
                        map.put("checkinPosFlg", dto.checkinPosFlg);
                        //实习点主键
                        map.put("seqNo", dto.seqNo);
                        //实习任务主键
                        map.put("prcPeriodId", dto.prcPeriodId);
                        //地址信息
                        map.put("cmpAddr", dto.cmpAddr);
                        //企业Id
                        map.put("cmpId", dto.cmpId);
                        mListData.add(map);
                    }
                    // Only the first non-empty page after a reset builds the adapter. It wraps
                    // mListData itself, so later pages need only notifyDataSetChanged.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new ConfirmLocationAdapter(getActivity(), (mListData));

                        mListView = mlvMyAgreement.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        // Only pulling from the end of the list is enabled, and it is used here to
                        // load the next page.
                        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Pages count from 1. For example, with totalPageNo 3, pulls on
                                // pages 1 and 2 request pages 2 and 3, and a pull on page 3 shows
                                // the no-more-data message instead.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo = mCurrentPageNo + 1;
                                    getPrcConInfo(mLoadedKeyWord);
                                } else {
                                    // No request is sent here: after one second the pull indicator
                                    // is closed and the no-more-data message is shown.
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvMyAgreement.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R
                                                    .string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // Runs for every non-empty page, including the first, so the list redraws with
                    // the appended rows.
                    mAdapter.notifyDataSetChanged();
                    mlvMyAgreement.onRefreshComplete();

                } else if (!mListData.isEmpty()) {
                    // An empty page while rows already exist, such as a later page, only closes
                    // the pull indicator.
                    mlvMyAgreement.onRefreshComplete();
                } else {
                    // An empty result with no rows loaded shows the server's noData text and hides
                    // the list.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(tsAsignDto.noData);
                    mlvMyAgreement.setVisibility(View.GONE);
                }
                break;
            case "setStuPlace":
                // Result code 7 tells the calling screen that a location status changed; the list
                // is then rebuilt from page 1 with the current search keyword.
                setResult(7, new Intent());
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // The request is asynchronous, so the notify below runs while both lists are still
                // empty, and the list shows no rows until page 1 arrives.
                getPrcConInfo(typedKeyWord());
                // 刷新数据
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case "resetStuChkPos":
                // Result code 8 marks a reset for the calling screen. Unlike the setStuPlace
                // branch, the reload here drops the search keyword and sends null.
                setResult(8, new Intent());
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getPrcConInfo(null);

                break;
            default:
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Looks up every view that initData and setOnClickListener use, so it must run before
        // them.
        mhead = (RelativeLayout) findViewById(R.id.head);

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");

        mtvMark = (ImageView) findViewById(R.id.tvMark);

        // The filter popup is inflated with a null parent, so its views are found through
        // filterView rather than through the activity.
        View filterView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);

        mllInternship = (LinearLayout) filterView.findViewById(R.id.llInternship);
        mtvInternship = (TextView) filterView.findViewById(R.id.tvInternship);
        mtvDate = (TextView) filterView.findViewById(R.id.tvDate);
        mllDate = (LinearLayout) filterView.findViewById(R.id.llDate);
        // The date row and text are hidden, though the text still gets today's date in dashed
        // form.
        mllDate.setVisibility(View.GONE);
        mtvDate.setVisibility(View.GONE);
        String nowDate = DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"); //当前日期（显示用）
        mtvDate.setText(nowDate);
        mtvSure = (TextView) filterView.findViewById(R.id.tvSure);

        // 创建PopupWindow实例
        mPopupFilter = new PopupWindow(filterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT, true);
        // The popup is built focusable (the last constructor argument), with outside touches
        // allowed and a transparent background. On dismiss, filterDismissListener returns the
        // llPrc view to full opacity.
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        // The list view is found under the id lvMyReport, and only pull from end is enabled from
        // the start.
        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        metSearch = (EditText) findViewById(R.id.etSearch);
        // The hint 姓名 is the same word the search screen is opened with, and the code treats a
        // returned 姓名 as no keyword.
        metSearch.setHint("姓名");

        mBtnHasPos = (Button) findViewById(R.id.btnHasPos);
        mBtnOther = (Button) findViewById(R.id.btnOther);
        mBtnPlan = (Button) findViewById(R.id.btnPlan);

    }

    @Override
    public void setOnClickListener() {
        // Every view here routes to onClick; clicking the search box opens the search screen
        // instead of filtering in place.
        mibBackOrMenu.setOnClickListener(this);

        mtvSubmit.setOnClickListener(this);
        /* 【实习】 */
        mllInternship.setOnClickListener(this);
        /* 【确定】 */
        mtvSure.setOnClickListener(this);

        mllDate.setOnClickListener(this);
        metSearch.setOnClickListener(this);

        mBtnHasPos.setOnClickListener(this);
        mBtnOther.setOnClickListener(this);
        mBtnPlan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Request codes for the screens started here are 3 for the filter, 1013 for search and 4
        // for the date. onActivityResult handles 3 and 4 by request code, and the search reply by
        // result code 1.
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.tvSubmit: {
                // Passes the current period id to the filter screen; its reply comes back under
                // request code 3.
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);

                startActivityForResult(intent, 3);
                break;
            }
            case R.id.etSearch: {
                Intent intent = new Intent(this, CommonSearch.class);
                // The extra key 1 carries the word 姓名 to the search screen.
                intent.putExtra("1", "姓名");
                startActivityForResult(intent, 1013);
                break;
            }
            case R.id.llDate:
                startActivityForResult(new Intent(this, AT0049AttendanceDate.class), 4);

                break;
            case R.id.tvSure:
                // Confirming the popup resets paging and reloads from page 1, keeping the status,
                // period and typed keyword.
                mPopupFilter.dismiss();
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getPrcConInfo(typedKeyWord());
                break;
            case R.id.btnHasPos: {
                // Selects the first tab: selected states and colors are swapped so that only this
                // tab uses the pressed drawable and white text.
                mBtnHasPos.setSelected(true);//已同意
                mBtnOther.setSelected(false);//拒绝
                mBtnPlan.setSelected(false);//未申请
                mBtnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_center_unpress_blue_shape));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                // Status 1 is sent. The lists are cleared before the reload so that rows from the
                // previous tab are not mixed in.
                confirmStatus = "1"; //已同意
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // If the stored keyword is the hint word, the box is cleared and no keyword is
                // sent. Otherwise the box is refilled and the keyword is sent; before any search
                // the keyword is null, so null is sent.
                if (StringUtil.isEquals(mSearchKeyWord, "姓名")) {
                    metSearch.setHint(mSearchKeyWord);
                    metSearch.setText("");
                    getPrcConInfo(null);//点击时初始化搜索关键词
                } else {
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }
                break;
            }
            case R.id.btnOther: {
                // Selects the middle tab and sends status 0, with the same reset and keyword
                // handling as the first tab.
                mBtnOther.setSelected(true);//拒绝
                mBtnHasPos.setSelected(false);//已同意
                mBtnPlan.setSelected(false);//未申请
                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_center_press_blue_shape));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                confirmStatus = "0"; //拒绝
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(mSearchKeyWord, "姓名")) {
                    metSearch.setHint(mSearchKeyWord);
                    metSearch.setText("");
                    getPrcConInfo(null);//点击时初始化搜索关键词
                } else {
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }
                break;

            }
            case R.id.btnPlan: {
                /*
                 * 未申请
                 * */
                mBtnOther.setSelected(false);//拒绝
                mBtnHasPos.setSelected(false);//已同意
                mBtnPlan.setSelected(true);//未申请
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));

                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_center_unpress_blue_shape));

                confirmStatus = "2"; //未申请
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // 刷新数据
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                if (StringUtil.isEquals(mSearchKeyWord, "姓名")) {
                    metSearch.setHint(mSearchKeyWord);
                    metSearch.setText("");
                    getPrcConInfo(null);//关键字为"姓名"时初始化搜索关键词
                } else {
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * The order matters: initView finds the views, initData uses them to start loading, and
     * listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置页面布局
        setContentView(R.layout.activity_at0151);
        // 初始化部件
        this.initView(savedInstanceState);
        // 初始化数据
        this.initData(savedInstanceState);
        // 【设置监听器】
        this.setOnClickListener();
    }

    /**
     * 接收对应关键字的返回值
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any return without an intent is ignored, whatever its codes.
        if (intent != null) {
            // The filter screen must return extras holding prcPeriodId and prcPeriodCtg. The tabs
            // also snap back to the first one with status "1", and the stored keyword is sent
            // unless it equals the hint.
            if (requestCode == 3) {
                mBtnHasPos.setSelected(true);//已同意
                mBtnOther.setSelected(false);//拒绝
                mBtnPlan.setSelected(false);//未申请
                mBtnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_center_unpress_blue_shape));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                confirmStatus = "1"; //1已同意
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // 刷新数据
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // 每个班级的实践期间id
                mprcPeriodId = intent.getExtras().getString("prcPeriodId");
                mtvInternship.setText(intent.getExtras().getString("prcPeriodCtg"));
                // Sent after mprcPeriodId is replaced, so page 1 is requested for the new period.
                getPrcConInfo(typedKeyWord());

            } else if (requestCode == 4) {
                //处理日期的返回值
                mdateString = intent.getExtras().getString("dateString");
                mtvDate.setText(mdateString);
                // The label keeps the dashes, while mdateString keeps digits only.
                mdateString = mdateString.replace("-", "");
            }

            // Result codes are checked apart from the request code, after any request-code
            // handling above, so any returning screen with code 7 or 1 triggers these reloads.
            if (resultCode == 7) {
                //处理实习列表修改后的回退
                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // 刷新数据
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // This reload sends no keyword, even when one is stored.
                getPrcConInfo(null);

            }
            // Result code 1 is the search screen's reply, and its keyword comes under the extra
            // FT-XIAOQI_WS.
            if (resultCode == 1) {
                //搜索页面返回的关键字
                mSearchKeyWord = intent.getStringExtra("FT-XIAOQI_WS");

                if (mListData != null) {
                    mListData.clear();
                    mTsAsignListDtos.clear();
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mIsListInited = true;
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                // A returned 姓名 means the hint was kept, so the box is cleared and the list is
                // requested with no keyword.
                if (StringUtil.isEquals(intent.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    metSearch.setHint(mSearchKeyWord);
                    metSearch.setText("");
                    getPrcConInfo(null);//关键字为"姓名"时初始化搜索关键词
                } else {
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }

            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Only the llPrc view's alpha changes, not the window's.
        View ll = findViewById(R.id.llPrc);
        ll.setAlpha(bgAlpha);
    }

    /**
     * Attached to the filter popup in initView. On dismiss the llPrc view returns to full opacity
     * and its background resource is cleared.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 取消遮罩
            backgroundAlpha(1f);
            findViewById(R.id.llPrc).setBackgroundResource(0);
        }
    }

    private void showAnimation(View view) {
        // Sharing is off, so each animation keeps its own interpolator; both run for 300 ms
        // together.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        // The view fades from transparent to opaque while sliding up from one of its own heights
        // below its place into its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);

    }

    /**
     * Builds one row per student. Display text comes from the outer mTsAsignListDtos and click
     * handlers read the maps in listData, both at the same position.
     */
    public class ConfirmLocationAdapter extends BaseAdapter {
        private Context context; // 运行上下文
        // 信息集合
        private List<Map<String, Object>> listData;

        public ConfirmLocationAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            // Keeps the given list itself, so rows added to or cleared from mListData show after
            // notifyDataSetChanged.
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
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when no recycled view is given, and its child views are
            // stored in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0151_layout, null);
                holder = new ViewHolder();
                holder.stuName = (TextView) convertView.findViewById(R.id.stuName);//姓名
                holder.stuNum = (TextView) convertView.findViewById(R.id.stuNum);//学号
                holder.checkinPosFlg = (TextView) convertView.findViewById(R.id.checkinPosFlg);//签到位置状态
                holder.examineBtn = (Button) convertView.findViewById(R.id.examineBtn);//操作按钮
                holder.checkPos = (TextView) convertView.findViewById(R.id.checkPos);//签到位置名称
                holder.latitudeLongitude = (TextView) convertView.findViewById(R.id.latitudeLongitude);//签到位置
                holder.llCmpAddr = (LinearLayout) convertView.findViewById(R.id.llCmpAddr);
                holder.tvCmpAddr = (TextView) convertView.findViewById(R.id.tvCmpAddr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

                // tvCmpAddr is looked up again on reuse; the other views come from the tag.
                holder.tvCmpAddr = (TextView) convertView.findViewById(R.id.tvCmpAddr);
            }

            // Reads the outer reply list, so mTsAsignListDtos must hold at least as many entries
            // as listData.
            TSchExtPrcAsignListDto dto = mTsAsignListDtos.get(position);

            //姓名
            holder.stuName.setText(dto.stuNm);
            //学号
            holder.stuNum.setText("(" + dto.stuId + ")");
            //地址信息
            if (!StringUtil.isEmpty(dto.cmpAddr)) {
                // The address row shows only for a non-empty address and is hidden otherwise, so a
                // recycled row never keeps an old address visible.
                holder.llCmpAddr.setVisibility(View.VISIBLE);
                holder.tvCmpAddr.setText(dto.cmpAddr);
            } else {
                holder.llCmpAddr.setVisibility(View.GONE);
            }

            //签到位置
            if (!StringUtil.isEmpty(dto.checkinPos)) {
                //滞处信息
                holder.latitudeLongitude.setText(listData.get(position).get("checkinPos").toString());
                // A non-empty position is shown in blue, and a tap opens CheckInfoActivity with
                // the position, its name and indexFlg 0.
                holder.latitudeLongitude.setTextColor(getResources().getColor(R.color.blue));
                holder.latitudeLongitude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AT0151.this, CheckInfoActivity
                                .class);
                        intent.putExtra("checkinPos", listData.get(position).get
                                ("checkinPos").toString());
                        intent.putExtra("indexFlg", "0");
                        //签到位置名称
                        intent.putExtra("checkinPosNm", (String) listData.get(position).get
                                ("checkinPosNm"));
                        startActivity(intent);
                    }
                });
            } else {
                // Clicks are turned off because a recycled view may still carry a listener from an
                // earlier row.
                holder.latitudeLongitude.setText("签到坐标：");
                holder.latitudeLongitude.setTextColor(getResources().getColor(R.color.gray_text));
                holder.latitudeLongitude.setClickable(false);
            }

            //签到位置名称
            if (!StringUtil.isEmpty(dto.checkinPosNm)) {
                //签到名称
                holder.checkPos.setText(dto.checkinPosNm);
            } else {
                // An empty position name falls back to the plain label.
                holder.checkPos.setText("签到位置：");
            }
            //签到位置状态 1 待确认 ,2 已确认, 9 已驳回
            if (!StringUtil.isEmpty(dto.checkinPosFlg) && StringUtil.isEquals(dto.checkinPosFlg, "2")) {
                // Status 2 shows an orange reset button whose action sheet calls resetStuChkPos
                // with this row's student and period.
                holder.checkinPosFlg.setVisibility(View.GONE);
                holder.examineBtn.setVisibility(View.VISIBLE);
                holder.examineBtn.setText("重置地址");
                holder.examineBtn.setTextColor(getResources().getColor(R.color.orange_text));
                holder.examineBtn.setBackgroundResource(R.drawable.confirm_background);
                holder.examineBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(AT0151.this).builder().setCancelable(true).setCanceledOnTouchOutside
                                (true).addSheetItem("重置地址",
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The row's values are read at click time, using the
                                        // captured position.
                                        resetStuChkPos(listData.get(position).get("stuId").toString(), listData.get(position).get("prcPeriodId").toString());
                                    }
                                }).show();
                    }
                });

            } else if (!StringUtil.isEmpty(dto.checkinPosFlg) && StringUtil.isEquals(dto.checkinPosFlg, "1")) {

                // Status 1 shows a confirm button whose sheet offers confirm, sending flag 2, and
                // reject, sending flag 9, both for this row's seqNo and student.
                holder.checkinPosFlg.setVisibility(View.GONE);
                holder.examineBtn.setVisibility(View.VISIBLE);
                holder.examineBtn.setText("确认位置");
                holder.examineBtn.setTextColor(getResources().getColor(R.color.blue_text));
                holder.examineBtn.setBackgroundResource(R.drawable.email_background_line);
                holder.examineBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(AT0151.this).builder().setCancelable(true).setCanceledOnTouchOutside
                                (true).addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        setStuPlace(listData.get(position).get("seqNo").toString(), listData.get(position).get("stuId").toString(), "2");
                                    }
                                }).addSheetItem("驳回",
                                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                                        .OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        setStuPlace(listData.get(position).get("seqNo").toString(), listData.get(position).get("stuId").toString(), "9");
                                    }
                                }).show();
                    }
                });
            } else if (!StringUtil.isEmpty(dto.checkinPosFlg) && StringUtil.isEquals(dto.checkinPosFlg, "9")) {
                // Status 9 shows the rejected label and hides the button, so no action is offered.
                holder.checkinPosFlg.setVisibility(View.VISIBLE);
                holder.examineBtn.setVisibility(View.GONE);
                holder.checkinPosFlg.setText("已驳回");
                holder.checkinPosFlg.setTextColor(getResources().getColor(R.color.gray_text));
            } else {
                // Any other value, including null or empty, shows the not-applied label.
                holder.checkinPosFlg.setVisibility(View.VISIBLE);
                holder.examineBtn.setVisibility(View.GONE);
                holder.checkinPosFlg.setText("未申请");
                holder.checkinPosFlg.setTextColor(getResources().getColor(R.color.gray_text));
            }

            return convertView;
        }

        /**
         * Child views of one inflated row, stored in its tag so that a recycled row skips the
         * lookups.
         */
        public class ViewHolder {
            public TextView stuName;
            public TextView stuNum;
            public TextView checkinPosFlg;
            public Button examineBtn;
            public TextView checkPos;
            public TextView latitudeLongitude;
            public LinearLayout llCmpAddr;
            public TextView tvCmpAddr;
        }
    }

    /** The keyword typed into the search box, or null while it shows its hint. */
    private String typedKeyWord() {
        // Yields null for the hint word. Because the field is returned unchanged otherwise, it
        // also yields null while no keyword has been stored.
        return StringUtil.isEquals(mSearchKeyWord, "姓名") ? null : mSearchKeyWord;
    }
}
