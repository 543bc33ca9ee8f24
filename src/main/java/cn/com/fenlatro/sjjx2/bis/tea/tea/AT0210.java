/*
 * Shows a paged, filterable list of internship subsidy applications and lets some roles act on
 * them. Creation builds the views and the filter popup, then requests page 1 from the "wt0040" web
 * service on a background pool. onResultReceived appends each page to two parallel lists:
 * mPlanFileDto holds the DTOs and mListData holds maps. The adapter counts rows from mListData but
 * reads row content from mPlanFileDto, so both lists must be cleared and filled together. Pulling
 * up at the end of the list requests the next page until mCurrentPageNo equals mTotalPages, and
 * confirming the filter, returning from the detail screen or acting on a row resets paging and
 * reloads from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0210.Wt0040StuSubSidyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0210.Wt0210StuSubPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习补贴申请列表界面<br/>
 */

public class AT0210 extends SchBaseActivity implements AT004xConst {

    // 我的报告
    private PullToRefreshListView mLvMyReport;

    // 无数据
    private TextView mtvNoData;

    // 报告列表
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    // 其他
    private ListView mListView;

    // 是否初始化
    private boolean mIsListInited;

    // 自定义列表适应器
    private SubAdapter mAdapter;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private ImageView mtvMark;
    /**
     * Filter popup built in initView; its rows set deptId, majorId and classId through pickers,
     * and its confirm button reloads the list with those filters.
     */
    private PopupWindow mPopupFilter;

    private LinearLayout llAt0043Internship;

    private TextView tvAt0043Internship;

    private LinearLayout llAt0050FilterDept;
    private LinearLayout llAt0050FilterMajor;
    private LinearLayout llAt0050FilterClass;

    private TextView tvAt0050FilterDept;
    private TextView tvAt0050FilterMajor;
    private TextView tvAt0050FilterClass;
    private TextView tvSure;

    /**
     * Filter ids chosen in the popup. An empty or null value means no filter, except that deptId
     * then falls back to the teacher's own department in the request.
     */
    private String deptId;
    private String majorId;
    private String classId;
    /**
     * Anchor under which the filter popup drops down.
     */
    private RelativeLayout mhead;

    // 报告列表
    private List<Wt0040StuSubSidyDto> mPlanFileDto = new ArrayList<Wt0040StuSubSidyDto>();


    // 总页码数
    private int mTotalPages = 0;

    // 当前页码
    private int mCurrentPageNo = 1;

    private List<Map<String, Object>> mFiles = new ArrayList<Map<String, Object>>();

    /**
     * Rows of the most recently received page, null until the first list reply; its items are also
     * added one by one to mPlanFileDto and mListData, which keep every loaded page.
     */
    private List<Wt0040StuSubSidyDto> mPrcStuSubDtoList;

    /*
     * 创建时调用初始化
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // setOnClickListener binds listeners to the views that initView stores.
        setContentView(R.layout.activity_at0210);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化页面数据<br/>
     *
     * @param savedInstanceState 前一次的状态,如果正常进入该界面该初始化无用。<br/>
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Setting this flag makes the first non-empty page create the adapter and register the
        // refresh listener in onResultReceived.
        mIsListInited = true;
        getStuSubsidyReqList();
    }

    /**
     * Finds the title bar and list views, then builds the filter popup. The popup is focusable and
     * closes on outside touches, and its dismiss listener undoes the dimming applied when it
     * opens.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习补贴");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mLvMyReport = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        // 将下拉刷新改成上拉刷新
        mLvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);

        mhead = (RelativeLayout)findViewById(R.id.head);



        // The popup content is inflated from its own layout without a parent, so the filter rows
        // and the confirm button are looked up on this view rather than on the activity.
        View view = getLayoutInflater().inflate(R.layout.popup_at0210_filter, null);
        llAt0043Internship = (LinearLayout) view.findViewById(R.id.llAt0043Internship);

        tvAt0043Internship = (TextView) view.findViewById(R.id.tvAt0043Internship);

        llAt0050FilterDept = (LinearLayout) view.findViewById(R.id.llAt0050FilterDept);
        llAt0050FilterDept.setVisibility(View.VISIBLE);
        llAt0050FilterMajor = (LinearLayout) view.findViewById(R.id.llAt0050FilterMajor);
        llAt0050FilterClass = (LinearLayout) view.findViewById(R.id.llAt0050FilterClass);
        tvAt0050FilterDept = (TextView) view.findViewById(R.id.tvAt0050FilterDept);
        tvAt0050FilterMajor = (TextView) view.findViewById(R.id.tvAt0050FilterMajor);
        tvAt0050FilterClass = (TextView) view.findViewById(R.id.tvAt0050FilterClass);

        tvSure = (TextView) view.findViewById(R.id.tvAt0050Ok);
        mPopupFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
    }

    /**
     * 绑定点击事件<br/>
     */
    @Override
    public void setOnClickListener() {
        // Every click source bound here goes to onClick below, which tells them apart by view id.
        llAt0043Internship.setOnClickListener(this);
        llAt0050FilterDept.setOnClickListener(this);
        llAt0050FilterMajor.setOnClickListener(this);
        llAt0050FilterClass.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        // item点击事件
        mLvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!StringUtil.isEquals(getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    // Rows are looked up in mPlanFileDto, which holds every loaded page.
                    // Users with the EJXYGL role do not open the detail screen from a row; their
                    // completed rows get a button instead.
                    Wt0040StuSubSidyDto dto = mPlanFileDto.get(position);
                    // Request code 19 makes onActivityResult reload the list from page 1 when the
                    // detail screen returns non-null data.
                    Intent intent = new Intent(AT0210.this, AT0211.class);
                    intent.putExtra("subsidyApplyId", dto.subsidyApplyId);
                    startActivityForResult(intent, 19);
                }
            }
        });
    }

    /**
     * 当前类的所有事件处理回调方法<br/>
     *
     * @param view 被点击到的视图<br/> <br/>
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (id == R.id.llAt0050FilterDept) {
            // Choosing a department invalidates the chosen major and class, so both are reset to
            // "不限" before the picker opens.
            tvAt0050FilterMajor.setText("不限");
            majorId = "";
            tvAt0050FilterClass.setText("不限");
            classId = "";
            // The three pickers all open ATChooseDMG and differ only by indexFlg "1", "2" or "3"
            // and by request code 9, 10 or 11, which onActivityResult uses to tell their results
            // apart.
            intent = new Intent(this, ATChooseDMG.class);
            intent.putExtra("indexFlg", "1");
            intent.putExtra("target_date", "");
            startActivityForResult(intent, 9);
        } else if (id == R.id.llAt0050FilterMajor) {
            // Changing the major invalidates only the class. The picker opens only once a
            // department is set, and it receives the current department and major ids.
            tvAt0050FilterClass.setText("不限");
            classId = "";
            if (StringUtil.isBlank(deptId)) {
                showErrorMsg("请先选择院系");
            } else {
                intent = new Intent(this, ATChooseDMG.class);
                intent.putExtra("indexFlg", "2");
                intent.putExtra("major_id", majorId);
                intent.putExtra("dept_id", deptId);
                intent.putExtra("target_date", "");
                startActivityForResult(intent, 10);
            }
        } else if (id == R.id.llAt0050FilterClass) {
            // The class picker needs a major, and a major can only be chosen after a department.
            if (StringUtil.isBlank(majorId)) {
                showErrorMsg("请先选择专业");
            } else {
                intent = new Intent(this, ATChooseDMG.class);
                intent.putExtra("indexFlg", "3");
                intent.putExtra("major_id", majorId);
                intent.putExtra("dept_id", deptId);
                intent.putExtra("target_date", "");
                startActivityForResult(intent, 11);
            }
        } else if (id == R.id.tvAt0050Ok) {
            // Applying the filter discards every loaded row and the paging state, and it sets
            // mIsListInited so the next non-empty result builds a fresh adapter. Notifying the
            // current adapter first makes the list show empty while the request runs.
            mPopupFilter.dismiss();
            mListData.clear();
            mPlanFileDto.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
            getStuSubsidyReqList();
        } else if (id == R.id.tvSubmit) {
            // Opens the popup below the head bar and dims the activity to half opacity;
            // filterDismissListener restores full opacity when the popup closes.
            mtvMark.setImageResource(R.drawable.common_down);
            mPopupFilter.showAsDropDown(mhead);
            backgroundAlpha(0.5f);
        }
    }

    /**
     * Results are handled only when the returned intent is non-null. Codes 9, 10 and 11 store the
     * chosen id and show its name in the popup; code 19 comes from the detail screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (requestCode) {
                case 9:
                    deptId = data.getExtras().getString("dept_id");
                    tvAt0050FilterDept.setText(data.getExtras().getString("deptNm"));
                    break;
                case 10:
                    majorId = data.getExtras().getString("major_id");
                    tvAt0050FilterMajor.setText(data.getExtras().getString("major_name"));
                    break;
                case 11:
                    classId = data.getExtras().getString("class_id");
                    tvAt0050FilterClass.setText(data.getExtras().getString("class_name"));
                    break;
                case 12:
                    break;
                // Returning from the detail screen reloads from page 1 into the existing adapter.
                // mIsListInited is not set here, and the adapter keeps a reference to mListData,
                // which is cleared in place rather than replaced.
                case 19:
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mPrcStuSubDtoList.clear();
                    mListData.clear();
                    mPlanFileDto.clear();
                    getStuSubsidyReqList();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the list request from the role, the filter ids and the paging state, then runs it on
     * asyncThreadPool. The reply is handled in onResultReceived under the case with the same
     * method name.
     */
    private void getStuSubsidyReqList() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        // deptId is the department picked in the filter popup, else the teacher's own.
        // majorId and classId are sent only when non-empty, so an unset filter means no
        // restriction.
        super.setJSONObjectItem(jsonObject, "deptId", StringUtil.isEmpty(deptId) ? super.getDeptId() : deptId);
        if(!StringUtil.isEmpty(majorId)) {
            super.setJSONObjectItem(jsonObject, "majorId", majorId);
        }
        if(!StringUtil.isEmpty(classId)) {
            super.setJSONObjectItem(jsonObject, "classId", classId);
        }
        // Both paging values are sent as strings; mTotalPages is 0 before the first reply and
        // after any reset.
        super.setJSONObjectItem(jsonObject, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonObject, "total_pages", String.valueOf(mTotalPages));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wt0040", "getStuSubsidyReqList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Sends one application id for the current role to "setStuSubsidyReqInfo". When the reply is
     * not "SYSTEM_ERR", onResultReceived reloads the whole list from page 1.
     */
    private void setStuSubsidyReqInfo(String subsidyApplyId) {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        super.setJSONObjectItem(jsonObject, "subsidyApplyId", subsidyApplyId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wt0040", "setStuSubsidyReqInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Both requests share this callback and are told apart by method name.
     */
    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result ends the refresh state and steps back a page advanced by a pull,
        // without touching the list.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // For example, if a pull raised mCurrentPageNo from 2 to 3 and that request failed, it
            // drops back to 2, so the next pull asks for page 3 again.
            if ("getStuSubsidyReqList".equals(method) && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mLvMyReport.onRefreshComplete();
            return;
        }
        switch (method) {
            case "getStuSubsidyReqList":
                Type type = new TypeToken<Wt0210StuSubPagingDto>() {
                }.getType();
                // The reply is parsed into a paging DTO. Its totalPageNo replaces mTotalPages on
                // every page, and its detailDtoList holds this page's rows.
                Wt0210StuSubPagingDto dto = WSHelper.getResData(result, type);
                mTotalPages = dto.totalPageNo;
                mPrcStuSubDtoList = dto.detailDtoList;

                // A null or empty page ends the refresh state and skips the adapter update below.
                // With no rows loaded it also hides the list and shows the no-data text.
                if (mPrcStuSubDtoList == null || mPrcStuSubDtoList.size() == 0) {
                    mLvMyReport.onRefreshComplete();
                    if (mListData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂时没有补贴申请");
                        mLvMyReport.setVisibility(View.GONE);
                    }
                    break;
                }

                // A non-empty page shows the list again after an earlier empty state, such as a
                // filter that matched nothing.
                mtvNoData.setVisibility(View.GONE);
                mLvMyReport.setVisibility(View.VISIBLE);

                // 把申请详细信息加入列表
                for (Wt0040StuSubSidyDto subDetail : mPrcStuSubDtoList) {
                    mPlanFileDto.add(subDetail);
                }

                // Each DTO also becomes a map in mListData at the same index it has in
                // mPlanFileDto. The adapter takes its row count from mListData, so the two lists
                // must grow together.
                for (Wt0040StuSubSidyDto subDetail : mPrcStuSubDtoList) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", subDetail.name);
                    map.put("subNm", subDetail.subNm);
                    map.put("subsidyApplyId", subDetail.subsidyApplyId);
                    map.put("stuId", subDetail.stuId);
                    map.put("createDt", subDetail.createDt);
                    map.put("checkTeaConfirmDt", subDetail.checkTeaConfirmDt);
                    map.put("checkTeaConfirmCtg", subDetail.checkTeaConfirmCtg);
                    map.put("approveTeaConfirmCtg", subDetail.approveTeaConfirmCtg);
                    map.put("bkCdNo", subDetail.bkCdNo);
                    map.put("bkCdidCd", subDetail.bkCdidCd);
                    mListData.add(map);
                }

                // 将数据加入列表
                if (mIsListInited) {
                    // Clearing the flag here makes later pages reuse this adapter and listener;
                    // only initData and the filter confirm set it again.
                    mIsListInited = false;
                    mAdapter = new SubAdapter(getActivity(), mListData);
                    mListView = mLvMyReport.getRefreshableView();
                    mListView.setAdapter(mAdapter);
                    // 将模式设置成上拉刷新
                    mLvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    // Set a listener to be invoked when the list should be refreshed.
                    mLvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // 是否已经全部加载完毕
                            if (mCurrentPageNo != mTotalPages) {// 没有加载完毕,继续加载
                                // For example, with mTotalPages 3, pulls from page 1 request pages
                                // 2 and 3. The next pull finds 3 equal to 3 and only shows the
                                // no-more-data message.
                                mCurrentPageNo++;
                                getStuSubsidyReqList();
                            } else {// 加载完毕,显示数据,不再调用服务端方法
                                // Completion is delayed by one second, so the pull indicator stays
                                // visible briefly before it closes and the message appears.
                                mListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLvMyReport.onRefreshComplete();
                                        getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                    }
                                }, 1000L);
                            }
                        }
                    });
                }

                // Redraws the rows with the appended data and closes any pull indicator left open
                // by a paging request.
                mAdapter.notifyDataSetChanged();
                mLvMyReport.onRefreshComplete();
                break;
            case "setStuSubsidyReqInfo":
                // After the row action succeeds, paging and both lists are reset and page 1 is
                // fetched again into the same adapter.
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mPrcStuSubDtoList.clear();
                mListData.clear();
                mPlanFileDto.clear();
                getStuSubsidyReqList();
                break;
            default:
                break;
        }
    }

    /**
     * Dims or restores the whole activity root while the filter popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llActivity).setAlpha(bgAlpha);  //0.0-1.0
    }

    /**
     * Runs whenever the filter popup closes, whether through the confirm button or an outside
     * touch. It returns the screen to full opacity and the arrow icon to its down state.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * Binds item_at0210 rows. It takes the row count from the map list it was given and each row's
     * content from the activity's mPlanFileDto, so a position must be valid in both lists.
     */
    private class SubAdapter extends BaseAdapter {
        private List<Map<String, Object>> listData;

        private Context context;

        public SubAdapter(Context context, List<Map<String, Object>> listData) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view reuses its tagged ViewHolder, but the button and amount view are
            // looked up again in that case too.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0210, null);
                holder = new ViewHolder();
                holder.tvDeptNm = (TextView) convertView.findViewById(R.id.tvDeptNm);
                holder.tvSchYearAndTerm = (TextView) convertView.findViewById(R.id.tvSchYearAndTerm);
                holder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                holder.button = (Button) convertView.findViewById(R.id.examineBtn);
                holder.tvSubSalary = (TextView) convertView.findViewById(R.id.tvSubSalary); //补贴金额
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.button = (Button) convertView.findViewById(R.id.examineBtn);
                holder.tvSubSalary = (TextView) convertView.findViewById(R.id.tvSubSalary); //补贴金额
            }
            // The guard checks only mListData; the same position is valid in mPlanFileDto as long
            // as both lists are filled and cleared together.
            if (position < mListData.size()) {
                // Text and status come from mPlanFileDto by position, as the row count from mListData.
                final Wt0040StuSubSidyDto dto = mPlanFileDto.get(position);
                holder.tvDeptNm.setText(dto.name);
                holder.tvSchYearAndTerm.setText(dto.createDt);
                String roleId = getRoleId();
                // Visibility is reset on each bind because views are recycled. Without this, a row
                // that once showed the EJXYGL button would keep it when reused for another
                // application.
                holder.auditState.setVisibility(View.VISIBLE);
                holder.button.setVisibility(View.GONE);
                // For XNZDJS and EJXYGL users, checkTeaConfirmCtg decides first. "0" shows 核算中,
                // and "9" shows 已驳回. For "1", approveTeaConfirmCtg "0" shows 审批中, "1" shows 已完成,
                // and any other value shows 已驳回. Any other check value leaves the text from the
                // view's previous bind.
                if (StringUtil.isEquals(roleId, ZjyRole.XNZDJS.getRoleId())
                        || StringUtil.isEquals(roleId, ZjyRole.EJXYGL.getRoleId())) {
                    holder.tvSubSalary.setVisibility(View.GONE);
                    switch (dto.checkTeaConfirmCtg) {
                        case "0":
                            holder.auditState.setText("核算中");
                            break;
                        case "1":
                            if (StringUtil.isEquals(dto.approveTeaConfirmCtg, "0")) {
                                holder.auditState.setText("审批中");
                            } else if (StringUtil.isEquals(dto.approveTeaConfirmCtg, "1")) {
                                holder.auditState.setText("已完成");
                                // EJXYGL users see completed rows differently: the amount and a
                                // button replace the state text, and the second line shows
                                // department/major/class instead of the creation date.
                                if(StringUtil.isEquals(roleId, ZjyRole.EJXYGL.getRoleId())) {
                                    holder.tvSubSalary.setVisibility(View.VISIBLE);
                                    holder.auditState.setVisibility(View.GONE);
                                    holder.button.setVisibility(View.VISIBLE);
                                    // 显示层级为：院系/专业/班级
                                    holder.tvSchYearAndTerm.setText(StringUtil.getJoinString(dto.deptNm, "/", dto.majorNm, "/", dto.classNm));
                                    holder.tvSubSalary.setText(StringUtil.getJoinString("实习补贴:", dto.subsidyAmount, "元"));
                                    // The button's listener is replaced on each bind and captures
                                    // this row's dto, so a recycled view acts on the application
                                    // it now shows.
                                    holder.button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setStuSubsidyReqInfo(dto.subsidyApplyId);
                                        }
                                    });
                                }
                            } else {
                                holder.auditState.setText("已驳回");
                            }
                            break;
                        case "9":
                            holder.auditState.setText("已驳回");
                            break;
                        default:
                            break;
                    }
                }

                // For FDY users only approveTeaConfirmCtg decides the state text: "0" shows 核算中,
                // "1" shows 已完成 and "9" shows 已驳回. Any other value leaves the previous text in
                // place.
                if (StringUtil.isEquals(roleId, ZjyRole.FDY.getRoleId())) {  //辅导员查看状态
                    holder.tvSubSalary.setVisibility(View.GONE);
                    switch (dto.approveTeaConfirmCtg) {
                        case "0":
                            holder.auditState.setText("核算中");
                            break;
                        case "1":
                            holder.auditState.setText("已完成");
                            break;
                        case "9":
                            holder.auditState.setText("已驳回");
                            break;
                        default:
                            break;
                    }
                }
            }
            return convertView;
        }

        /**
         * Holds a row's views so that getView can skip repeated lookups when a view is reused.
         */
        private class ViewHolder {
            private TextView tvTitle;
            private TextView tvDeptNm;
            private TextView tvSchYearAndTerm;
            private TextView auditState;
            private Button button;
            private TextView tvSubSalary;
        }
    }

}
