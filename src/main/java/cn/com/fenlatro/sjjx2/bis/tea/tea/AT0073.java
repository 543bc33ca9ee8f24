/*
 * Lists students with the status of up to five of their internship plan entries, fetched page by
 * page from the wt0040 web service method getPlanSubmitStuList, and opens a detail screen when a
 * row is tapped. Setup runs initView, initData and setOnClickListener in that order, and initData
 * sends the first request for page one. Each reply in onResultReceived appends its students to two
 * parallel lists: mFinalClassStuDto for row taps and mListData for the adapter, so one index means
 * the same student in both. Confirming a period chosen through ATCommonFilter, or returning a
 * keyword from CommonSearch, clears both lists, resets the paging counters and sets mIsListInited
 * so the next reply builds a fresh adapter. Pulling up at the end of the list requests the next
 * page until mCurrentPageNo reaches mTotalPages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ClassStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ProManDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ProtocolDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ProtocolInfoPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements AT004xConst and WT0040JsonKey, so their constants are usable unqualified; the
 * activity itself is passed as the click listener in setOnClickListener and as the result listener
 * in getProManInfo.
 */
public class AT0073 extends SchBaseActivity implements AT004xConst, WT0040JsonKey {

    /**
     * Reassigned in onResultReceived to each student's stuPlanList in turn, so after a page is
     * processed it holds the plan list of that page's last student; the constructor's empty list
     * is only its starting value.
     */
    public List<Wt0040ProtocolDto> mWt0040ProtocolDtoList;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private PullToRefreshListView mlvMyReport;
    private TextView mtvNoData;
    /**
     * Every student received so far, in the same order as mListData; the row click listener
     * indexes it by the clicked position, so both lists are appended and cleared together.
     */
    private List<Wt0040ClassStuDto> mFinalClassStuDto;

    private List<Wt0040ProManDto> mWt0040ProManDtoList;
    private ReqPlanAdapter mAdapter;
    private Intent mIntent;

    /**
     * Row data for ReqPlanAdapter, one map per student with keys photoPathS, stuNm, classNm,
     * majorNm, gender and protocol; the adapter keeps this same list object, so clearing it and
     * calling notifyDataSetChanged empties the rows on screen.
     */
    private List<Map<String, Object>> mListData;
    private ListView mListView;
    // 是否初始化
    private boolean mIsListInited;
    // 总页数
    private int mTotalPages = 0;
    // 当前页
    private int mCurrentPageNo = 1;
    private JSONObject param;
    private RelativeLayout mhead;
    private TextView mtvSubmit;
    private ImageView mtvMark;
    private PopupWindow mPopupFilter;
    private LinearLayout mllInternship;
    private TextView mtvInternship;
    private LinearLayout mllDate;
    private TextView mtvSure;
    /**
     * Keyword of the current search, or null for none; the pull-to-refresh listener passes it
     * again so later pages stay within the same search.
     */
    private String mSearchKeyWord;
    /**
     * Latest page reply; its totalPageNo feeds mTotalPages, and its noData text is shown when a
     * page holds no students.
     */
    private Wt0040ProtocolInfoPagingDto mWt0040ProtocolInfoPagingDto;
    /**
     * Period id sent with every list request; initData starts it empty, and the picker reply in
     * onActivityResult replaces it.
     */
    private String mprcPeriodId;
    private EditText metSearch;

    /**
     * These lists exist before onIcCreate runs, so the click listener and the reply handler can
     * read and add to them without null checks.
     */
    public AT0073() {
        mFinalClassStuDto = new ArrayList<Wt0040ClassStuDto>();
        mWt0040ProManDtoList = new ArrayList<Wt0040ProManDto>();
        mWt0040ProtocolDtoList = new ArrayList<Wt0040ProtocolDto>();
        param = new JSONObject();
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Order matters: initView must find the views before initData writes labels and sends the
        // first request, and before setOnClickListener attaches handlers to them.
        setContentView(R.layout.activity_at0073);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty period id with the label 不限 means no period filter; both labels are set so the
        // filter button and the popup row agree.
        mprcPeriodId = "";
        mtvInternship.setText("不限");
        mtvSubmit.setText(("不限"));
        // mIsListInited makes the first reply build the adapter; mListData must exist before that
        // reply arrives, because onResultReceived adds to it.
        mIsListInited = true;
        mListData = new ArrayList<Map<String, Object>>();
        // First request, with no keyword, for page 1; the reply arrives later through
        // onResultReceived.
        getStuReqPlanInfo(null);
        if (mprcPeriodId == null) {
            mtvSubmit.setVisibility(View.INVISIBLE);
            mtvMark.setVisibility(View.INVISIBLE);
        } else {
            mtvSubmit.setVisibility(View.VISIBLE);
            mtvMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mhead = (RelativeLayout) findViewById(R.id.head);
        //筛选
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The 筛选 text set here is replaced with 不限 by initData right afterwards.
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        //向下箭头
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);
        // The popup content comes from a shared filter layout; its date row is hidden, so only the
        // period row and the confirm button are used here.
        View contentView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) contentView.findViewById(R.id.llInternship);
        mtvInternship = (TextView) contentView.findViewById(R.id.tvInternship);
        mllDate = (LinearLayout) contentView.findViewById(R.id.llDate);
        mllDate.setVisibility(View.GONE);
        mtvSure = (TextView) contentView.findViewById(R.id.tvSure);
        // The last argument makes the popup focusable, so it takes focus while it is shown.
        mPopupFilter = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);   //声明一个弹出框
        mPopupFilter.setTouchable(true);   // 设置popupwindow可点击，或者说是触屏类型
        mPopupFilter.setOutsideTouchable(true);      //设置popupwindow外部可点击
        // An outside touch dismisses the popup only when it has a background drawable on some
        // platform versions; a fully transparent color keeps that background invisible.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 设置非PopupWindow区域可触摸
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);   //设置PopupWindow弹出和关闭时的动画效果
        // Any dismissal of the popup runs filterDismissListener, which undoes the dimming applied
        // when it was opened.
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习计划");
        // The title depends on the school id: "sziit" gets 实习方案 and every other school keeps 实习计划;
        // the same check in the row click listener picks the detail screen.
        if (StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
            mtvTitle.setText("实习方案");
        }
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        // Pulling works only from the list end, so the gesture loads the next page and there is no
        // pull-down refresh.
        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        metSearch = (EditText) findViewById(R.id.etSearch);
        // Tapping this field opens CommonSearch (see onClick); the keyword that screen returns is
        // written back here.
        metSearch.setHint("姓名");

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        // Students of school "sziit" open AT0074SZ directly; for other schools AT0074 opens only
        // when at least one of the student's plan entries has a non-null teaConfirmFlg, otherwise
        // an error message says no plan was submitted.
        mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // AT0073.super is needed because, inside the anonymous listener, a plain super
                // would refer to the listener's own superclass.
                if (!StringUtil.isEquals(AT0073.super.getSchId().toString(), "sziit")) {
                    mIntent = new Intent(getActivity(), AT0074.class);
                    mIntent.putExtra("stuId", mFinalClassStuDto.get(position).stuId);
                    if (mFinalClassStuDto.size() > 0) {
                        mIntent.putExtra("prcPeriodId", mFinalClassStuDto.get(position).prcPeriodId);
                    }
                    mIntent.putExtra("stuNm", mFinalClassStuDto.get(position).stuNm);
                    // flag turns true at the first plan whose teaConfirmFlg is non-null; for
                    // example, plans with flags null, null, "0" set it at the third and stop the
                    // loop.
                    boolean flag = false;
                    for (int i = 0; i < mFinalClassStuDto.get(position).stuPlanList.size(); i++) {
                        if (mFinalClassStuDto.get(position).stuPlanList.get(i).teaConfirmFlg != null) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        startActivity(mIntent);
                    } else {
                        showErrorMsg("该生未提交过实习计划");
                    }
                } else {
                    mIntent = new Intent(getActivity(), AT0074SZ.class);
                    if (mFinalClassStuDto.size() > 0) {
                        mIntent.putExtra("prcPeriodId", mFinalClassStuDto.get(position).prcPeriodId);
                    }
                    mIntent.putExtra("stuId", mFinalClassStuDto.get(position).stuId);
                    startActivity(mIntent);
                }
            }
        });

        // metSearch, tvSubmit, llInternship and tvSure all reach onClick below, which tells them
        // apart by view id.
        metSearch.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // Opens the popup under the header and dims the llPrc area to half opacity until
                // dismissal restores it.
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            case R.id.llInternship:
                // Request code 3 marks the period picker reply in onActivityResult; the current
                // period id is passed along with the request.
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            // Confirming the filter restarts paging: both lists are emptied, the counters go back
            // to total 0 and page 1, and mIsListInited forces a new adapter on the next reply.
            // Notifying the old adapter first clears the rows on screen, and dropping the keyword
            // means the reload uses only the period filter.
            case R.id.tvSure:
                mPopupFilter.dismiss();
                mListData.clear();
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mSearchKeyWord = null;
                getStuReqPlanInfo(null);
                break;
            case R.id.etSearch:
                Intent intentSearch = new Intent(this, CommonSearch.class);
                // Extra "1" carries the hint text 姓名; the reply is handled under resultCode 1 in
                // onActivityResult, not by matching request code 1013.
                intentSearch.putExtra("1", "姓名");
                startActivityForResult(intentSearch, 1013);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a data intent there is nothing to apply, so neither branch runs.
        if (data != null) {
            // The period choice only updates mprcPeriodId and both labels; the list reloads later,
            // when tvSure is tapped.
            if (requestCode == 3) {
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
                mtvSubmit.setText(data.getExtras().getString("prcPeriodCtg"));
            }
            // This branch keys on resultCode 1, independent of the request code; the keyword is
            // read from extra FT-XIAOQI_WS and triggers the same reset as tvSure before reloading.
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
                // A returned keyword equal to the hint text 姓名 counts as no keyword, so the full
                // list reloads instead of a search.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    mSearchKeyWord = null;
                    getStuReqPlanInfo(null);
                } else {
                    getStuReqPlanInfo(mSearchKeyWord);
                }
            }
        }
    }

    /**
     * Sends a wt0040 getProManInfo request for the base activity's period id on the shared thread
     * pool; onResultReceived has no case for that method name, so its reply falls to the default
     * branch.
     */
    private void getProManInfo() {
        JSONObject jsonParam = new JSONObject();
        super.setJSONObjectItem(jsonParam, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "wt0040", "getProManInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Builds the page request from the keyword (null means none), role id, period id and both
     * paging counters as decimal strings, for example total_pages "0" and current_page_no "1" on
     * the first call. It runs on asyncThreadPool, and the reply reaches onResultReceived with
     * methodName getPlanSubmitStuList; the listener comes from thisList, given the page number at
     * send time.
     */
    private void getStuReqPlanInfo(String searchKeyWord) {
        JSONObject jsonParam = new JSONObject();
        super.setJSONObjectItem(jsonParam, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(jsonParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(jsonParam, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(jsonParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jsonParam, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "wt0040", "getPlanSubmitStuList");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A "SYSTEM_ERR" result ends any refresh and steps back a page advanced by a pull, without
        // touching the list.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if (StringUtil.isEquals(methodName, "getPlanSubmitStuList") && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvMyReport.onRefreshComplete();
            return;
        }
        switch (methodName) {
            case "getPlanSubmitStuList":
                // Each reply is parsed into Wt0040ProtocolInfoPagingDto, and every page overwrites
                // mTotalPages with its totalPageNo.
                mWt0040ProtocolInfoPagingDto = WSHelper.getResData(result,
                        new TypeToken<Wt0040ProtocolInfoPagingDto>() {
                        }.getType());

                mTotalPages = mWt0040ProtocolInfoPagingDto.totalPageNo;
                List<Wt0040ClassStuDto> wt0040StuDtoList = mWt0040ProtocolInfoPagingDto.wt0040StuDtoList;


                // A non-empty page is appended to what is already shown; an empty one shows the
                // server's noData text in place of the list.
                if (wt0040StuDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvMyReport.setVisibility(View.VISIBLE);
                    // Students go into mFinalClassStuDto and mListData in the same order, which
                    // keeps row positions aligned for the click listener.
                    for (Wt0040ClassStuDto item : wt0040StuDtoList) {
                        mFinalClassStuDto.add(item);
                    }
                    for (Wt0040ClassStuDto item : wt0040StuDtoList) {
                        //参数实例化
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Key photoPathS holds the photoPathM value, and getView reads it under
                        // that key.
                        map.put("photoPathS", item.photoPathM);
                        map.put("stuNm", item.stuNm);
                        map.put("classNm", item.classNm);
                        map.put("majorNm", item.majorNm);
                        map.put("gender", item.gender);
                        mWt0040ProtocolDtoList = item.stuPlanList;
                        map.put("protocol", mWt0040ProtocolDtoList);
                        // Starts a background download of each photo into the wt0040 temp image
                        // folder, named by the last path segment; for example, a/b/p.jpg is saved
                        // as p.jpg. getView loads the path again with a leading slash added, which
                        // keeps the same file name.
                        if (!StringUtil.isBlank(item.photoPathM)) {
                            ImageUtil.AsyncBitMap loadBitmap = new ImageUtil.AsyncBitMap(
                                    getActivity(), item.photoPathM, FileUtil.getTempImagePath("wt0040"),
                                    item.photoPathM.substring(item.photoPathM.lastIndexOf("/") + 1));
                            asyncThreadPool.execute(loadBitmap);
                        }
                        mListData.add(map);
                    }
                    // Only the first reply after a reset builds the adapter and the refresh
                    // listener; later pages just notify the existing adapter, which shares
                    // mListData.
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new ReqPlanAdapter(getActivity(), mListData);
                        mListView = mlvMyReport.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // Another page is requested while the current page differs from
                                // the total. With 3 pages, pulls at pages 1 and 2 fetch pages 2
                                // and 3, and a pull at page 3 only shows the no-more-data message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getStuReqPlanInfo(mSearchKeyWord);
                                } else {
                                    // When there is no next page, the pull indicator is closed and
                                    // the message shown after 1000 ms instead of at once.
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvMyReport.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                        // The same adapter is set both on the inner ListView and on the
                        // PullToRefreshListView wrapper.
                        mlvMyReport.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mlvMyReport.onRefreshComplete();
                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText(mWt0040ProtocolInfoPagingDto.noData);
                    mlvMyReport.setVisibility(View.GONE);
                    // An empty page fetched by a pull moves the counter back, so the next pull
                    // asks for the same page again; on page 1 the counter stays at 1.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mlvMyReport.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fades the llPrc area by setting its alpha, for example 0.5 while the filter popup is shown
     * and 1 when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        View view = findViewById(R.id.llPrc);
        view.setAlpha(bgAlpha);
    }

    /**
     * Runs on every dismissal of the filter popup, whether by outside touch or by tvSure; it
     * restores full opacity, clears llPrc's background and resets the arrow icon.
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
     * Binds each map in the shared mListData to an item_at0073 row: name, major, class, a photo or
     * a gender-based default head, and up to five plan labels styled by confirmation state.
     */
    private class ReqPlanAdapter extends BaseAdapter {
        private List<Map<String, Object>> listData;
        private Context context;

        private ReqPlanAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Rows are recycled through the ViewHolder stored as the view tag, so everything below
            // is rebound on every call; a recycled row still shows its previous student until
            // then.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0073, null);
                viewHolder = new ViewHolder();
                viewHolder.civUserImg = (CircleImageView) convertView.findViewById(R.id.civUserImg);
                viewHolder.tvStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
                viewHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
                viewHolder.tvReqPlan1 = (TextView) convertView.findViewById(R.id.tvReqPlan1);
                viewHolder.tvReqPlan2 = (TextView) convertView.findViewById(R.id.tvReqPlan2);
                viewHolder.tvReqPlan3 = (TextView) convertView.findViewById(R.id.tvReqPlan3);
                viewHolder.tvReqPlan4 = (TextView) convertView.findViewById(R.id.tvReqPlan4);
                viewHolder.tvReqPlan5 = (TextView) convertView.findViewById(R.id.tvReqPlan5);
                viewHolder.tvReqPlan1.setVisibility(View.INVISIBLE);
                viewHolder.tvReqPlan2.setVisibility(View.INVISIBLE);
                viewHolder.tvReqPlan3.setVisibility(View.INVISIBLE);
                viewHolder.tvReqPlan4.setVisibility(View.INVISIBLE);
                viewHolder.tvReqPlan5.setVisibility(View.INVISIBLE);
                viewHolder.llReqStyle = (LinearLayout) convertView.findViewById(R.id.llReqStyle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvStuNm.setText(listData.get(position).get("stuNm").toString());
            viewHolder.tvDepartment.setText(listData.get(position).get("majorNm").toString());
            viewHolder.tvClass.setText(listData.get(position).get("classNm").toString());
            String photo = "/" + (String) listData.get(position).get("photoPathS");
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathS"))) {
                ImageUtil.AsyncBitMap loadBitmap = new ImageUtil.AsyncBitMap(
                        getActivity(), photo, FileUtil.getTempImagePath("wt0040"),
                        photo.substring(photo.lastIndexOf("/") + 1));
                loadBitmap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // Gender "1" gets common_default_head_pic and any other value gets the
                        // woman variant; the same rule applies on load failure and when there is
                        // no photo.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(viewHolder.civUserImg, bmp);
                    }
                });
                loadBitmap.bindTo(viewHolder.civUserImg);
                BaseActivity.asyncThreadPool.execute(loadBitmap);
            } else {
                ImageUtil.AsyncBitMap.unbind(viewHolder.civUserImg);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            // 设置同意状态
            List<Wt0040ProtocolDto> listTemp = (List<Wt0040ProtocolDto>) listData.get(position).get("protocol");
            // At most five plans are shown because the row has five labels; seven plans, for
            // example, give listSize 5, and plans six and seven are not displayed.
            int listSize = 0;
            if (listTemp.size() > 5) {
                listSize = 5;
            } else {
                listSize = listTemp.size();
            }
            // All five labels are hidden first, so a recycled row keeps none of its previous
            // student's labels.
            viewHolder.tvReqPlan1.setVisibility(View.INVISIBLE);
            viewHolder.tvReqPlan2.setVisibility(View.INVISIBLE);
            viewHolder.tvReqPlan3.setVisibility(View.INVISIBLE);
            viewHolder.tvReqPlan4.setVisibility(View.INVISIBLE);
            viewHolder.tvReqPlan5.setVisibility(View.INVISIBLE);
            // The cases have no break, so each case also runs every lower case: listSize 3 fills
            // and shows labels 3, 2 and 1, leaving 4 and 5 hidden.
            switch (listSize) {
                case 5:
                    viewHolder.tvReqPlan5.setText(listTemp.get(4).subNm);
                    viewHolder.tvReqPlan5.setVisibility(View.VISIBLE);
                case 4:
                    viewHolder.tvReqPlan4.setText(listTemp.get(3).subNm);
                    viewHolder.tvReqPlan4.setVisibility(View.VISIBLE);
                case 3:
                    viewHolder.tvReqPlan3.setText(listTemp.get(2).subNm);
                    viewHolder.tvReqPlan3.setVisibility(View.VISIBLE);
                case 2:
                    viewHolder.tvReqPlan2.setText(listTemp.get(1).subNm);
                    viewHolder.tvReqPlan2.setVisibility(View.VISIBLE);
                case 1:
                    viewHolder.tvReqPlan1.setText(listTemp.get(0).subNm);
                    viewHolder.tvReqPlan1.setVisibility(View.VISIBLE);
                default:
                    break;

            }
            // Each label is styled separately: it goes through setSure only if its plan exists and
            // has a non-empty createDt, otherwise it gets the plain gray style. With two plans
            // where only the first has a createDt, label 1 goes through setSure and labels 2 to 5
            // are gray.
            if (listTemp == null || listTemp.size() == 0) {
                resetBorder(viewHolder.tvReqPlan1);
                resetBorder(viewHolder.tvReqPlan2);
                resetBorder(viewHolder.tvReqPlan3);
                resetBorder(viewHolder.tvReqPlan4);
                resetBorder(viewHolder.tvReqPlan5);
            } else {

                if (listTemp.size() >= 1 && !StringUtil.isEmpty(listTemp.get(0).createDt)) {
                    setSure(listTemp, 0, viewHolder.tvReqPlan1);
                } else {
                    resetBorder(viewHolder.tvReqPlan1);
                }

                if (listTemp.size() >= 2 && !StringUtil.isEmpty(listTemp.get(1).createDt)) {
                    setSure(listTemp, 1, viewHolder.tvReqPlan2);
                } else {
                    resetBorder(viewHolder.tvReqPlan2);
                }

                if (listTemp.size() >= 3 && !StringUtil.isEmpty(listTemp.get(2).createDt)) {
                    setSure(listTemp, 2, viewHolder.tvReqPlan3);
                } else {
                    resetBorder(viewHolder.tvReqPlan3);
                }

                if (listTemp.size() >= 4 && !StringUtil.isEmpty(listTemp.get(3).createDt)) {
                    setSure(listTemp, 3, viewHolder.tvReqPlan4);
                } else {
                    resetBorder(viewHolder.tvReqPlan4);
                }

                if (listTemp.size() >= 5 && !StringUtil.isEmpty(listTemp.get(4).createDt)) {
                    setSure(listTemp, 4, viewHolder.tvReqPlan5);
                } else {
                    resetBorder(viewHolder.tvReqPlan5);
                }
            }


            return convertView;
        }

        /**
         * Picks a label's style from teaConfirmFlg. If it is null, a label whose plan has a subId
         * gets the gray style and one without is removed from the layout; "0" gives red with the
         * fault icon, "1" green with the shixijihua_right icon, and "9" orange with the waiting
         * icon. Any other value leaves the style unchanged.
         */
        private void setSure(List<Wt0040ProtocolDto> listTemp, int index, TextView tvReqPlan) {
            if (listTemp.get(index).teaConfirmFlg == null) {
                if (listTemp.get(index).subId != null) {
                    resetBorder(tvReqPlan);
                } else {
                    tvReqPlan.setVisibility(View.GONE);
                }

            } else {
                if (StringUtil.isEquals(listTemp.get(index).teaConfirmFlg, "0")) {
                    resetRedBorder(tvReqPlan);
                } else if (StringUtil.isEquals(listTemp.get(index).teaConfirmFlg, "1")) {
                    resetGreenBorder(tvReqPlan);
                } else if (StringUtil.isEquals(listTemp.get(index).teaConfirmFlg, "9")) {
                    setBorder(tvReqPlan);
                }
            }
        }

        /**
         * Holds one row's views, so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            private CircleImageView civUserImg;
            private TextView tvStuNm;
            private TextView tvDepartment;
            private TextView tvClass;
            private TextView tvCompany;
            private TextView tvReqPlan1;
            private TextView tvReqPlan2;
            private TextView tvReqPlan3;
            private TextView tvReqPlan4;
            private TextView tvReqPlan5;
            private LinearLayout llReqStyle;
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
            // Ids are the row positions, which refer to different students once the lists are
            // cleared and reloaded.
            return position;
        }


        /**
         * Each styled setter sets the text color, a left icon and the background. setBounds is
         * required because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws the
         * drawable with the bounds it already has.
         */
        private void setBorder(TextView textView) {
            textView.setTextColor(ColorUtil
                    .getColor(getActivity(), R.color.orange_text));
            Drawable dwLeftRight = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.waiting);
            dwLeftRight.setBounds(0, 0, dwLeftRight.getIntrinsicWidth(), dwLeftRight.getIntrinsicHeight());
            textView.setCompoundDrawables(dwLeftRight, null, null, null);
            textView.setCompoundDrawablePadding(5);
            textView.setBackgroundResource(R.drawable.common_edit_state_org_bg);
        }

        /**
         * The gray style removes any icon, so a label that was red, green or orange loses its icon
         * when rebound to an unconfirmed plan.
         */
        private void resetBorder(TextView textView) {
            textView.setTextColor(ColorUtil
                    .getColor(getActivity(), R.color.gray_text));
            textView.setCompoundDrawables(null, null, null, null);
            textView.setBackgroundResource(R.drawable.tea_textview_line_gray);
        }

        private void resetRedBorder(TextView textView) {
            textView.setTextColor(ColorUtil
                    .getColor(getActivity(), R.color.red_text));
            Drawable dwLeftRight = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.fault);
            dwLeftRight.setBounds(0, 0, dwLeftRight.getIntrinsicWidth(), dwLeftRight.getIntrinsicHeight());
            textView.setCompoundDrawables(dwLeftRight, null, null, null);
            textView.setCompoundDrawablePadding(5);
            textView.setBackgroundResource(R.drawable.common_red_bg);
        }

        private void resetGreenBorder(TextView textView) {
            textView.setTextColor(ColorUtil
                    .getColor(getActivity(), R.color.green_text));
            Drawable dwLeftRight = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.shixijihua_right);
            dwLeftRight.setBounds(0, 0, dwLeftRight.getIntrinsicWidth(), dwLeftRight.getIntrinsicHeight());
            textView.setCompoundDrawables(dwLeftRight, null, null, null);
            textView.setCompoundDrawablePadding(5);
            textView.setBackgroundResource(R.drawable.common_green_bg);
        }

    }
}
