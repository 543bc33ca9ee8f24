/*
 * Shows a paged list of students as a contact book, with bottom tab navigation, a filter popup and
 * a search screen, and lets the user open a detail screen, dial, copy QQ or WeChat ids, or start a
 * JMessage chat for each row. initData seeds the role and department ids and asks the "wt0050" web
 * service for page 1 through a WebServiceTool run on asyncThreadPool. onResultReceived turns each
 * page of Wt0050StuDto into row maps appended to mData, which backs the StuAdapter. Pulling up at
 * the list end asks for the next page until mCurrentPageNo reaches mTotalPages. The filter pickers
 * and the search screen report back through onActivityResult, which updates the shared mParam; a
 * filter confirm or a search clears mData, resets paging to page 1 and fetches again.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ChatActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.ConversationListActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SearchFriendActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.AssisClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050AllStuPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050StuDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通讯录
 */
public class AT0103 extends SchBaseActivity implements AT005xConst {

    // 总页数
    private int mTotalPages = 0;
    // 当前页
    private int mCurrentPageNo = 1;
    // 过滤条件弹出框
    private PopupWindow mPopupFilter;
    // 排序弹出框
    private PopupWindow mPopupOrder;
    // 部门部件
    private LinearLayout mllAt0050FilterDept;
    // 专业部件
    private LinearLayout mllAt0050FilterMajor;
    // 班级部件
    private LinearLayout mllAt0050FilterClass;
    // 列表部分
    private ListView mlvList;
    // 排序区域
    private RelativeLayout mrlOrder;
    // 过滤区域
    private RelativeLayout mrlFilter;
    // 过滤按钮
    private TextView mtvFilter;
    // 排序按钮
    private TextView mtvOrder;
    // 按班级排序
    private TextView mtvAt0050OrderClass;
    // 按部门排序
    private TextView mtvAt0050OrderDept;
    // 按专业排序
    private TextView mtvAt0050OrderMajor;
    // 按姓名排序
    private TextView mtvAt0050OrderName;
    // 部门部件
    private TextView mtvAt0050FilterDept;
    // 专业部件
    private TextView mtvAt0050FilterMajor;
    // 班名
    private TextView mtvAt0050FilterClass;
    // 筛选确定按钮
    private TextView mtvAt0050Ok;
    // 主页部件
    private LinearLayout mllHomePage;
    // 通讯录部件
    private LinearLayout mllMailList;
    // 我的部件
    private RelativeLayout mrlMyself;
    // 主页图标
    private ImageView mivHomePage;
    // 通讯录图标
    private ImageView mivMailList;
    // 我的图标
    private ImageView mivMeSelf;
    // 主页标题
    private TextView mtvHomepage;
    // 通讯录标题
    private TextView mtvMailList;
    // 我的标题
    private TextView mtvMyself;
    //数据为空时显示
    private TextView mtvNoData;
    // 我的通知栏的红点
    private TextView mtvMyNoticeNum;
    /**
     * Second unread badge, used only when the count is over 99 so it can show "99+" while
     * mtvMyNoticeNum is hidden.
     */
    private TextView mtvMyNoticeNum2;
    // 学员列表（上拉加载）
    private PullToRefreshListView mPtrlv;
    // 列表适配器
    private StuAdapter mSimpleAdapter;
    // 学员信息数据集合
    private List<Wt0050StuDto> mAllStuInfoList;
    // 列表数据
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    // 部门ID
    private String mFilterDept = null;
    // 专业ID
    private String mFilterMajor = null;
    // 班级ID
    private String mFilterClass = null;
    // 上拉加载监听
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;
    //班级ID
    private String mClassId;
    // 请求参数
    private JSONObject mParam;
    // 列表是否需要初始化
    private boolean mIsListInited;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 标题
    private TextView mtvTitle;
    // 搜索框
    private EditText metSearch;
    // 搜索关键字
    private String mSearchKeyWord;
    // 角色ID
    private String mRoleId;
    // 聊天按钮
    private LinearLayout mllChat;
    // 聊天图标
    private ImageView mivChat;
    // 聊天标题
    private TextView mtvChat;
    // 底部布局
    private RelativeLayout teaBottomLayout;
    // Toast
    private Toast mToast;
    // 用户名称
    private String mUserNm;
    // app键
    private String appKey;
    // 标题栏标记
    private ImageView tvMark;

    /**
     * Entry point called by the base activity: views are found first, then initData (whose
     * setRedPoint and request depend on those views), then setListeners wires the views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0100);
        initView(savedInstanceState);
        initData(savedInstanceState);
        // Also builds mOnRefreshListener, which is only attached to the list once the first page
        // of results has created the adapter.
        setListeners();
    }

    /**
     * Finds the screen and popup views and sets the fixed texts and the highlighted "contacts"
     * tab; it loads no data.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Both badge views are switched by setRedPoint according to the unread notice count.
        mtvMyNoticeNum = findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = findViewById(R.id.tvMyNoticeNum2);
        // 无数据提示
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 返回按钮
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        // Hidden because this is a tab screen; back is handled by onBackPressed instead.
        mibBackOrMenu.setVisibility(View.GONE);
        // 标题栏
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("通讯录");
        // 搜索栏
        metSearch = findViewById(R.id.etSearch);
        // Only a hint: tapping the field opens the CommonSearch screen rather than typing here.
        metSearch.setHint("姓名 电话 qq 微信");


        mrlOrder = findViewById(R.id.rlOrder);
        mrlFilter = findViewById(R.id.rlFilter);
        // mPtrlv is the pull-to-refresh wrapper; the inner ListView (mlvList) is fetched from it
        // only when the adapter is first set.
        mPtrlv = findViewById(R.id.lvList);

        // 获得搜索过滤条件的组件
        View layFilter = getLayoutInflater().inflate(R.layout.popup_at0050_filter, null);
        // 实例化搜索过滤条件的视图
        mPopupFilter = new PopupWindow(layFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touchable plus outside-touchable, together with the background drawable below, lets a
        // tap outside the popup dismiss it.
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // A fully transparent background; a PopupWindow needs a background drawable for outside
        // touches to dismiss it.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The dismiss listener undoes the dimming applied when the popup is shown by the tvFilter
        // click.
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // 找到搜索过滤条件按钮
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        tvMark = (ImageView) findViewById(R.id.tvMark);

        // 专业部件实例化
        mtvAt0050FilterMajor = (TextView) layFilter.findViewById(R.id.tvAt0050FilterMajor);
        // 专业部件监听
        mllAt0050FilterMajor = (LinearLayout) layFilter.findViewById(R.id.llAt0050FilterMajor);
        // 隐藏专业筛选
        mllAt0050FilterMajor.setVisibility(View.GONE);


        // 班级部件实例化
        mtvAt0050FilterClass = (TextView) layFilter.findViewById(R.id.tvAt0050FilterClass);
        // 班级部件监听
        mllAt0050FilterClass = (LinearLayout) layFilter.findViewById(R.id.llAt0050FilterClass);

        // 筛选确定按钮
        mtvAt0050Ok = (TextView) layFilter.findViewById(R.id.tvAt0050Ok);

        // 主页图标
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        // 通讯录图标
        mivMailList = (ImageView) findViewById(R.id.ivMailList);
        // 我的图标
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        // 主页标题
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        // 通讯录标题
        mtvMailList = (TextView) findViewById(R.id.tvMailList);
        // 我的标题
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        // 主页底部按钮
        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        // 通讯录底部按钮
        mllMailList = (LinearLayout) findViewById(R.id.llMailList);
        // 我的底部按钮
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
        // 变更通讯录图标
        mivMailList.setImageDrawable(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.tab_tongxunlu_on));
        // 变更通讯录标题文字颜色
        mtvMailList.setTextColor(ColorUtil.getColor(this, R.color.blue));
        // 聊天按钮
        mllChat = (LinearLayout) findViewById(R.id.llChat);
        // 聊天图标
        mivChat = (ImageView) findViewById(R.id.ivChat);
        // 聊天标题
        mtvChat = (TextView) findViewById(R.id.tvChat);
        // 底部布局
        teaBottomLayout = (RelativeLayout) findViewById(R.id.teaBottomLayout);


    }

    /**
     * Runs once on create; state set here is what the first getStuList request and the filter
     * buttons rely on.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 设定红点
        setRedPoint();
        // 角色ID
        mRoleId = super.getRoleId();
        // 请求参数
        mParam = new JSONObject();

        // 列表初始化判断FLG( TURE : 初始化 / FALSE: 执行中 )
        mIsListInited = true;

        // 部门ID
        mFilterDept = super.getDeptId();

        // 获取学员信息
        getAddressInfo(null);
    }

    /**
     * Registers click handlers and builds the load-more listener; the listener is attached to
     * mPtrlv only when the first page arrives.
     */
    private void setListeners() {
        // 设置单击事件
        setOnClickListener();

        // Called when the user pulls up from the list end (the mode set when the adapter is
        // created).
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for another page unless the current page is the last one. Example: with
                // mTotalPages 3, pulls on pages 1 and 2 request pages 2 and 3; a pull on page 3
                // only shows the "no more data" message.
                if (mCurrentPageNo != mTotalPages) {
                    mCurrentPageNo++;
                    // The current keyword is sent again so later pages match the same search.
                    getAddressInfo(mSearchKeyWord);
                } else {

                    // mlvList is already set here, because this listener is attached right after
                    // mlvList is taken from mPtrlv. The one second delay lets the pull indicator
                    // finish before it is closed.
                    mlvList.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Must be called or the pull-to-refresh header would stay in its
                            // loading state.
                            mPtrlv.onRefreshComplete();
                            showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                        }
                    }, 1000);
                }
            }
        };
    }

    /**
     * Every button routes to onClick(View) below; list rows get their own item listener.
     */
    @Override
    public void setOnClickListener() {
        mllHomePage.setOnClickListener(this);
        mllMailList.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);
        mllChat.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        // The major row is hidden in initView, so this listener only matters if that row is shown
        // again.
        mllAt0050FilterMajor.setOnClickListener(this);
        mllAt0050FilterClass.setOnClickListener(this);
        mtvAt0050Ok.setOnClickListener(this);

        // Position indexes mData, which holds every row loaded so far across pages.
        mPtrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tvInSchId(学员学校编号）
                String inSchId = mData.get(position).get("tvInSchId").toString();
                // The detail screen gets the row's ids, class and contact data as string extras.
                Intent intent = new Intent(AT0103.this, SearchFriendActivity.class);
                // 学员学校编号（tvInSchId）Param
                intent.putExtra("inSchId", inSchId);

                // prcPeriodId
                if (mData.get(position).get("prcPeriodId") != null) {
                    // Optional fields (prcPeriodId, qq, weixin, mobileNo, imagePath, gender) are
                    // sent as "" when the row map holds null; the others are sent through toString
                    // directly.
                    intent.putExtra("prcPeriodId", mData.get(position).get("prcPeriodId").toString());
                } else {
                    intent.putExtra("prcPeriodId", "");
                }

                // 学校编号
                intent.putExtra("tvSchId", mData.get(position).get("tvSchId").toString());
                // 学员学校编号
                intent.putExtra("tvInSchId", mData.get(position).get("tvInSchId").toString());

                if (mData.get(position).get("qq") != null) {
                    intent.putExtra("qq", mData.get(position).get("qq").toString());
                } else {
                    intent.putExtra("qq", "");
                }

                if (mData.get(position).get("weixin") != null) {
                    intent.putExtra("weixin", mData.get(position).get("weixin").toString());
                } else {
                    intent.putExtra("weixin", "");
                }

                if (mData.get(position).get("mobileNo") != null) {
                    intent.putExtra("mobileNo", mData.get(position).get("mobileNo").toString());
                } else {
                    intent.putExtra("mobileNo", "");
                }

                if (mData.get(position).get("imagePath") != null) {
                    intent.putExtra("imagePath", mData.get(position).get("imagePath").toString());
                } else {
                    intent.putExtra("imagePath", "");
                }

                // 性别
                intent.putExtra("gender", mData.get(position).get("gender") != null ? mData.get(position).get("gender").toString() : "");

                // 班级名
                intent.putExtra("tvClassNm", mData.get(position).get("tvClassNm").toString());

                // 专业ID
                intent.putExtra("majorId", mData.get(position).get("majorId").toString());

                // 班级ID
                intent.putExtra("classId", mData.get(position).get("classId").toString());

                // 学员姓名
                intent.putExtra("tvName", mData.get(position).get("tvName").toString());

                // Opened without finishing, so back returns to this list.
                startActivity(intent);
            }
        });

    }

    // 获取专业列表
    private void getMajorId() {
        // Asks for the majors of the current department only; the reply is handled in the
        // "getMajorList" case of onResultReceived.
        JSONObject param = new JSONObject();
        // 院ID
        super.setJSONObjectItem(param, "KEY_FILTER_ACADEMY", mFilterDept);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0050", "getMajorList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    // 获取班级列表
    private void getClassId(String Majorid) {
        // Sends major, department and role ids; the reply is handled in the "getClassList" case of
        // onResultReceived.
        JSONObject param = new JSONObject();
        // 专业ID
        super.setJSONObjectItem(param, "majorId", Majorid);
        // 院ID
        super.setJSONObjectItem(param, "KEY_FILTER_ACADEMY", mFilterDept);

        // 角色ID
        super.setJSONObjectItem(param, "roleId", mRoleId);

        WebServiceTool classWebServiceTool = new WebServiceTool(this, param, "wt0050", "getClassList");
        classWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(classWebServiceTool);
    }

    // 获取学生信息
    private void getAddressInfo(String searchText) {
        // 当前页码
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        // 搜索信息
        super.setJSONObjectItem(mParam, "searchText", searchText);

        // mParam is shared: each call overwrites page number, keyword and role, while any deptId,
        // majorId or classId put there by onActivityResult stays in the request until cleared.
        super.setJSONObjectItem(mParam, "roleId", mRoleId);

        // 获取学员列表
        WebServiceTool wst = new WebServiceTool(this, mParam, "wt0050", "getStuList");
        // The result listener comes from thisList with the page being asked for, unlike the filter
        // requests, which use this activity directly.
        wst.setOnResultReceivedListener(thisList(mCurrentPageNo));
        // Runs off the UI thread; the reply is dispatched by method name in onResultReceived.
        asyncThreadPool.execute(wst);
    }

    /**
     * Handles the bottom tabs, the search field, the filter popup and its rows, and the filter
     * confirm button.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 搜索栏
            case R.id.etSearch:
                // Request code 1013 is not checked on return: onActivityResult branches on
                // resultCode, and the search screen's answer is handled in the resultCode 1
                // branch.
                intent.setClass(AT0103.this, CommonSearch.class);
                // onActivityResult treats a returned keyword equal to this same text as "no
                // keyword entered".
                intent.putExtra("1", "姓名、电话、qq、微信");
                startActivityForResult(intent, 1013);

                break;
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 专业设定
            case R.id.llAt0050FilterMajor:
                // 选择专业，首先判断院是否已经设定
                if (!StringUtil.isEmpty(mFilterDept)) {
                    // The academy and current major are passed so the picker can show the current
                    // choice; its answer comes back through onActivityResult.
                    intent.setClass(this, AT0100FilterMajor.class);
                    // 院ID
                    intent.putExtra("academy", mFilterDept);
                    // 专业ID
                    intent.putExtra("major", mFilterMajor);
                    startActivityForResult(intent, 1);
                } else {
                    // 未选择院时提示
                    showErrorMsg("请选择" + getResources().getString(R.string.v10101));
                }
                break;
            // 班级设定
            case R.id.llAt0050FilterClass:
                // All three current ids are passed; the picked class returns through
                // onActivityResult with resultCode KBN_CLASS.
                intent.setClass(this, AT0100FilterClass.class);
                // 将mFilterDept（院ID）作为Param传递
                intent.putExtra("academy", mFilterDept);
                // 将mFilterMajor（专业ID）作为参数传递
                intent.putExtra("major", mFilterMajor);
                // 将mFilterClass（班级ID）作为参数传递
                intent.putExtra("class", mFilterClass);
                startActivityForResult(intent, 1);
                break;
            // 聊天按钮
            case R.id.llChat:
                // Only the chat tab is highlighted here; this screen stays open under the
                // conversation list.
                mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
                mtvChat.setTextColor(getResources().getColor(R.color.blue));
                Intent chatIntent = new Intent(AT0103.this, ConversationListActivity.class);
                chatIntent.putExtra("notification", 2);
                startActivity(chatIntent);
                break;
            // 主页部分
            case R.id.llHomePage:
                mivHomePage.setImageResource(R.drawable.tab_home_on);
                mtvHomepage.setTextColor(ColorUtil.getColor(this, R.color.blue));
                // Home finishes this screen, so it is not left on the back stack.
                startActivity(new Intent(getActivity(), AT0020.class));
                finish();
                break;
            // 通讯录部分
            case R.id.llMailList:
                mivMailList.setImageResource(R.drawable.tab_tongxunlu_on);
                mtvMailList.setTextColor(ColorUtil.getColor(this, R.color.blue));
                // Opens AT0100 without finishing this screen.
                startActivity(new Intent(getActivity(), AT0100.class));
                break;
            // 我的部分
            case R.id.rlMyself:
                // The extra "notification" with value 2 is the same one passed when opening the
                // conversation list.
                mivMeSelf.setImageResource(R.drawable.tab_wode_on);
                mtvMyself.setTextColor(ColorUtil.getColor(this, R.color.blue));

                Intent myselfIntent = new Intent(getActivity(), TeaTemp.class);
                myselfIntent.putExtra("notification", 2);
                startActivity(myselfIntent);
                // Like the home tab, "me" finishes this screen after starting the next one.
                finish();
                break;

            // Applies the filters picked in the popup: the ids were already written to mParam by
            // onActivityResult, so this only resets the list and fetches page 1 again.
            case R.id.tvAt0050Ok:
                // 关闭筛选弹出框
                mPopupFilter.dismiss();

                // 清空列表数据
                mData.clear();

                // 清空学员信息
                if (mAllStuInfoList != null) {
                    // mData was cleared just above; mAllStuInfoList is cleared as well so no stale
                    // page is kept.
                    mAllStuInfoList.clear();
                }

                // 回到第一页
                mTotalPages = 0;
                // With mTotalPages 0 and page 1, a pull before the reply arrives still counts as
                // "not last page".
                mCurrentPageNo = 1;

                // 重新初始化列表
                mIsListInited = true;

                // 刷新适配器
                if (mSimpleAdapter != null) {
                    // Notifies the existing adapter so the emptied list is drawn right away; a new
                    // adapter is built when page 1 arrives, because mIsListInited is true again.
                    mSimpleAdapter.notifyDataSetChanged();
                }

                // 获取学员信息
                getAddressInfo(mSearchKeyWord);
                break;

            // 过滤
            case R.id.tvFilter:
                // Drops the popup below the filter bar and dims the screen to half opacity;
                // filterDismissListener restores it.
                mPopupFilter.showAsDropDown(mrlFilter);
                backgroundAlpha(0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * Handles results from the department, major and class pickers and from the search screen,
     * choosing the case by resultCode only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves every filter unchanged.
        if (data != null) {
            // resultCode 2 院
            if (resultCode == StartActivityForResult.KBN_ACADEMY) {
                // 取回院ID
                mFilterDept = data.getExtras().getString("academy");
                // 取回院名称
                mtvAt0050FilterDept.setText(data.getExtras().getString("academyText"));

                // 清除已选专业
                if (!StringUtil.isEmpty(mtvAt0050FilterMajor.getText().toString())) {
                    // Changing the department voids the picked major: its label goes back to the
                    // "all" text, its id to null, and majorId in mParam is set to null.
                    mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                    mFilterMajor = null;
                    super.setJSONObjectItem(mParam, "majorId", null);
                }

                // 清除已选班级
                if (!StringUtil.isEmpty(mtvAt0050FilterClass.getText().toString())) {
                    // The picked class is cleared in the same way, since it belonged to the old
                    // department.
                    mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                    mFilterClass = null;
                    super.setJSONObjectItem(mParam, "classId", null);
                }

                // Filter changes only reach the server on the next getAddressInfo call, such as
                // the filter confirm button.
                super.setJSONObjectItem(mParam, "deptId", mFilterDept);

            } else if (resultCode == StartActivityForResult.KBN_MAJOR) {
                // 取回专业ID
                mFilterMajor = data.getExtras().getString("major");
                // 取回专业名
                mtvAt0050FilterMajor.setText(data.getExtras().getString("majorText"));
                // 清除已选班级
                if (!StringUtil.isEmpty(mtvAt0050FilterClass.getText().toString())) {
                    // Changing the major voids the picked class, but keeps the department.
                    mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                    mFilterClass = null;
                    super.setJSONObjectItem(mParam, "classId", null);
                }

                // Department in mParam is left as it was; only majorId is replaced.
                super.setJSONObjectItem(mParam, "majorId", mFilterMajor);

                // resultCode 4 班级
            } else if (resultCode == StartActivityForResult.KBN_CLASS) {
                // 取回班级ID
                mFilterClass = data.getExtras().getString("class");
                // 反映在界面上
                mtvAt0050FilterClass.setText(data.getExtras().getString("classText"));

                // Class is the last level, so nothing else is cleared.
                super.setJSONObjectItem(mParam, "classId", mFilterClass);

                // 搜索条件
            } else if (resultCode == 1) {
                // Search result: the key "FT-XIAOQI_WS" carries the keyword, or the placeholder
                // text when nothing was typed.
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");

                // 清空所有选择状态
                mFilterDept = null;
                // A search drops all filters, so the keyword is matched against the whole list the
                // role can see.
                mFilterMajor = null;
                mFilterClass = null;
                mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));

                // 清空列表数据
                if (mData != null) {
                    // The old rows are removed before page 1 of the search results is appended.
                    mData.clear();
                }
                // 刷新列表
                if (mSimpleAdapter != null) {
                    mSimpleAdapter.notifyDataSetChanged();
                }

                // Class ID 为空
                super.setJSONObjectItem(mParam, "classId", null);
                // All filter ids are set to null in the shared mParam so later pages of this
                // search send no filter.
                super.setJSONObjectItem(mParam, "majorId", null);
                super.setJSONObjectItem(mParam, "deptId", null);

                // 回到第一页
                mTotalPages = 0;
                // Unlike a filter change, a search reloads at once instead of waiting for the
                // confirm button.
                mCurrentPageNo = 1;

                // 未输入关键字时
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名、电话、qq、微信")) {
                    // Placeholder returned: it is shown again as the hint, the keyword is dropped,
                    // and the full list is reloaded without a search text.
                    metSearch.setHint(mSearchKeyWord);
                    mSearchKeyWord = null;
                    metSearch.setText("");
                    getAddressInfo(null);
                } else {
                    // The keyword is shown in the field and kept in mSearchKeyWord so load-more
                    // requests reuse it.
                    metSearch.setText(mSearchKeyWord);
                    getAddressInfo(mSearchKeyWord);

                }
            }
        }
    }

    // 恢复初始状态
    @Override
    protected void onResume() {
        // Resets the home and "me" tabs each time the screen returns, since their click handlers
        // highlight them before leaving.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 恢复底部导航栏各按钮的未选中状态
     */
    private void restoreBottomNavigationButtons() {
        // Only home and "me" are reset; the contacts tab stays highlighted, as set in initView.
        mivHomePage.setImageResource(R.drawable.tab_home);
        mtvHomepage.setTextColor(ColorUtil.getColor(this, R.color.gray_text));

        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(ColorUtil.getColor(this, R.color.gray_text));
    }

    /**
     * Runs whenever the filter popup closes, whether by the confirm button or by an outside tap.
     */
    private class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes the half opacity set when the popup was shown.
            backgroundAlpha(1.0f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            // Puts the filter label back to its normal gray.
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }

    }

    /**
     * Dismiss handler for the order popup: restores opacity and sets the order label back to the
     * "down" arrow and gray text.
     */
    private class orderDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            // setCompoundDrawables draws the drawable with its own bounds, so the bounds are set
            // to its minimum size first or it would not show.
            Drawable drawableRight = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.common_filter_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawableRight, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }

    }

    /**
     * Dims or restores the whole screen by setting the alpha of the root llActivity view; 0.5f
     * while a popup is open, 1.0f after.
     */
    private void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llActivity).setAlpha(bgAlpha);
    }

    /**
     * Receives web service replies and branches on the method name; each case parses only when the
     * result is not the "SYSTEM_ERR" marker.
     */
    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
            case "getClassList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 班级列表
                    List<AssisClassDto> classDtoList = WSHelper.getResData(result, new TypeToken<List<AssisClassDto>>() {
                    }.getType());
                    // Only the first class's id is kept.
                    mClassId = classDtoList.get(0).classId;
                }
                break;
            case "getMajorList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 专业列表
                    List<Wt0050MCodeDto> majorDtoList = WSHelper.getResData(result, new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType());
                    // Chains the requests: the major list reply starts a class list request for
                    // the first major, so getMajorId leads to getClassList.
                    getClassId(majorDtoList.get(0).majorId);
                }
                break;
            case "getStuList":
                // Successful student page: its rows are appended to mData. On "SYSTEM_ERR" the
                // else branch rolls the page number back.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 学员分页信息
                    Wt0050AllStuPagingDto stuInfoDtoPg = WSHelper.getResData(result,
                            new TypeToken<Wt0050AllStuPagingDto>() {
                            }.getType());

                    // Total pages from the server; onRefresh compares mCurrentPageNo against this
                    // to decide whether another page exists.
                    mTotalPages = stuInfoDtoPg.totalPageNo;

                    // Holds only the page just received, while mData keeps every page so far.
                    mAllStuInfoList = stuInfoDtoPg.detailDtoList;

                    // 有数据时显示列表
                    if (StringUtil.isBlank(stuInfoDtoPg.noData)) {
                        mtvNoData.setVisibility(View.GONE);
                        mPtrlv.setVisibility(View.VISIBLE);

                        // Each student becomes one row map; the keys are the ones read by the
                        // adapter, the item click and the from array.
                        for (Wt0050StuDto dto : mAllStuInfoList) {
                            Map<String, Object> map = new HashMap<String, Object>();

                            // 学员姓名
                            map.put("tvName", dto.stuNm);

                            // 部门名称
                            map.put("tvDeptNm", dto.deptNm);

                            // 专业名称
                            map.put("tvMaJorNm", dto.majorNm);

                            // 班级名
                            map.put("tvClassNm", dto.classNm);

                            // 学校编号
                            map.put("tvSchId", dto.schId);

                            // 学员学校编号
                            map.put("tvInSchId", dto.stuId);

                            // 头像图片URL
                            map.put("imagePath", dto.photoPathM);

                            // MajorId
                            map.put("majorId", dto.majorId);

                            // clssId
                            map.put("classId", dto.classId);

                            // 性别
                            map.put("gender", dto.gender);

                            // QQ
                            map.put("qq", dto.qqId);

                            // 微信
                            map.put("weixin", dto.wechatId);

                            // 手机号
                            map.put("mobileNo", dto.mobileNo);

                            // prcPeriodId
                            map.put("prcPeriodId", dto.prcPeriodId);

                            // Avatars are fetched ahead of time into the "wt0050" temp image
                            // folder, saved under the part of the path after the last "/".
                            // Example: "img/stu/p1.png" is saved as "p1.png".
                            if (!StringUtil.isBlank(dto.photoPathM)) {
                                ImageUtil.AsyncBitMap asyncBmpGetter = new ImageUtil.AsyncBitMap(getActivity(),
                                        dto.photoPathM,
                                        FileUtil.getTempImagePath("wt0050"), dto.photoPathM.substring(dto.photoPathM.lastIndexOf("/") + 1));

                                asyncThreadPool.execute(asyncBmpGetter);

                            }

                            // Appended, not replaced, so pages pile up in load order until a
                            // filter confirm or a search clears mData.
                            mData.add(map);
                        }

                        // 列表项绑定
                        String[] from = {"tvName", "tvClassNm"};
                        // SimpleAdapter pairs the arrays by index: the "tvName" value goes to
                        // R.id.tvName and "tvClassNm" to R.id.mtvIdentity.
                        int[] to = {R.id.tvName, R.id.mtvIdentity};

                        // 画面的列表初次表示时用的适配器
                        if (mIsListInited) {
                            // The adapter is built only once per reset; later pages just call
                            // notifyDataSetChanged on the same mData.
                            mIsListInited = false;
                            mSimpleAdapter = new StuAdapter(this, mData, R.layout.item_at0103, from, to);
                            mlvList = mPtrlv.getRefreshableView();
                            mlvList.setAdapter(mSimpleAdapter);
                            // Only a pull from the bottom triggers onRefresh, which makes it a
                            // "load more" gesture.
                            mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            // Attached only now, so onRefresh can rely on mlvList being set.
                            mPtrlv.setOnRefreshListener(mOnRefreshListener);
                        }

                        mSimpleAdapter.notifyDataSetChanged();

                        // Ends the pull indicator started by onRefresh; harmless when the request
                        // came from a reset.
                        mPtrlv.onRefreshComplete();
                    } else {
                        // The server's noData text replaces the list; mData is left as it was.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(stuInfoDtoPg.noData);
                        mPtrlv.setVisibility(View.GONE);
                    }

                    // This break sits inside the success branch; the failure branch below ends the
                    // switch anyway, since this is the last case.
                    break;
                } else {
                    // Undoes the increment made in onRefresh so the next pull asks for the same
                    // page again. Example: page 2 fails, the counter drops back to 1, and the next
                    // pull retries page 2. Page 1 is never lowered.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mPtrlv.onRefreshComplete();
                }
        }
    }

    /**
     * Extends SimpleAdapter: the base class fills name and class from the row map, and getView
     * adds the contact actions, avatar and chat button for each row.
     */
    private class StuAdapter extends SimpleAdapter {

        public StuAdapter(Context context, List<? extends Map<String, ?>> data,
                          int resource, String[] from, int[] to) {
            // The data list is mData itself, so rows added to it appear after
            // notifyDataSetChanged.
            super(context, data, resource, from, to);


        }

        /**
         * Rows are recycled, so every branch below sets or clears each view's text and listeners,
         * so no values from another student are left on the row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The base call reuses convertView and fills the two bound text views; the rest of the
            // method overrides or adds to that.
            View view = super.getView(position, convertView, parent);
            // The item is the row map built in onResultReceived.
            final Map<String, Object> map = (Map<String, Object>) getItem(position);

            final ImageView iv = (ImageView) view.findViewById(R.id.ivImage);
            //信息展示
            TextView tvInformation = (TextView) view.findViewById(R.id.tvName);

            //QQ号
            final TextView tvQQ = (TextView) view.findViewById(R.id.mtvQQNum);

            //微信号码
            final TextView tvWeChat = (TextView) view.findViewById(R.id.mtvWeChatNum);
            //电话
            ImageButton tvPhone = (ImageButton) view.findViewById(R.id.mtvPhoneNum);
            //聊天按钮
            final ImageButton mtvChat = (ImageButton) view.findViewById(R.id.mtvChat);

            //如果存在qq号码
            if (map.get("qq") != null) {
                // An empty QQ id is handled like a missing one and shows "暂未设置".
                if (!map.get("qq").toString().equals("")) {
                    tvQQ.setText(map.get("qq").toString());

                    // A plain tap only hints to long-press; mToast keeps the latest toast.
                    tvQQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mToast = Toast.makeText(AT0103.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    });
                    //长按调用剪切板
                    tvQQ.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long-press copies the shown QQ id to the system clipboard, then
                            // offers to open QQ if it is installed.
                            ClipboardManager clipboard =
                                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            clipboard.setPrimaryClip(ClipData.newPlainText("simple text copy", tvQQ.getText().toString()));

                            mToast = Toast.makeText(AT0103.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                            if (isQQClientAvailable(AT0103.this)) {
                                // Two dialogs in a row: first "go add a friend?", then a second
                                // confirm before the app is launched.
                                Builder builder = new Builder(AT0103.this).setMessage("是否前往QQ添加好友？").
                                        setPositiveButton("前往", new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface arg0, int arg1) {
                                                Builder builder = new Builder(
                                                        AT0103.this).setMessage("实践教学想要打开QQ？");
                                                builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        // Tries the full QQ package first, then the lite
                                                        // one; if neither has a launch intent, nothing is
                                                        // started.
                                                        Intent cnIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");

                                                        if (cnIntent == null) {
                                                            cnIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.qqlite");
                                                        }
                                                        if (cnIntent != null) {
                                                            startActivity(cnIntent);
                                                        }
                                                    }
                                                });
                                                builder.setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface arg0,
                                                                    int arg1) {

                                                            }
                                                        })
                                                        .create().show();
                                            }
                                        }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0,
                                                                int arg1) {

                                            }
                                        });
                                // The outer dialog is shown here; the inner one is built and shown
                                // only when "前往" is pressed.
                                builder.create().show();
                            } else {
                                Toast.makeText(AT0103.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                            }

                            // Returning true consumes the long press, so the release is not also
                            // treated as a click.
                            return true;
                        }
                    });

                } else {
                    // Clearing the long-press listener and clickable state stops a recycled row
                    // from keeping the copy action of the student it showed before.
                    tvQQ.setText("暂未设置");
                    tvQQ.setClickable(false);
                    tvQQ.setOnLongClickListener(null);
                }

            } else {
                // Same reset as for an empty id, for a null QQ value.
                tvQQ.setText("暂未设置");
                tvQQ.setClickable(false);
                tvQQ.setOnLongClickListener(null);
            }
            //如果存在微信号
            if (map.get("weixin") != null) {

                // WeChat is handled like QQ: an empty or null id shows "暂未设置" and removes the
                // long-press action.
                if (!map.get("weixin").toString().equals("")) {
                    tvWeChat.setText(map.get("weixin").toString());
                    tvWeChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mToast = Toast.makeText(AT0103.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    });
                    tvWeChat.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Copies the shown WeChat id, then offers to open WeChat if
                            // isWeixinAvilible finds it installed.
                            ClipboardManager clipboard =
                                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            clipboard.setPrimaryClip(ClipData.newPlainText("simple text copy", tvWeChat.getText().toString()));

                            mToast = Toast.makeText(AT0103.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                            //如果微信已经安装
                            if (isWeixinAvilible(AT0103.this)) {
                                Builder builder = new Builder(AT0103.this).setMessage("是否前往微信添加好友？").
                                        setPositiveButton("前往", new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface arg0, int arg1) {
                                                Builder builder = new Builder(
                                                        AT0103.this).setMessage("实践教学想要打开微信？");
                                                builder.setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        // Only the WeChat package is tried, since
                                                        // isWeixinAvilible checks just that one name.
                                                        Intent cnIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");

                                                        startActivity(cnIntent);
                                                    }
                                                });
                                                builder.setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface arg0,
                                                                    int arg1) {

                                                            }
                                                        })
                                                        .create().show();
                                            }
                                        }).setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0,
                                                                int arg1) {

                                            }
                                        });
                                builder.create().show();
                            } else {
                                Toast.makeText(AT0103.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        }
                    });
                } else {
                    // Recycled row reset, as for QQ.
                    tvWeChat.setText("暂未设置");
                    tvWeChat.setClickable(false);
                    tvWeChat.setOnLongClickListener(null);
                }

            } else {
                tvWeChat.setText("暂未设置");
                tvWeChat.setClickable(false);
                tvWeChat.setOnLongClickListener(null);
            }

            //组合成一组信息
            tvInformation.setText(
                    StringUtil.getJoinString(map.get("tvName").toString(), "(",
                            map.get("tvInSchId").toString(), ")")

            );

            // The number is read from the row map at tap time, and a null number becomes "".
            tvPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String tel = map.get("mobileNo") != null ? map.get("mobileNo").toString() : "";

                    // From Android 6.0 CALL_PHONE is a runtime permission and must be checked
                    // before dialing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            int hasPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                            // Without the permission the tap only asks for it with
                            // CODE_ASK_PERMISSIONS and places no call; dialing happens on a later
                            // tap once it is granted.
                            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                // Android 6.0以上动态申请拨号权限
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                            } else {
                                // 已有权限时直接拨打电话
                                if (!StringUtil.isEmpty(tel)) {
                                    // An empty number is not dialed on this path.
                                    callPhone(tel);
                                }

                            }
                        } catch (Exception e) {
                            // Any exception from the check, the request or the call ends in the
                            // "操作失败" toast.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Android 6.0以下拨打电话
                        callPhone(tel);
                    }
                }


            });

            // The loader gets a leading "/" on the stored path, and the file name is the last
            // segment. Example: "img/p1.png" becomes "/img/p1.png", cached as "p1.png".
            String path = "/" + (String) map.get("imagePath");
            // 通讯录画面的个人头像URL是否成立
            if (!StringUtil.isBlank((String) map.get("imagePath"))) {
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), path,
                        FileUtil.getTempImagePath("wt0050"), path.substring(path.lastIndexOf("/") + 1));
                // If the download fails, the default head for the gender is used: "1" gives the
                // male picture, anything else, null included, the female one.
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        if (StringUtil.isEquals((String) map.get("gender"), "1")) {
                            iv.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            iv.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(iv, bitmap);
                    }
                });
                // The loader is bound to this ImageView before it starts, and unbind is used on
                // the other branch, so loading is tied to the view the row uses now.
                asyncBitMap.bindTo(iv);
                BaseActivity.asyncThreadPool.execute(asyncBitMap);

            } else {
                // No avatar path: the ImageView is unbound from any loader before the default
                // picture is set.
                ImageUtil.AsyncBitMap.unbind(iv);
                // 如果没有设置则显示默认头像（男 / 女）
                if (StringUtil.isEquals((String) map.get("gender"), "1")) {
                    iv.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    iv.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            // JMessage 登录
            appKey = "YOUR_JPUSH_APP_KEY";

            // Joins the school id and in-school id saved in default shared preferences into the
            // JMessage login name; this runs on every getView call.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AT0103.this);
            //Jmessage login first
            JMessageClient.login(StringUtil.getJoinString(preferences.getString("XQ_SCH_ID", null),
                    preferences.getString("XQ_IN_SCH_ID", null)), "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
                // The login result is not used.
                @Override
                public void gotResult(int responseCode, String responseMessage) {


                }
            });

            //按钮所对应的点击事件
            mtvChat.setOnClickListener(new View.OnClickListener() {
                // The chat target name is the row's school id joined with its in-school id, the
                // same scheme as the login name.
                @Override
                public void onClick(View v) {
                    //聊天用户名：学校编号+学员学校编号
                    mUserNm = StringUtil.getJoinString(map.get("tvSchId").toString(), map.get("tvInSchId").toString());
                    //获取学生信息
                    JMessageClient.getUserInfo(mUserNm, appKey, new GetUserInfoCallback() {
                        // Looks the user up first so that only registered JMessage users get a
                        // chat screen.
                        @Override
                        public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {

                            // 用户存在时进入聊天
                            if (responseCode == 0) {
                                // responseCode 0 means the user was found; the extras name the
                                // target, use the nickname as the title and mark a one-to-one chat
                                // (fromGroup false).
                                Intent intent = new Intent();
                                intent.putExtra("targetId", mUserNm);
                                intent.putExtra("convTitle", userInfo.getNickname());
                                intent.putExtra("targetAppKey", appKey);
                                intent.putExtra("fromGroup", false);

                                intent.setClass(AT0103.this, ChatActivity.class);

                                startActivity(intent);
                            } else {
                                // Any other code means the student has no JMessage account yet.
                                Toast.makeText(AT0103.this, "该用户暂时还没有登录使用", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            });

            // Returned view keeps the bound name and class texts, with tvName overwritten by the
            // name and id in parentheses.
            return view;
        }
    }

    /**
     * Request code sent with the CALL_PHONE permission request in the phone button handler.
     */
    private final int CODE_ASK_PERMISSIONS = 124;

    //设置未读通知红点
    private void setRedPoint() {
        // Three cases: over 99 shows "99+" in the second badge, 1 to 99 shows the exact count in
        // the first, and 0 or less hides both. Example: 150 unread notices show "99+"; 7 show "7".
        if (NotificationApplication.numOfNotReadNotices > 0) {//存在未读消息
            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    /**
     * The unread count may change while the screen is in the background, so the badge is refreshed
     * on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
    }

    /**
     * Back goes through the base class's backToHome instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        super.backToHome();

    }

    /**
     * 判断QQ客户端是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and returns true if either QQ package name is found,
        // compared without case.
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
        // Also false when the package manager returns no list.
        return false;
    }

    /**
     * 判断是否安装微信
     *
     * @return true 已安装 false 未安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Same scan as the QQ check, but only for the one WeChat package name, compared with exact
        // case.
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

}
