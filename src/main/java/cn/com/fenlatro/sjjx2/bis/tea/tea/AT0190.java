/*
 * Lists students' monthly salary reports for one practice period, filtered by verify status, month
 * and an optional name-or-number keyword, and lets one role approve or reject pending reports in
 * bulk. getPrcConInfo writes the filters and page number into the shared param object and posts it
 * on asyncThreadPool. Each "getStuSalaryList" reply is appended to mTsAsignListDtos, which
 * ConfirmLocationAdapter reads directly. Ticked rows collect in salarySelectedList, which
 * checkManySalaryInfo sends, and a successful send reloads from page one. Every filter change
 * repeats one reset (clear rows and selection, page 1, mIsListInited true, fetch), and onIcCreate
 * must run initView before initData because initData reads the views.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CustomDialog;
import cn.com.fenlatro.sjjx2.bis.tea.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040PageDto;
import cn.com.fenlatro.sjjx2.bis.tea.wst0040.Ws0040SalaryListDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * T0190 薪资确认
 *
 */
public class AT0190 extends SchBaseActivity implements AT004xConst {

    private RelativeLayout          mhead;
    private Intent                  mIntent;
    private TextView                mtvSubmit;
    private LinearLayout            mllInternship;
    private TextView                mtvInternship;
    private TextView                mtvDate;
    private LinearLayout            mllDate;
    private TextView                mtvSure;
    private PopupWindow             mPopupFilter;

    private ListView                mListView;
    private List<Map<String, Object>> mListData;

    private PullToRefreshListView   mlvMyAgreement;
    private ConfirmLocationAdapter mAdapter;
    private ImageButton             mibBackOrMenu;
    private ImageButton             mibAddOrEdit;

    /**
     * True means the next non-empty list reply must build the adapter and the pull-up listener;
     * each reset sets it back so the list is wired once per reload.
     */
    private boolean                 mIsListInited;
    private TextView                mtvTitle;
    private TextView                mtvNoData;
    private EditText                metSearch;
    private String                  mSearchKeyWord;
    private String                  seqNo;
    /**
     * Total pages from the latest list reply; zero until the first reply after a reset.
     */
    private int                     mTotalPages   = 0;
    /**
     * One-based page requested next; a pull-up raises it and a failed list request lowers it
     * again.
     */
    private int                     mCurrentPageNo = 1;
    private LinearLayout            mllMonth;
    private TextView                mtvMonth;
    private CustomDatePicker        customDatePicker1;
    private String                  mTermBeginDate;
    private String                  mTermEndDate;
    private String                  mdateString;


    private Button                  mBtnHasPos;
    private Button                  mBtnPlan;
    /**
     * Sent as verifyFlg: "9" asks for pending reports (left tab), "1" for agreed ones (right tab).
     */
    private String                  confirmStatus;
    /**
     * Rows from every loaded page, appended in order; the adapter, the item click and the
     * select-all logic all index into this one list.
     */
    private List<Ws0040SalaryListDto> mTsAsignListDtos = new ArrayList<Ws0040SalaryListDto>();

    /**
     * DTOs ticked for the bulk check, kept without duplicates by contains() checks; cleared on
     * every reload and after a successful bulk check.
     */
    private List<Ws0040SalaryListDto> salarySelectedList = new ArrayList<Ws0040SalaryListDto>();
    private List<Ws0040SalaryListDto> salaryListDtoList;
    private Ws0040PageDto pageDto;
    /**
     * Shared by all list requests, so each call to getPrcConInfo overwrites every key it sets
     * instead of building a new object.
     */
    private JSONObject             param             = new JSONObject();
    private PopupWindow             mPopWindow;
    private ImageView               mtvMark;

    // 全选
    private Button                  allBtn;
    // 确定
    private Button                  sureBtn;
    private LinearLayout allSelectLL;
    private LinearLayout llSubmit;
    private LinearLayout llSearch;
    /**
     * Practice period sent as prcPeriodId; it comes from the intent, the base class or the period
     * filter result.
     */
    private String mprcPeriodId;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The pending tab starts highlighted to match confirmStatus "9", which is set below before
        // the first request.
        mBtnHasPos.setSelected(true);
        mBtnPlan.setSelected(false);
        //实习期间管理传参    实习期间管理点击进来的状态需考虑-带入实习期间 取消了学期状态
        String prcPeriod = getIntent().getStringExtra("prcPeriod");
        // Without a "prcPeriod" extra the base class supplies the period; with one, the period and
        // its label come from the intent and the submit bar and search row are hidden.
        if (StringUtil.isEmpty(prcPeriod)){
            mprcPeriodId = super.getPrcPeriodId();
            mtvInternship.setText(super.getPrcPeriodCtg());
        }else {
            //滚动首页进来的
            llSubmit.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            mprcPeriodId = prcPeriod;
            mtvInternship.setText(getIntent().getStringExtra("prcPeriodCtg"));
        }

        mIsListInited = true;
        // Must be set before getPrcConInfo, which reads it as verifyFlg.
        confirmStatus = "9";
        mListData = new ArrayList<Map<String, Object>>();

        mSearchKeyWord = getIntent().getStringExtra("searchKeyWord");
        // The first request reads mtvMonth, so its text at this point comes from the layout; "不限"
        // means no month filter.
        getPrcConInfo(mSearchKeyWord);
        // The term dates are read only by the month picker, so loading them after the first
        // request has no effect on it.
        mTermBeginDate = super.getTermBeginDate();
        mTermEndDate = super.getTermEndDate();

        super.getSharedPreferences(this);
    }

    /**
     * 获取薪资列表信息
     *@param  searchKeyWord 搜索关键字
     *
     */
    private void getPrcConInfo(String searchKeyWord) {

        // The "9"/"1" tab status filters which reports the server returns.
        super.setJSONObjectItem(param,"verifyFlg",confirmStatus);
        super.setJSONObjectItem(param,"searchKeyWord",searchKeyWord);
        // "不限" sends an empty month; otherwise the shown "yyyy-MM" text is sent as "yyyyMM" by
        // dropping the dash.
        if(StringUtil.isEquals(mtvMonth.getText().toString(),"不限")){
            super.setJSONObjectItem(param,"salaryMonth","");
        }else{
            super.setJSONObjectItem(param,"salaryMonth",mtvMonth.getText().toString().replace("-",""));
        }
        super.setJSONObjectItem(param,"prcPeriodId",mprcPeriodId); //每次进入该画面默认为本学期
        super.setJSONObjectItem(param,"roleId",super.getRoleId());
        // The page number travels as a string.
        super.setJSONObjectItem(param,"current_page_no",String.valueOf(mCurrentPageNo));
        WebServiceTool wst = new WebServiceTool(this, param, "wc0030", "getStuSalaryList");
        // The listener is built from the page being requested; the reply is handled by the
        // "getStuSalaryList" case below.
        wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(wst);
    }


    /**
     * 首页底部批量审核事件（包括同意或者驳回）
     *
     * @param checkFlg 是否同意 0:驳回，1:同意
     * @param mark 备注信息
     */
    private void checkManySalaryInfo(String checkFlg,String mark) {
        // 请求数据
        JSONObject param = new JSONObject();


        // A fresh param object is used here so the list filters in the shared field are not sent
        // with the check; the selection is serialized as one JSON string.
        super.setJSONObjectItem(param, "checkSalaryInfo", super.changeToJsonStr(salarySelectedList));

        // "1" approves and "0" rejects, as passed in from the action sheet handlers.
        super.setJSONObjectItem(param, "verifyFlg", checkFlg);
        super.setJSONObjectItem(param, "verifyRemark", mark);

        WebServiceTool wst = new WebServiceTool(this, param, "wc0030", "checkManySalaryInfo");
        // This activity receives the reply under method "checkManySalaryInfo", which clears and
        // reloads the list.
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);

    }




    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result leaves the list as it was. For the salary list it ends the refresh
        // spinner and steps back a page advanced by a pull; any other one is ignored.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (method) {
                case "getStuSalaryList":
                    pageDto = WSHelper.getResData(result,new TypeToken<Ws0040PageDto>() {}.getType());
                    // The total is refreshed on every page so the pull-up stop condition follows
                    // the server.
                    mTotalPages = pageDto.totalPageNo;
                    salaryListDtoList = pageDto.detailDtoList;
                    if (salaryListDtoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyAgreement.setVisibility(View.VISIBLE);


                        // Appending rather than replacing is what makes pull-up paging grow the
                        // list; a reset must clear it first.
                        for (Ws0040SalaryListDto ws0040SalaryListDto : salaryListDtoList) {
                            mTsAsignListDtos.add(ws0040SalaryListDto);
                        }

                        //已同意的数据 不能全选
                        if(StringUtil.isEquals(salaryListDtoList.get(0).verifyFlg,"1")){
                            allSelectLL.setVisibility(View.GONE);
                        }else{
                            //仅该角色可批量审核薪资
                            if(StringUtil.isEquals(super.getRoleId(),ZjyRole.XNZDJS.getRoleId()))
                                allSelectLL.setVisibility(View.VISIBLE);
                            else
                                allSelectLL.setVisibility(View.GONE);
                        }

                        // Adapter, list view binding and refresh listener are set only on the
                        // first non-empty reply after a reset.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new ConfirmLocationAdapter(this.getActivity());
                            mListView = mlvMyAgreement.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Example with 3 total pages: pulls on pages 1 and 2 request
                                    // pages 2 and 3; a pull on page 3 closes the spinner after
                                    // 1000 ms and shows the no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getPrcConInfo(typedKeyWord());// 加载下一页
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            public void run() {
                                                mlvMyAgreement.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }

                                }
                            });
                        }
                        // Redraws with the appended rows and ends any pull spinner.
                        mAdapter.notifyDataSetChanged();
                        mlvMyAgreement.onRefreshComplete();

                    } else if (!mTsAsignListDtos.isEmpty()) {
                        mlvMyAgreement.onRefreshComplete();
                    } else {
                        // Nothing loaded at all: the server's noData text replaces the list and
                        // the bulk bar is hidden.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(pageDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                        allSelectLL.setVisibility(View.GONE);
                    }
                    break;
                case "checkManySalaryInfo":
                    // After a bulk check the rows and selection are dropped, paging is reset and
                    // the list is fetched again with the current keyword.
                    if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                        mTsAsignListDtos.clear();
                    if(salarySelectedList != null&&salarySelectedList.size() > 0)
                        salarySelectedList.clear();
                    if(mAdapter !=null)
                        mAdapter.notifyDataSetChanged();
                    // 刷新页面
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mIsListInited = true;
                    getPrcConInfo(typedKeyWord());
                    break;
            }
        } else if (StringUtil.isEquals(method, "getStuSalaryList")) {
            // Undoes the pull-up increment so the same page is requested on the next pull; page 1
            // is never lowered.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvMyAgreement.onRefreshComplete();
        }
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView)findViewById(R.id.tvMark);


        // The filter popup's views are found in this inflated layout, not in the activity, so they
        // exist before the popup is first shown.
        View contentView = getLayoutInflater().inflate(
                R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) contentView
                .findViewById(R.id.llInternship);
        mtvInternship = (TextView) contentView.findViewById(R.id.tvInternship);
        mtvDate = (TextView) contentView.findViewById(R.id.tvDate);
        mllDate = (LinearLayout) contentView.findViewById(R.id.llDate);
        // The day picker row is hidden; this screen filters by month through the llAt0045Date row
        // instead.
        mllDate.setVisibility(View.GONE);
        mtvDate.setVisibility(View.GONE);
        mtvDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        mllMonth = (LinearLayout)contentView.findViewById(R.id.llAt0045Date);
        mllMonth.setVisibility(View.VISIBLE);

        mtvMonth = (TextView)contentView.findViewById(R.id.tvAt0045Date);
        mtvSure = (TextView) contentView.findViewById(R.id.tvSure);

        // Full width, content height and focusable, so it takes touches while open.
        mPopupFilter = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置空的背景，如果不设置，点击外部区域无法dismiss
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);

        // Dismissing restores the dimmed content to full opacity.
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // Only pulling from the bottom is enabled, which this screen uses for loading the next
        // page.
        mlvMyAgreement = (PullToRefreshListView)findViewById(R.id.lvMyReport);
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


        metSearch = (EditText) findViewById(R.id.etSearch);
        // This hint text doubles as the "no keyword" marker compared against mSearchKeyWord
        // elsewhere.
        metSearch.setHint("学生姓名或学号");
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        mBtnHasPos = (Button) findViewById(R.id.btnHasPos);
        mBtnPlan = (Button) findViewById(R.id.btnPlan);
        allSelectLL = (LinearLayout)findViewById(R.id.allSelectLL);
        allBtn = (Button)findViewById(R.id.all);
        sureBtn = (Button)findViewById(R.id.sure);

        llSubmit = (LinearLayout) findViewById(R.id.llSubmit);


    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        mllDate.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mBtnHasPos.setOnClickListener(this);
        mBtnPlan.setOnClickListener(this);
        mllMonth.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);


        // The clicked position indexes mTsAsignListDtos; the report's salaryMonth is passed under
        // the "wfNo" key, and request code 27 is used for the result.
        mlvMyAgreement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Intent intent = new Intent(AT0190.this, AT0192.class);
                intent.putExtra("wfNo", mTsAsignListDtos.get(position).salaryMonth);
                intent.putExtra("stuId", mTsAsignListDtos.get(position).stuId);
                intent.putExtra("prcPeriodId", mTsAsignListDtos.get(position).prcPeriodId);
                startActivityForResult(intent,27);
            }

        });

    }

    /**
     * 点击底部合单模式
     */
    public void btnEditList() {
        // Toggles bulk mode; select all and select none do nothing while flage is false.
        mAdapter.flage = !mAdapter.flage;
        boolean flage = mAdapter.flage;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击底部全选
     */
    public void btnSelectAllList(View view) {
        if (mAdapter.flage) {
            for (int i = 0;i<mTsAsignListDtos.size();i++) {
                // Only pending ("9") rows get ticked; every other row is unticked.
                if(StringUtil.isEquals(mTsAsignListDtos.get(i).verifyFlg,"9")){
                    mTsAsignListDtos.get(i).isCheck = true;
                }else{
                    mTsAsignListDtos.get(i).isCheck = false;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }



    /**
     * 点击底部全不选
     */
    public void btnNoLis(View view) {
        // Unticks every row; the caller clears salarySelectedList itself.
        if (mAdapter.flage) {
            for (int i = 0;i<mTsAsignListDtos.size();i++) {
                mTsAsignListDtos.get(i).isCheck = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * True means the next tap on the all button selects; false means it clears.
     */
    private boolean isAllSelected = true;
    private boolean isShow = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // Selecting ticks pending rows and then copies them into the selection by hand,
                // because getView removes the checkbox listener before calling setChecked, so
                // redrawn ticks never reach salarySelectedList.
                if(isAllSelected){
                    if (mAdapter.flage) {
                        btnSelectAllList(v);
                    }
                    if (mAdapter.flage) {
                        for (int i = 0; i < mTsAsignListDtos.size(); i++) {
                            if (mTsAsignListDtos.get(i).isCheck == true && !salarySelectedList.contains(mTsAsignListDtos.get(i))) {
                                salarySelectedList.add(mTsAsignListDtos.get(i));
                            }
                        }
                    }
                    // If no pending rows were found the label stays "全选", yet the flag still
                    // flips, so the next tap runs the clear branch.
                    if(salarySelectedList != null&&salarySelectedList.size() > 0)
                        allBtn.setText("取消全选");
                    else
                        allBtn.setText("全选");
                    isAllSelected = false;
                }else{
                    btnNoLis(v);
                    salarySelectedList.clear();
                    allBtn.setText("全选");
                    isAllSelected = true;
                }
                mAdapter.notifyDataSetChanged();

                break;
            // Pending tab: status "9", full reset and reload with the current keyword, and the
            // bulk bar shown only for the XNZDJS role.
            case R.id.btnHasPos:
                mBtnHasPos.setSelected(true);
                mBtnPlan.setSelected(false);
                mBtnHasPos.setTextColor(ColorUtil.getColor(AT0190.this.getActivity(), R.color.white));
                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(AT0190.this.getActivity(), R.color.blue));
                confirmStatus = "9";
                salarySelectedList.clear();
                if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                    mTsAsignListDtos.clear();
                // 刷新页面
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                // The hint string stored as the keyword means no keyword, so the box is emptied
                // and null is sent.
                if(StringUtil.isEquals(mSearchKeyWord,"学生姓名或学号")){
                    metSearch.setHint("学生姓名或学号");
                    metSearch.setText("");
                    getPrcConInfo(null);
                }else{
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }
                if(StringUtil.isEquals(super.getRoleId(),ZjyRole.XNZDJS.getRoleId()))
                    allSelectLL.setVisibility(View.VISIBLE);
                else
                    allSelectLL.setVisibility(View.GONE);
                break;
            // Agreed tab: status "1" and the same reset and reload; the bulk bar is always hidden
            // since agreed rows cannot be ticked.
            case R.id.btnPlan:
                mBtnHasPos.setSelected(false);
                mBtnPlan.setSelected(true);
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(AT0190.this.getActivity(), R.color.white));
                mBtnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnHasPos.setTextColor(ColorUtil.getColor(AT0190.this.getActivity(), R.color.blue));
                confirmStatus = "1";
                salarySelectedList.clear();
                if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                    mTsAsignListDtos.clear();
                // 刷新页面
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                if(StringUtil.isEquals(mSearchKeyWord,"学生姓名或学号")){
                    metSearch.setHint("学生姓名或学号");
                    metSearch.setText("");
                    getPrcConInfo(null);
                }else{
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }

                allSelectLL.setVisibility(View.GONE);
                break;
            case R.id.etSearch: {
                // Opens the search screen with request code 1013; its keyword returns through
                // result code 1 in onActivityResult.
                Intent intent = new Intent(this, CommonSearch.class);
                intent.putExtra("1", "学生姓名或学号");
                startActivityForResult(intent, 1013);
                break;
            }
            case R.id.sure:
                // With no row selected only an error message is shown.
                if(salarySelectedList !=null && salarySelectedList.size() > 0){

                    // Two-step flow: pick approve or reject, enter a remark, then confirm once
                    // more before checkManySalaryInfo runs.
                    new ActionSheetDialog(AT0190.this).builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                                    .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    View dialog = View.inflate(AT0190.this, R.layout.dialog_unagree_layout, null);
                                                    CustomDialog.Builder builder = new CustomDialog.Builder(AT0190.this);
                                                    final EditText tvRemarks = (EditText) dialog.findViewById(R.id.tvRemarks);
                                                    tvRemarks.setHint("请输入验证备注");
                                                    builder.setTitle("验证备注").setContentView(dialog)
                                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, int which) {
                                                                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AT0190.this);
                                                                    builder.setMessage("确定提交所选数据吗？");
                                                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface mdialog, int which) {
                                                                            // Approve sends "1" with the trimmed remark, which
                                                                            // may be empty, then closes the remark dialog.
                                                                            checkManySalaryInfo("1",tvRemarks.getText().toString().trim());
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface mdialog, int which) {

                                                                        }
                                                                    });
                                                                    builder.show();
                                                                }
                                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).create().show();
                                                }
                                            })
                                    .addSheetItem("驳回", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    View dialog = View.inflate(AT0190.this, R.layout.dialog_unagree_layout, null);
                                                    CustomDialog.Builder builder = new CustomDialog.Builder(AT0190.this);
                                                    final EditText tvRemarks = (EditText) dialog.findViewById(R.id.tvRemarks);
                                                    tvRemarks.setHint("请输入验证备注");
                                                    builder.setTitle("验证备注").setContentView(dialog)
                                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                public void onClick(final DialogInterface dialog, int which) {
                                                                    // A reject needs a remark: an empty one turns the
                                                                    // hint red and keeps the dialog open.
                                                                    if (StringUtil.isEmpty(tvRemarks.getText().toString().trim())) {
                                                                        tvRemarks.setHint("验证备注不能为空");
                                                                        tvRemarks.setHintTextColor(ColorUtil.getColor(AT0190.this.getActivity(), R.color.red));
                                                                    } else {
                                                                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AT0190.this);
                                                                        builder.setMessage("确定提交所选数据吗？");
                                                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface mdialog, int which) {
                                                                                // Reject sends "0" with the non-empty trimmed
                                                                                // remark.
                                                                                checkManySalaryInfo("0",tvRemarks.getText().toString().trim());
                                                                                dialog.dismiss();
                                                                            }
                                                                        });
                                                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface mdialog, int which) {

                                                                            }
                                                                        });
                                                                        builder.show();
                                                                    }
                                                                }
                                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            }).create().show();
                                                }

                                            })

                            .show();
                }else{
                    showErrorMsg("请至少选择一条数据");
                }
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // Shows the filter popup below the header and dims the content until dismissal.
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            case R.id.llInternship: {
                // Request code 3 returns the chosen period and its term dates.
                Intent intent = new Intent(this, AT0049CommonFilter.class);
                //获取当前学生学年学期 传参
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.llDate:
                // Request code 4 returns a date string for the hidden date row.
                startActivityForResult(new Intent(this, AT0049AttendanceDate.class), 4);
                break;
            // Applies the popup's filters: closes it, resets paging and selection, and reloads
            // with the current keyword.
            case R.id.tvSure:
                mPopupFilter.dismiss();
                salarySelectedList.clear();
                if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                    mTsAsignListDtos.clear();
                // 刷新页面
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                getPrcConInfo(typedKeyWord());

                break;
            case R.id.llAt0045Date:
                // Fallbacks give the picker a range when the term dates are blank: a fixed start
                // and today as the end.
                if (StringUtil.isBlank(mTermBeginDate)) {
                    mTermBeginDate = "20160101";
                }
                if (StringUtil.isBlank(mTermEndDate)) {
                    mTermEndDate = DateUtil.getNowYYYYMMDD();
                }
                // 取得系统日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date date = new Date();
                String now = sdf.format(date);

                customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        // The picker returns "yyyy-MM-dd HH:mm"; the date part's first seven
                        // characters give "yyyy-MM", which getPrcConInfo later turns into
                        // "yyyyMM".
                        mtvMonth.setText(time.split(" ")[0].substring(0, 7));
                    }
                }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00"),
                        StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
                // Hiding time and day leaves only year and month selectable.
                customDatePicker1.showSpecificTime(false);
                customDatePicker1.showSpecificDay(false);
                customDatePicker1.setIsLoop(false);
                // 显示时间选择
                customDatePicker1.show(mtvMonth.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0190);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result without an intent is ignored entirely, including its result code.
        if (intent != null) {
            // 获取 实习期间 与 日期筛选结果
            if (requestCode == 3) {
                mprcPeriodId = intent.getExtras().getString("prcPeriodId");
                mtvInternship.setText(intent.getExtras().getString("prcPeriodCtg"));
                mTermBeginDate = intent.getExtras().getString("termBeginDate");
                mTermEndDate = intent.getExtras().getString("termEndDate");
                mtvMonth.setText("不限");
            } else if (requestCode == 4) {
                mdateString = intent.getExtras().getString("dateString");
                mtvDate.setText(mdateString);
                // The shown date keeps its dashes while the stored value drops them.
                mdateString = mdateString.replace("-", "");
            }
            // The result code checks run regardless of request code; 7 reloads from page 1 without
            // a keyword.
            if(resultCode == 7){

                mListData.clear();
                mTsAsignListDtos.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                getPrcConInfo(null);
            }
            if(resultCode == 1){
                // Result code 1 carries the search keyword under "FT-XIAOQI_WS"; the hint text as
                // keyword means the search was cleared.
                mSearchKeyWord = intent.getStringExtra("FT-XIAOQI_WS");
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                salarySelectedList.clear();

                if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                    mTsAsignListDtos.clear();

                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                if(StringUtil.isEquals(intent.getStringExtra("FT-XIAOQI_WS"),"学生姓名或学号")){
                    metSearch.setHint("学生姓名或学号");
                    metSearch.setText("");
                    getPrcConInfo(null);
                }else{
                    metSearch.setText(mSearchKeyWord);
                    getPrcConInfo(mSearchKeyWord);
                }
            }

            // Result code 20 reloads from page 1 keeping the current keyword.
            if(resultCode == 20){
                salarySelectedList.clear();
                if(mTsAsignListDtos != null&& mTsAsignListDtos.size() > 0)
                    mTsAsignListDtos.clear();
                // 刷新页面
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if(mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                getPrcConInfo(typedKeyWord());
            }
        }
    }

    /**
     * Fades a view in while sliding it up from one view-height below to its place, both over 300
     * ms.
     */
    private void showAnimation(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        // AlphaAnimation、RotateAnimation、ScaleAnimation、TranslateAnimation、另外AnimationSet也是Animation
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        //启动动画
        view.startAnimation(animationSet);
    }


    /**
     * Fades the llPrc content area; 0.5f dims it behind the popup and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llPrc).setAlpha(bgAlpha); //0.0-1.0
    }


    /**
     * Restores the dimmed area and clears its background once the filter popup closes.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llPrc).setBackgroundResource(0);
        }
    }

    /**
     * 薪资确认
     */
    public class ConfirmLocationAdapter extends BaseAdapter {

        private Context                context;
        /**
         * Bulk mode starts on, so select all works without first calling btnEditList.
         */
        public boolean                 flage = true;

        public ConfirmLocationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Rows come straight from the activity's shared list, so every change to it must be
            // followed by notifyDataSetChanged.
            return mTsAsignListDtos.size();
        }

        @Override
        public Object getItem(int position) {

            return mTsAsignListDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's DTO is final so the listeners below act on this row even after the view is
            // recycled.
            final Ws0040SalaryListDto salaryListDto = mTsAsignListDtos.get(position);
            ViewHolder viewHolder = null;
            // Recycled rows reuse the holder stored in the view tag instead of calling
            // findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_as0142, null);
                viewHolder = new ViewHolder();
                viewHolder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                viewHolder.dateLeave = (TextView) convertView.findViewById(R.id.dateLeave);
                viewHolder.typeLeave = (TextView) convertView.findViewById(R.id.typeLeave);
                viewHolder.leaveDays = (TextView) convertView.findViewById(R.id.tvLeaveDays);
                viewHolder.tvStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                viewHolder.tvSalaryPandect = (TextView) convertView.findViewById(R.id.tvSalaryPandect);
                viewHolder.mCheck = (CheckBox) convertView.findViewById(R.id.mCheckBox);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvStuNm.setText(salaryListDto.stuNm);

            //0：已拒绝 1：已同意 9：未处理
           if (StringUtil.isEquals(salaryListDto.verifyFlg, "0")) {
                viewHolder.auditState.setText("已拒绝");
                viewHolder.auditState.setTextColor(getResources().getColor(R.color.red_text));
                viewHolder.mCheck.setVisibility(View.GONE);
            }else if (StringUtil.isEquals(salaryListDto.verifyFlg, "1")) {
               viewHolder.auditState.setText("已同意");
               viewHolder.mCheck.setVisibility(View.GONE);
               viewHolder.auditState.setTextColor(getResources().getColor(R.color.green_text));
           }else if (StringUtil.isEquals(salaryListDto.verifyFlg, "9")){
               viewHolder.auditState.setText("未处理");
               viewHolder.mCheck.setVisibility(View.VISIBLE);
               viewHolder.auditState.setTextColor(getResources().getColor(R.color.orange_text));
           }

            // Report date shown with a "reported" suffix.
            viewHolder.dateLeave.setText(DateUtil.getShowDate(salaryListDto.reportDt) + "上报");
            // salaryMonth "yyyyMM" becomes "yyyy-MM" by splitting after four characters, so it
            // must hold at least four characters.
            String spString = salaryListDto.salaryMonth.substring(0,4) + "-" + salaryListDto.salaryMonth.substring(4,salaryListDto.salaryMonth.length());
            viewHolder.typeLeave.setText(spString+"月" );
            viewHolder.leaveDays.setText(salaryListDto.salary + "元/月");

            // 设置复选框的tag，以便定位。
            viewHolder.mCheck.setTag(salaryListDto);
            // The old listener is removed first so setChecked on a recycled view cannot add or
            // remove another row's DTO in the selection.
            viewHolder.mCheck.setOnCheckedChangeListener(null);
            viewHolder.mCheck.setChecked(salaryListDto.isCheck);
            // A tap flips the DTO's isCheck so the tick survives redraws; the checked-change
            // listener keeps the selection list in step.
            viewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(salaryListDto.isCheck)
                        salaryListDto.isCheck = false;
                    else
                        salaryListDto.isCheck = true;
                }
            });
            // Adds or removes this row's DTO in salarySelectedList, with contains() checks
            // preventing duplicates.
            viewHolder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        if (!salarySelectedList.contains(salaryListDto)) {
                            salarySelectedList.add(salaryListDto);
                        }
                    }else{
                        if (salarySelectedList.contains(salaryListDto)) {
                            salarySelectedList.remove(salaryListDto);
                        }
                    }
                }
            });

            // Opens the salary overview screen for this student and period without waiting for a
            // result.
            viewHolder.tvSalaryPandect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0190.this, AT0191.class);
                    intent.putExtra("prcPeriodId",salaryListDto.prcPeriodId);
                    intent.putExtra("stuId",salaryListDto.stuId);
                    intent.putExtra("stuNm",salaryListDto.stuNm);
                    startActivity(intent);
                }
            });
            return convertView;

        }

        /**
         * Caches the row's views so getView finds them once per inflated row.
         */
        public class ViewHolder {
            public TextView auditState;
            public TextView dateLeave;
            public TextView typeLeave;
            public TextView leaveDays;
            public TextView tvStuNm;
            public TextView tvSalaryPandect;
            public CheckBox mCheck;
        }
    }

    /** The keyword typed into the search box, or null while it shows its hint. */
    private String typedKeyWord() {
        // Turns the hint marker into null so the request carries no keyword.
        return StringUtil.isEquals(mSearchKeyWord, "学生姓名或学号") ? null : mSearchKeyWord;
    }
}
