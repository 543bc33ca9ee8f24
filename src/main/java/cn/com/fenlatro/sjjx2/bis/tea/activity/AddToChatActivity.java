/*
 * Shows a paged student list from the "wt0050" web service and adds chosen students to a JMessage
 * group, or removes one in delete mode. initData reads the group id, caches the group's members
 * and requests page 1 through getAddressInfo. Each reply comes back in onResultReceived, which
 * fills mAllStuInfoList and mData and builds StuAdapter on the first page; pulling from the end
 * asks for the next page. Filter and search screens return through onActivityResult, which writes
 * keys into the shared mParam for the next query. Batch selection is held three ways: isCheck on
 * each DTO, student ids in ids, and JMessage user names in list. The confirm button sends each
 * name in list through getUserInfo and then addAMember.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049CommonFilter;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100FilterClass;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100FilterMajor;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.AssisClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050AllStuPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050StuDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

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
 * Registers itself as the click listener for the views in setOnClickListener and as the result
 * listener of the list, major and class web requests, so those replies reach onResultReceived
 * keyed by method name. AT005xConst is implemented for its constants.
 */
public class AddToChatActivity extends SchBaseActivity implements AT005xConst {
    private TextView mtvMyNoticeNum;

    private TextView mtvMyNoticeNum2;

    private ImageButton mibBackOrMenu;

    private TextView mtvTitle;

    private EditText metSearch;

    private RelativeLayout mrlOrder;

    private TextView mtvOrder;

    private RelativeLayout mrlFilter;

    private PullToRefreshListView mPtrlv;

    private ListView mlvList;

    private TextView mtvNoData;

    private LinearLayout llAt0050Internship;

    private LinearLayout mllHomePage;

    private LinearLayout mllMailList;

    private RelativeLayout mrlMyself;

    private PopupWindow mPopupOrder;

    private PopupWindow mPopupFilter;

    private TextView mtvFilter;

    private TextView mtvOrderName;

    private TextView mtvOrderClass;

    private TextView mtvOrderDept;

    private TextView mtvOrderMajor;

    private TextView mtvAt0050FilterClass;

    private LinearLayout mllAt0050FilterClass;

    private TextView mtvAt0050Ok;

    private TextView mtvAt0050FilterMajor;

    private LinearLayout mllAt0050FilterMajor;

    private TextView mtvAt0050FilterDept;

    private LinearLayout mllAt0050FilterDept;

    private TextView tvAt0050Internship;

    /**
     * Overwritten by every successful getStuList reply. The pull listener compares it with
     * mCurrentPageNo to decide whether another page exists, so it stays 0 until the first reply
     * arrives.
     */
    private int mTotalPages = 0;

    /**
     * One-based page number sent as current_page_no. A pull increments it before the request, a
     * SYSTEM_ERR reply steps it back, and a new filter or search resets it to 1.
     */
    private int mCurrentPageNo = 1;

    /**
     * Set only from the search screen's result and reused for every later page and filter query.
     * It is null for the first load.
     */
    private String mSearchKeyWord;

    private String mUserNm;

    /**
     * One map per loaded student, appended page by page in list order. The item click handler
     * reads it by list position to fill the SelectFriendActivity extras.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    private StuAdapter mSimpleAdapter;

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;

    /**
     * Starts as the base class's department id, so the major filter can open straight away. The
     * major and class filter screens both require it.
     */
    private String mFilterDept = null;

    private String mprcPeriodId = null;

    private String mFilterMajor = null;

    private String mFilterClass = null;

    private String mRoleId;

    /**
     * Holds the class id of the first entry in the last getClassList reply.
     */
    private String mClassId;

    private final int CODE_ASK_PERMISSIONS = 124;

    /**
     * Reassigned by each copy hint and clipboard toast in the QQ and WeChat handlers.
     */
    private Toast mToast;

    // 获取到的群组Id
    private long mGroupId;

    // 该群组内已有的成员信息 userInfo 集合
    private List<UserInfo> mMemberInfoList = new ArrayList<UserInfo>();

    /**
     * Passed with every JMessageClient user and group call, so lookups, adds and removals all go
     * through this one app key.
     */
    private String appKey = "YOUR_JPUSH_APP_KEY";

    /**
     * One JSONObject reused for every getStuList request. Filter results write their keys here,
     * and those keys persist across pages and later queries until they are overwritten, sometimes
     * with null.
     */
    private JSONObject mParam;

    /**
     * When true, the next getStuList reply replaces mAllStuInfoList instead of appending to it.
     * The first reply that has rows also builds the adapter and clears this flag. The Ok button
     * and a new search set it back to true.
     */
    private boolean mIsListInited;

    /**
     * Read from the launching intent. It switches the per-row button between removing and adding,
     * and it is forwarded to SelectFriendActivity.
     */
    private boolean mIsDeleteMode = false;

    private Button sureBtn;
    private Button allBtn;
    private Button batchAddBtn;

    // 全局变量 当前页面数据集
    public List<Wt0050StuDto> mAllStuInfoList;

    /**
     * Chooses what allBtn does next: true selects every loaded row, false clears the whole
     * selection.
     */
    private boolean isAllSelected = true;

    private LinearLayout bottombarLayout;

    /**
     * True while the batch bar is collapsed, meaning batchAdd is visible and allBtn and sureBtn
     * are hidden.
     */
    private boolean isShow = true;
    /**
     * Student ids currently selected. Both the select-all loop and the row checkbox listener
     * consult it so that a student is never added twice.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * JMessage user names (school id joined with student id), added and removed in step with ids.
     * sureBtn walks this list when adding to the group.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views must be looked up before initData and setListeners run, because both dereference
        // those fields.
        setContentView(R.layout.activity_add_to_chat);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle saveInstance) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("通讯录");
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名 电话 qq 微信");


        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mPtrlv = (PullToRefreshListView) findViewById(R.id.lvList);

        // 初始化筛选按钮覆盖列表
        View popFilterView = getLayoutInflater().inflate(R.layout.popup_at0050_filter, null);
        // The fourth argument makes the popup focusable. Together with outside touch and the
        // transparent ColorDrawable background, this lets a touch outside close it, and the
        // dismiss listener then restores the dimmed background.
        mPopupFilter = new PopupWindow(popFilterView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        bottombarLayout = (LinearLayout) this.findViewById(R.id.bottombarLayout);
        sureBtn = (Button) this.findViewById(R.id.sure);
        allBtn = (Button) this.findViewById(R.id.all);
        batchAddBtn = (Button) this.findViewById(R.id.batchAdd);
        // The filter rows live in the inflated popup layout, so they are found through
        // popFilterView and not through the activity.
        mtvAt0050FilterMajor = (TextView) popFilterView.findViewById(R.id.tvAt0050FilterMajor);
        mllAt0050FilterMajor = (LinearLayout) popFilterView.findViewById(R.id.llAt0050FilterMajor);
        // The practice-period row reuses At0043 ids in the popup layout; its result comes back
        // under request code 5.
        tvAt0050Internship = (TextView) popFilterView.findViewById(R.id.tvAt0043Internship);
        llAt0050Internship = (LinearLayout) popFilterView.findViewById(R.id.llAt0043Internship);
        mtvAt0050FilterClass = (TextView) popFilterView.findViewById(R.id.tvAt0050FilterClass);
        mllAt0050FilterClass = (LinearLayout) popFilterView.findViewById(R.id.llAt0050FilterClass);
        mtvAt0050Ok = (TextView) popFilterView.findViewById(R.id.tvAt0050Ok);
    }
    
    @Override
    public void initData(Bundle saveInstance) {
        // The role id is sent with every student-list and class query.
        mRoleId = super.getRoleId();
        mParam = new JSONObject();
        mIsListInited = true;
        mFilterDept = super.getDeptId();
        // Requests page 1 with no search text. Because mIsListInited is already true, the reply
        // replaces the list and builds the adapter.
        getAddressInfo(null);
        Intent intent = getIntent();
        // Falls back to 0 when the caller passes no "groupId" extra.
        mGroupId = intent.getLongExtra("groupId", 0);
        // Snapshot of the group's current members. checkIfNotContainUser reads it to stop the
        // per-row button from re-adding someone; addAMember refreshes it after each successful
        // add.
        mMemberInfoList = ((GroupInfo) JMessageClient.getGroupConversation(mGroupId).getTargetInfo()).getGroupMembers();
        mIsDeleteMode = getIntent().getBooleanExtra("deleteMode", false);

    }

    /**
     * 编辑列表按钮响应
     *
     */
    public void btnEditList() {
        // flage decides in getView whether each row shows its checkbox. Flipping it and notifying
        // redraws every visible row in the new mode.
        mSimpleAdapter.flage = !mSimpleAdapter.flage;
        boolean flage = mSimpleAdapter.flage;
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 全选列表按钮响应
     *
     */
    public void btnSelectAllList(View V) {
        // Acts only in edit mode. It sets isCheck on each loaded DTO but leaves ids and list
        // untouched, because getView detaches the checkbox listener before restoring the state.
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < mAllStuInfoList.size(); i++) {
                mAllStuInfoList.get(i).isCheck = true;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全不选列表按钮响应
     *
     */
    public void btnNoLis(View V) {
        // The edit-mode counterpart that clears isCheck on every loaded DTO. It does not empty ids
        // or list.
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < mAllStuInfoList.size(); i++) {
                mAllStuInfoList.get(i).isCheck = false;
            }
            mSimpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 执行按钮响应
     *
     */
    public void btnOperateList(View V) {
        List<String> stuIdList = new ArrayList<String>();
        if (mSimpleAdapter.flage) {
            for (int i = 0; i < mAllStuInfoList.size(); i++) {
                if (mAllStuInfoList.get(i).isCheck) {
                    stuIdList.add(mAllStuInfoList.get(i).stuId);
                }
            }
        }


    }

    /**
     * 设置Listeners
     */
    private void setListeners() {
        setOnClickListener();
        // 绑定刷新事件监听器
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 说明能读到新的页面
                if (mCurrentPageNo != mTotalPages) {
                    mCurrentPageNo++;
                    getAddressInfo(mSearchKeyWord);
                }
                else {
                    // Ends the refresh indicator and shows the no-more-data message one second
                    // later, posted on the list's message queue.
                    mlvList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrlv.onRefreshComplete();
                            showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                        }

                    }, 1000);
                }
            }
        };
    }

    @Override
    public void setOnClickListener() {
        // These views are routed through the activity's onClick switch. allBtn, sureBtn and the
        // list items get their own listeners below.
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        llAt0050Internship.setOnClickListener(this);
        mllAt0050FilterMajor.setOnClickListener(this);
        mllAt0050FilterClass.setOnClickListener(this);
        mtvAt0050Ok.setOnClickListener(this);
        batchAddBtn.setOnClickListener(this);
        // A two-state toggle: select every loaded row and record it in ids and list, or clear
        // every row and both lists.
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllSelected) {
                    if (mSimpleAdapter.flage) {
                       btnSelectAllList(v);

                        // Needed because the redraw restores checkbox state with its listener
                        // detached, so nothing else records these rows. A row already in ids is
                        // skipped. Example: 3 loaded rows with row 2 ticked by hand adds only rows
                        // 1 and 3.
                        for (int i = 0;i<mAllStuInfoList.size();i++){
                            if (mAllStuInfoList.get(i).isCheck && !ids.contains(mAllStuInfoList.get(i).stuId)){
                                String jid = StringUtil.getJoinString(mAllStuInfoList.get(i).schId.toString(),mAllStuInfoList.get(i).stuId.toString());
                                list.add(jid);
                                ids.add(mAllStuInfoList.get(i).stuId);
                            }
                        }
                    }

                    // With no loaded rows, or outside edit mode, the label stays "全选", yet
                    // isAllSelected still becomes false, so the next press takes the clearing
                    // branch.
                    if (ids!=null && ids.size()>0){
                        allBtn.setText("取消全选");
                    }else {
                        allBtn.setText("全选");
                    }

                    isAllSelected = false;
                } else {
                   // Clears the DTO flags and empties both lists, so a later select-all rebuilds
                   // them from scratch.
                   btnNoLis(v);
                   ids.clear();
                   list.clear();
                   allBtn.setText("全选");
                    isAllSelected = true;
                }
                mSimpleAdapter.notifyDataSetChanged();
            }
        });
        // Needs at least one name in list. On confirm, each name is looked up and added on its own
        // asynchronous callback, so every success shows its own toast. Unlike the per-row button,
        // this path does not check mMemberInfoList.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list!=null && list.size()>0){
                    new AlertDialog.Builder(AddToChatActivity.this).setMessage("确定添加所选学生进入群聊吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    for (int i =0;i<list.size();i++){
                                        String jid = list.get(i);
                                        getUserInfo(jid);

                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }else {
                    showErrorMsg("请至少选择一名学生");
                }
            }
        });

        // Opens SelectFriendActivity for the tapped student with the row's ids, name, period, the
        // group id and the delete mode. In edit mode the intent is built but not started.
        mPtrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads mData at the list position, so mData must stay in the same order as the
                // rows the adapter shows.
                String stuId = mData.get(position).get("tvInSchId").toString();
                Intent intent = new Intent(AddToChatActivity.this, SelectFriendActivity.class);
                intent.putExtra("inSchId", stuId);
                if (mIsDeleteMode) {
                    intent.putExtra("deleteMode", true);
                } else {
                    intent.putExtra("deleteMode", false);
                }

                // A student with no practice period is passed as an empty string.
                if (mData.get(position).get("prcPeriodId") != null) {
                    intent.putExtra("prcPeriodId", mData.get(position).get("prcPeriodId").toString());
                }else {
                    intent.putExtra("prcPeriodId", "");
                }

                intent.putExtra("groupId", mGroupId);
                intent.putExtra("majorId", mData.get(position).get("majorId").toString());
                intent.putExtra("classId", mData.get(position).get("classId").toString());
                intent.putExtra("tvName", mData.get(position).get("tvName").toString());
                if (!mSimpleAdapter.flage){

                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 查询专业数据
     */
    private void getMajorId() {
        // 专业查询
        JSONObject jsonParam = new JSONObject();
        super.setJSONObjectItem(jsonParam, "KEY_FILTER_ACADEMY", mFilterDept);
        WebServiceTool wst = new WebServiceTool(this, jsonParam, "wt0050", "getMajorList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 查询班级数据
     */
    private void getClassId(String majorId) {
        // 班级查询
        JSONObject jsonParam = new JSONObject();
        super.setJSONObjectItem(jsonParam, "majorId", majorId);
        super.setJSONObjectItem(jsonParam, "KEY_FILTER_ACADEMY", mFilterDept);
        super.setJSONObjectItem(jsonParam, "roleId", mRoleId);
        WebServiceTool wst = new WebServiceTool(this, jsonParam, "wt0050", "getClassList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 查询学生数据
     */
    private void getAddressInfo(String searchKeyWord) {
        // Updates page, search text and role in the shared mParam. Filter keys written earlier
        // stay in the object, so each request carries the current filters as well.
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, "searchText", searchKeyWord);
        super.setJSONObjectItem(mParam, "roleId", mRoleId);
        WebServiceTool wst = new WebServiceTool(this, mParam, "wt0050", "getStuList");
        wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onClick(View view) {
        // One Intent shared by the cases that only set a target class. The period filter builds
        // its own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                intent.setClass(this, CommonSearch.class);
                // The search screen's reply is recognised in onActivityResult by result code 1,
                // not by this request code.
                startActivityForResult(intent, 1013);
                break;
            case R.id.tvFilter:
                mPopupFilter.showAsDropDown(mtvFilter);
                // Dims the activity root while the filter popup is open; the popup's dismiss
                // listener restores full opacity.
                backgroundAlpha(0.5f);
                break;
            case R.id.llAt0043Internship:
                Intent intent1 = new Intent(this, AT0049CommonFilter.class);
                intent1.putExtra("prcPeriodId", mprcPeriodId);
                // Request code 5 is the only result onActivityResult handles by request code; it
                // carries the chosen period id and label.
                startActivityForResult(intent1, 5);
                break;
            case R.id.llAt0050FilterMajor:
                // The major filter needs a department, and the class filter further down needs
                // both a department and a major. Both use request code 1, and their replies are
                // told apart by result codes 3 and 4.
                if (!StringUtil.isEmpty(mFilterDept)) {
                    intent.setClass(this, AT0100FilterMajor.class);
                    intent.putExtra("academy", mFilterDept);
                    intent.putExtra("major", mFilterMajor);
                    startActivityForResult(intent, 1);
                }
                else {
                    showErrorMsg("请选择" + getResources().getString(R.string.v10101));
                }
                break;
            case R.id.llAt0050FilterClass:
                if (!StringUtil.isEmpty(mFilterDept) && !StringUtil.isEmpty(mFilterMajor)) {
                    intent.setClass(this, AT0100FilterClass.class);
                    intent.putExtra("academy", mFilterDept);
                    intent.putExtra("major", mFilterMajor);
                    intent.putExtra("class", mFilterClass);
                    startActivityForResult(intent, 1);
                }
                else {
                    showErrorMsg("请选择" + getResources().getString(R.string.v10102));
                }
                break;
            case R.id.tvAt0050Ok:
                // Applies the filters already written into mParam. It empties both lists, resets
                // paging and mIsListInited, then queries page 1 with the current keyword.
                mPopupFilter.dismiss();
                mData.clear();
                mAllStuInfoList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                //重置
                if (mSimpleAdapter != null) {
                    mSimpleAdapter.notifyDataSetChanged();
                }
                getAddressInfo(mSearchKeyWord);
                break;
            case R.id.batchAdd:
                // Toggles edit mode through btnEditList and swaps which bottom buttons are
                // visible. Leaving edit mode keeps ids and list as they are.
                if (isShow){
                    btnEditList();
                    allBtn.setVisibility(View.VISIBLE);
                    sureBtn.setVisibility(View.VISIBLE);
                    batchAddBtn.setVisibility(View.GONE);
                    isShow = false;
                }else {
                    btnEditList();
                    allBtn.setVisibility(View.GONE);
                    sureBtn.setVisibility(View.GONE);
                    batchAddBtn.setVisibility(View.VISIBLE);
                    isShow = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without returning data changes nothing.
        if (data != null) {
            // The period filter only updates mParam and its label. The list is reloaded later,
            // when Ok is pressed.
            if (requestCode == 5) {
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                tvAt0050Internship.setText(data.getExtras().getString("prcPeriodCtg"));
                super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
            }
            else {
                // 判断是否那个按钮回传
                if (resultCode == 2) {
                    mFilterDept = data.getExtras().getString("academy");
                    mtvAt0050FilterDept.setText(data.getExtras().getString("academyText"));
                    if (!StringUtil.isEmpty(mtvAt0050FilterMajor.getText().toString())) {
                        mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                        mFilterMajor = null;
                        super.setJSONObjectItem(mParam, "majorId", null);
                    }
                    if (!StringUtil.isEmpty(mtvAt0050FilterClass.getText().toString())) {
                        mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                        mFilterClass = null;
                        super.setJSONObjectItem(mParam, "classId", null);
                    }
                    super.setJSONObjectItem(mParam, "deptId", mFilterDept);
                }
                else if (resultCode == 3) {
                    mFilterMajor = data.getExtras().getString("major");
                    mtvAt0050FilterMajor.setText(data.getExtras().getString("majorText"));
                    if (!StringUtil.isEmpty(mtvAt0050FilterClass.getText().toString())) {
                        mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                        mFilterClass = null;
                        super.setJSONObjectItem(mParam, "classId", null);
                    }
                    super.setJSONObjectItem(mParam, "majorId", mFilterMajor);
                }
                else if (resultCode == 4) {
                    mFilterClass = data.getExtras().getString("class");
                    mtvAt0050FilterClass.setText(data.getExtras().getString("classText"));
                    super.setJSONObjectItem(mParam, "classId", mFilterClass);
                }
                else if (resultCode == 1) {
                    // 接收搜索关键字
                    mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                    metSearch.setText(mSearchKeyWord);

                    // 清空所选
                    mFilterDept = null;
                    // mParam keeps its deptId, majorId and prcPeriodId keys from before. Only
                    // classId is removed below, even though all three filter fields are cleared.
                    mFilterMajor = null;
                    mFilterClass = null;
                    mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                    mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));

                    // 清空原数据
                    if (mData != null) {
                        mData.clear();
                    }
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    mIsListInited = true;
                    if (mSimpleAdapter != null) {
                        mSimpleAdapter.notifyDataSetChanged();
                    }
                    // mAllStuInfoList is not cleared here; mIsListInited makes the coming reply
                    // replace it.
                    super.setJSONObjectItem(mParam, "classId", null);

                    // 重新查询数据
                    getAddressInfo(mSearchKeyWord);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // 设置Activity背景亮度
    private void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the root layout: 0.5 while the filter popup is open, 1 to restore.
        findViewById(R.id.llActivity).setAlpha(bgAlpha);
    }

    // 筛选弹窗消失时恢复背景
    private class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity and removes any background resource from the root layout after
            // the popup closes.
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
        }
    }

    // 排序弹窗消失时恢复背景和排序按钮样式
    private class orderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);

            // Restores the order label's down arrow and gray text when the order popup closes.
            Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(),
                    R.drawable.common_filter_down);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Dispatches on the web method name given when each WebServiceTool was created.
        switch (methodName) {
            case "getStuList":
                // A SYSTEM_ERR reply leaves the list unchanged, ends the pull indicator and steps
                // back the page a pull advanced.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // A Gson TypeToken keeps the generic DTO type at runtime so that WSHelper can
                    // parse the reply into it.
                    Type listType = new TypeToken<Wt0050AllStuPagingDto>() {
                    }.getType();
                    Wt0050AllStuPagingDto stuList = WSHelper.getResData(result, listType);
                    mTotalPages = stuList.totalPageNo;
                    // A fresh query, or having nothing loaded yet, replaces the list. Otherwise
                    // the page is appended, and a page with a null detail list leaves it
                    // unchanged.
                    if (mIsListInited || mAllStuInfoList == null) {
                        mAllStuInfoList = stuList.detailDtoList;
                    } else if (stuList.detailDtoList != null) {
                        mAllStuInfoList.addAll(stuList.detailDtoList);
                    }

                    // A blank noData string means the page has rows. Otherwise the server's
                    // message is shown in place of the list.
                    if (StringUtil.isBlank(stuList.noData)) {
                        mtvNoData.setVisibility(View.GONE);
                        mPtrlv.setVisibility(View.VISIBLE);

                        // Each student also becomes a map row in mData, with keys that the item
                        // click handler reads.
                        for (Wt0050StuDto bean : stuList.detailDtoList) {
                            Map<String, Object> listItem = new HashMap<String, Object>();
                            listItem.put("tvName", bean.stuNm);
                            listItem.put("tvDeptNm", bean.deptNm);
                            listItem.put("tvMaJorNm", bean.majorNm);
                            listItem.put("tvClassNm", bean.classNm);
                            listItem.put("tvSchId", bean.schId);
                            listItem.put("tvInSchId", bean.stuId);
                            listItem.put("imagePath", bean.photoPathM);
                            listItem.put("majorId", bean.majorId);
                            listItem.put("classId", bean.classId);
                            listItem.put("gender", bean.gender);
                            listItem.put("qq", bean.qqId);
                            listItem.put("weixin", bean.wechatId);
                            listItem.put("mobileNo", bean.mobileNo);
                            listItem.put("prcPeriodId", bean.prcPeriodId);

                            // Prefetches the avatar into the wt0050 temp folder, named after the
                            // last path segment: "a/b/c.jpg" is stored as "c.jpg".
                            if (!StringUtil.isBlank(bean.photoPathM)) {
                                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), bean.photoPathM,
                                        FileUtil.getTempImagePath("wt0050"), bean.photoPathM.substring(bean.photoPathM.lastIndexOf("/") + 1));
                                asyncThreadPool.execute(abm);
                            }
                            mData.add(listItem);
                        }

                        String[] from = { "tvName", "tvDeptNm" };

                        // Only the first page that has rows builds the adapter, binds the inner
                        // ListView and turns on pull-from-end paging. Later pages only notify.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mSimpleAdapter = new StuAdapter(AddToChatActivity.this, mAllStuInfoList);
                            mlvList = mPtrlv.getRefreshableView();
                            mlvList.setAdapter(mSimpleAdapter);
                            mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mPtrlv.setOnRefreshListener(mOnRefreshListener);
                        }

                        mSimpleAdapter.notifyDataSetChanged();
                        mPtrlv.onRefreshComplete();
                    }
                    else {
                        // The list view is hidden and the server's noData text is shown instead.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(stuList.noData);
                        mPtrlv.setVisibility(View.GONE);
                    }
                } else {
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mPtrlv.onRefreshComplete();
                }
                break;
            case "getClassList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    Type listType = new TypeToken<List<AssisClassDto>>() {
                    }.getType();
                    List<AssisClassDto> classDtoList = WSHelper.getResData(result, listType);
                    // Keeps only the first class. The list is assumed to have at least one entry.
                    mClassId = classDtoList.get(0).classId;
                }
                break;
            case "getMajorList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    Type listType = new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType();
                    List<Wt0050MCodeDto> majorDtoList = WSHelper.getResData(result, listType);
                    // Chains into the class query using the first major returned.
                    getClassId(majorDtoList.get(0).majorId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /***
     * 判断列表中是否已经包含选中的成员
     *
     * @param userName 极光用户名
     * @return 不包含时返回true
     */
    private boolean checkIfNotContainUser(String userName) {
        // Matches by JMessage user name against the cached member list. A null list counts as "not
        // a member".
        if (mMemberInfoList != null) {
            for (UserInfo info : mMemberInfoList) {
                if (info.getUserName().equals(userName)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 查看设备上是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans all installed packages for the WeChat package name. The row's long-press handler
        // uses it to decide whether to offer opening WeChat.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据username获取用户信息
     */
    private void getUserInfo(final String userName) {
        // The lookup is asynchronous. Response code 0 goes on to addAMember; any other code shows
        // a "not logged in yet" toast. In a batch, each name reports separately.
        JMessageClient.getUserInfo(userName, appKey, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                if (responseCode == 0) {
                    addAMember(userInfo);
                } else {
                        Toast.makeText(AddToChatActivity.this, "该用户暂时还没有登录使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /***
     *  添加群员
     */

    private void addAMember(UserInfo userInfo) {
        // Adds one user per call. Only on success is the member cache refreshed, so
        // checkIfNotContainUser sees the new member, and the "added" toast shown. A failure shows
        // nothing.
        List<String> members = new ArrayList<String>();
        members.add(userInfo.getUserName());
        JMessageClient.addGroupMembers(mGroupId, appKey, members, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    refreshMemberList();
                    Toast.makeText(AddToChatActivity.this, getString(R.string.added), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void refreshMemberList(){
        // Re-reads the members from the local group conversation, replacing the cached list.
        mMemberInfoList = ((GroupInfo) JMessageClient.getGroupConversation(mGroupId).getTargetInfo()).getGroupMembers();
    }

    /**
     * 查看设备上是否安装QQ客户端
     */
    public static boolean isQQClientAvailable(Context context) {
        // Accepts either of the two QQ package names, compared case-insensitively.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one row per student from the list reference passed in. This is the activity's
     * mAllStuInfoList at construction time, so appended pages appear and a replaced list does not.
     */
    private class StuAdapter extends BaseAdapter {

        /**
         * Edit mode: true shows each row's checkbox and stops item taps from opening
         * SelectFriendActivity.
         */
        public boolean flage = false;
        private List<Wt0050StuDto> mAllStuInfoList;
        private Context mContext;

        public StuAdapter(Context mContext, List<Wt0050StuDto> mAllStuInfoList) {
            this.mContext = mContext;
            this.mAllStuInfoList = mAllStuInfoList;
        }

        @Override
        public int getCount() {
            return mAllStuInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllStuInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is created on each call but discarded when a recycled view already
            // carries one in its tag.
            ViewHolder vh = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_chat, parent, false);
                vh.iv = (ImageView) convertView.findViewById(R.id.ivImage);
                vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
                vh.qqTv = (TextView) convertView.findViewById(R.id.mtvQQNum);
                vh.wechatTv = (TextView) convertView.findViewById(R.id.mtvWeChatNum);
                vh.mibAddToChat = (ImageButton) convertView.findViewById(R.id.mibAddToChat);
                vh.mCheck = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                vh.deptNm = (TextView) convertView.findViewById(R.id.mtvIdentity);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            // Final so that the listeners below act on this row's student, even after the view is
            // recycled for another row.
            final Wt0050StuDto stuDto = mAllStuInfoList.get(position);

            vh.deptNm.setText(stuDto.deptNm);

            if (flage) {
                vh.mCheck.setVisibility(View.VISIBLE);
            } else {
                vh.mCheck.setVisibility(View.GONE);
            }

            boolean isChecked = stuDto.isCheck;
            // Detaches the previous listener, which belongs to whichever student last used this
            // recycled view, so restoring the checked state does not change ids or list.
            vh.mCheck.setOnCheckedChangeListener(null);
            vh.mCheck.setChecked(isChecked);

            // A tap toggles the DTO flag. The checked-change listener registered below fires on
            // the same tap and keeps ids and list in step.
            vh.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stuDto.isCheck) {
                        stuDto.isCheck = false;
                    }else {
                        stuDto.isCheck = true;
                    }

                }
            });
            // Adds or removes this student's id and joined user name together, so ids and list
            // always hold the same students.
            vh.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!ids.contains(stuDto.stuId)){
                            ids.add(stuDto.stuId);
                            String jid = StringUtil.getJoinString(stuDto.schId.toString(),stuDto.stuId.toString());
                            list.add(jid);
                        }
                    }else {
                        if (ids.contains(stuDto.stuId)){
                            ids.remove(stuDto.stuId);
                            String jid = StringUtil.getJoinString(stuDto.schId.toString(),stuDto.stuId.toString());
                            list.remove(jid);
                        }
                    }
                }
            });

            // A null or empty QQ id shows "暂未设置" and marks the text view as not clickable.
            if (stuDto.qqId != null){
                if (!stuDto.qqId.toString().equals("")){
                    vh.qqTv.setText(stuDto.qqId.toString());
                    vh.qqTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A short tap only shows a hint to long-press; the long press copies
                            // the number.
                            mToast = Toast.makeText(AddToChatActivity.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                        }
                    });
                    final ViewHolder finalVh2 = vh;
                    // Copies the displayed QQ number to the clipboard. If a QQ client is
                    // installed, two confirmations follow before it is launched.
                    vh.qqTv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", finalVh2.qqTv.getText().toString()));
                            mToast = Toast.makeText(AddToChatActivity.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            if (isQQClientAvailable(AddToChatActivity.this)){
                                new AlertDialog.Builder(AddToChatActivity.this).setMessage("是否前往QQ添加好友？")
                                        .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new AlertDialog.Builder(AddToChatActivity.this).setMessage("实践教学想要打开QQ？")
                                                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                PackageManager packageManager = getPackageManager();
                                                                // The full QQ app is tried first and the lite app is
                                                                // the fallback; if neither has a launch intent,
                                                                // nothing starts.
                                                                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                                                                if (intent == null) {
                                                                    intent = packageManager.getLaunchIntentForPackage("com.tencent.qqlite");
                                                                }
                                                                if (intent != null) {
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create().show();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                            }else {
                                Toast.makeText(AddToChatActivity.this,"您还没有安装QQ，请先安装QQ客户端",Toast.LENGTH_SHORT).show();
                            }
                            // Returning true consumes the long press, so lifting the finger does
                            // not also run the tap listener and its copy hint.
                            return true;
                        }
                    });
                }else {
                    vh.qqTv.setText("暂未设置");
                    vh.qqTv.setClickable(false);
                }
            }else {
                vh.qqTv.setText("暂未设置");
                vh.qqTv.setClickable(false);
            }

            // Same handling as the QQ field: empty or null shows "暂未设置", a tap hints, and a long
            // press copies.
            if (stuDto.wechatId != null) {
                if (!stuDto.wechatId.toString().equals("")) {
                    vh.wechatTv.setText(stuDto.wechatId.toString());
                    vh.wechatTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mToast = Toast.makeText(AddToChatActivity.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                        }
                    });
                    final ViewHolder finalVh = vh;
                    vh.wechatTv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", finalVh.wechatTv.getText().toString()));
                            mToast = Toast.makeText(AddToChatActivity.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            if (isWeixinAvilible(AddToChatActivity.this)) {
                                new AlertDialog.Builder(AddToChatActivity.this).setMessage("是否前往微信添加好友？")
                                        .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new AlertDialog.Builder(AddToChatActivity.this).setMessage("实践教学想要打开微信？")
                                                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                PackageManager packageManager = getPackageManager();
                                                                // WeChat was found by isWeixinAvilible before this
                                                                // dialog chain started.
                                                                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                                                startActivity(intent);
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create().show();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                            } else {
                                Toast.makeText(AddToChatActivity.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });
                } else {
                    vh.wechatTv.setText("暂未设置");
                    vh.wechatTv.setClickable(false);
                }
            } else {
                vh.wechatTv.setText("暂未设置");
                vh.wechatTv.setClickable(false);
            }

            // Shows the name followed by the student id in parentheses, for example "Name(1001)".
            vh.tvName.setText(StringUtil.getJoinString(stuDto.stuNm, "(", stuDto.stuId.toString(), ")"));

            // Unlike the prefetch in onResultReceived, the path gets a leading "/" here. The file
            // name is still the last segment: "img/p/1.jpg" becomes "/img/p/1.jpg" and is stored
            // as "1.jpg".
            String imgPathL = stuDto.photoPathM;
            imgPathL = "/" + imgPathL;
            if (!StringUtil.isBlank(stuDto.photoPathM)) {
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), imgPathL,
                        FileUtil.getTempImagePath("wt0050"),
                        imgPathL.substring(imgPathL.lastIndexOf("/") + 1));
                final ViewHolder finalVh1 = vh;
                // A failed load falls back to a default head picture: gender "1" gets the first
                // one, any other value the second.
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        if (StringUtil.isEquals(stuDto.gender, "1")) {
                            finalVh1.iv.setImageResource(R.drawable.common_default_head_pic);
                        }
                        else {
                            finalVh1.iv.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalVh1.iv, bmp);
                    }
                });
                // Binding the loader to the ImageView pairs with the unbind call in the no-photo
                // branch, made before a default picture is set on a recycled row.
                abm.bindTo(finalVh1.iv);
                asyncThreadPool.execute(abm);
            }
            else {
                ImageUtil.AsyncBitMap.unbind(vh.iv);
                if (StringUtil.isEquals(stuDto.gender, "1")) {
                    vh.iv.setImageResource(R.drawable.common_default_head_pic);
                }
                else {
                    vh.iv.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            // The JMessage user name is the school id joined with the student id, the same form
            // used for batch selection.
            vh.mibAddToChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String stuId = stuDto.stuId.toString();
                    String schId = stuDto.schId.toString();
                    String jMessageUserName = StringUtil.getJoinString(schId, stuId);
                    List<String> userNames = new ArrayList<String>();
                    userNames.add(jMessageUserName);
                    if (mIsDeleteMode) {
                        // In delete mode, a successful removal returns result code 22 and closes
                        // the screen; a failure is passed to HandleResponseCode.
                        JMessageClient.removeGroupMembers(mGroupId, appKey, userNames, new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseDesc) {
                                if (responseCode == 0) {
                                    Intent intent = new Intent();
                                    setResult(22, intent);
                                    finish();
                                } else {
                                    HandleResponseCode.onHandle(AddToChatActivity.this, responseCode, false);
                                }
                            }
                        });
                    } else {
                        // In add mode, an empty name or an existing member gets a
                        // HandleResponseCode message. Otherwise the asynchronous lookup and add
                        // start. In every case the screen closes right after, without waiting for
                        // the callback.
                        if(TextUtils.isEmpty(jMessageUserName)) {
                            HandleResponseCode.onHandle(AddToChatActivity.this, 801001, true);
                        } else if (checkIfNotContainUser(jMessageUserName)) {
                            getUserInfo(jMessageUserName);
                        } else {
                            HandleResponseCode.onHandle(AddToChatActivity.this, 1002, true);
                        }
                        finish();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's view lookups in the view's tag so a recycled row skips findViewById.
         */
        private class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView deptNm;
            TextView wechatTv;
            TextView qqTv;
            ImageButton mibAddToChat;
            CheckBox mCheck;
        }

    }
}
