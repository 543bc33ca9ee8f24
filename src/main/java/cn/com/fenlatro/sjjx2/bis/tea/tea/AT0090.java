/*
 * Shows a teacher a paged, pull-to-load list of internship students for one practice period, lets
 * them change the period through a filter popup, and opens each student's detail, phone call, chat
 * and record screens. initData sends two asynchronous wt0040 requests, initBasicInfo for the
 * student page and getPrcInfo for the project list, and both replies come back to onResultReceived
 * keyed by method name. Each student page is appended in the same order to mlistInfo, which holds
 * the DTOs, and to mListData, which holds the row maps, so one row index picks matching entries
 * from both. The period id starts from the teacher DTO and can be changed through ATCommonFilter
 * in onActivityResult, but it is only queried when the popup's confirm button resets the paging
 * state. ProjectAdapter binds every row and wires its buttons, and phone calls on Android M and
 * later go through a runtime permission request handled in onRequestPermissionsResult.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuPagingDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习学生一览画面
 */
public class AT0090 extends SchBaseActivity implements AT004xConst, WT0040JsonKey {

    // 画面跳转用的Intent
    private Intent intent;
    // 标题
    private TextView mtvTitle;
    // 没有数据时的提示
    private TextView mtvNoData;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 筛选按钮
    private TextView mtvSubmit;
    // 筛选按钮的箭头
    private ImageView mtvMark;
    // 弹出框
    private PopupWindow mPopupFilter;
    // 弹窗中确定按钮
    private TextView mtvSure;
    // 弹窗中选择项目的按钮
    private LinearLayout mllInternship;
    // 弹窗中选择日期的按钮
    private LinearLayout mllDate;
    // 弹窗中选择项目的文本
    private TextView mtvInternship;
    // 弹窗中选择日期的文本
    private TextView mtvDate;
    // 弹窗父布局
    private RelativeLayout mhead;
    // 列表控件
    private PullToRefreshListView mlvTrainee;
    // 列表控件（原型控件）
    private ListView mListView;
    // 学生列表信息
    private List<Wt0040InternShipStuDto> mlistInfo;
    // 适配器
    private SimpleAdapter mAdapter;
    // 列表数据
    private List<Map<String, Object>> mListData = new ArrayList<>();
    // 列表是否初始化
    private boolean mIsListInited;
    // 当前页码
    private int mCurrentPageNo = 1;
    // 总页数
    private int mTotalPages = 0;
    // 项目Id
    private String mprcPeriodId;
    // 分页数据
    private Wt0040InternShipStuPagingDto pagingDto;
    // Appkey
    private String myAppkey;

    /**
     * onIcCreate
     * @param savedInstanceState Bundle
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set first, because initView looks up views in it and sets the period
        // id that initData's first query sends. setOnClickListener comes last because it attaches
        // listeners to the views that initView found.
        super.setContentView(R.layout.activity_at0090);
        // 画面初期化
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);

        // 绑定监听事件
        setOnClickListener();

    }

    /**
     * initData
     * @param savedInstanceState void
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Makes the next successful non-empty list reply build the adapter and the refresh
        // listener. Both requests run on asyncThreadPool, so their replies can arrive in either
        // order.
        mIsListInited = true;
        getInternshipStuList();
        getInternship();
    }

    /**
     * initView
     * @param savedInstanceState void
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Header views are found on the activity, but the popup's controls are found on the
        // popup's own inflated view further down.
        mtvNoData = (TextView) super.findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) super.findViewById(R.id.tvSubmit);
        // The header's submit text is reused as the visible filter trigger, with a down arrow
        // beside it.
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) super.findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);
        mtvTitle.setText(R.string.ae0090_intern);
        mlvTrainee = (PullToRefreshListView) super.findViewById(R.id.lvTrainee);
        mhead = (RelativeLayout) super.findViewById(R.id.head);
        // The popup content is inflated without a parent because it is added to the window by the
        // PopupWindow, not to the activity layout.
        View view = super.getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) view.findViewById(R.id.llInternship);
        mtvInternship = (TextView) view.findViewById(R.id.tvInternship);
        // The label and mprcPeriodId both start from the teacher DTO, so the first query and the
        // shown project agree until a filter result changes them.
        mtvInternship.setText(super.getTeaDto().prcPeriodCtg);
        mllDate = (LinearLayout) view.findViewById(R.id.llDate);
        // The date chooser of this shared filter layout is hidden, so only the project can be
        // chosen on this screen.
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) view.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);
        mtvSure = (TextView) view.findViewById(R.id.tvSure);
        // The last argument true makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        mPopupFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // A background drawable is set, here fully transparent, so that outside touches can
        // dismiss the popup on older Android versions together with setOutsideTouchable.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The dismiss listener restores the full opacity that was lowered when the popup opened,
        // whichever way the popup closes.
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mprcPeriodId = super.getTeaDto().prcPeriodId;

    }

    /**
     * onClickListener
     * void
     */
    @Override
    public void setOnClickListener() {
        // The activity itself handles these four clicks, and onClick dispatches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        mlvTrainee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i reads both mListData and mlistInfo. They stay aligned because each reply
                // appends the same page to both in the same order. The DTO cast to Serializable
                // throws at runtime if the DTO class does not implement it.
                intent = new Intent(AT0090.this, AT0091.class);
                intent.putExtra("stuId", mListData.get(i).get("stuId").toString());
                intent.putExtra("prcPeriodId", mprcPeriodId);
                intent.putExtra("stuNm", mListData.get(i).get("name").toString());
                intent.putExtra("stuInfoDto", (Serializable) mlistInfo.get(i));
                startActivity(intent);
            }
        });
    }

    /**
     * onClick
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
            case R.id.ibBackOrMenu:
                super.onBackPressed();
                break;
            // 筛选
            case R.id.llInternship:
                // Request code 3 is matched in onActivityResult. The chosen period is only stored
                // there and is not queried until the confirm button is pressed.
                intent = new Intent(this, ATCommonFilter.class);
                // 弹出一个公共筛选框
                startActivityForResult(intent, 3);
                break;
            case R.id.tvSubmit:
                mtvMark.setImageResource(R.drawable.common_down);
                // The popup drops below the header layout, and the activity root is dimmed to half
                // opacity until filterDismissListener resets it.
                mPopupFilter.showAsDropDown(mhead);
                // 0.5透明度
                backgroundAlpha(0.5f);

                break;
            // 确定，清空有关数据重新查询
            case R.id.tvSure:
                // Confirm resets paging to page 1 with total 0 and empties both aligned lists
                // before the request, so the new period's pages replace the old rows instead of
                // appending to them. notifyDataSetChanged clears the shown rows at once, and
                // mIsListInited true makes the reply build a fresh adapter.
                mPopupFilter.dismiss();
                mListData.clear();
                if (mlistInfo != null) {
                    mlistInfo.clear();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getInternshipStuList();
                break;
            default:
                break;
        }
    }

    /**
     * getInternshipStuList 获取实习学生信息接口调用
     * void
     */
    private void getInternshipStuList() {
        JSONObject jsonObject = new JSONObject();
        // Both paging values travel with every request. Right after a reset they are sent as "0"
        // and "1".
        super.setJSONObjectItem(jsonObject, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jsonObject, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        // Sends the period currently in effect, taken from the teacher DTO or from the last filter
        // result.
        super.setJSONObjectItem(jsonObject, "prcPeriodId", mprcPeriodId);
        // The method name passed here comes back as the tag in onResultReceived, which is how the
        // reply is routed.
        WebServiceTool tool = new WebServiceTool(this, jsonObject, "wt0040", "initBasicInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * getInternship
     * void
     */
    private void getInternship() {
        JSONObject jsonObject = new JSONObject();
        // Asks for the projects of the teacher's school year and department. The reply arrives
        // under the tag "getPrcInfo".
        super.setJSONObjectItem(jsonObject, "schYearId", super.getTeaDto().schYear);
        super.setJSONObjectItem(jsonObject, "deptId", super.getTeaDto().deptId);
        super.setJSONObjectItem(jsonObject, "roleId", super.getRoleId());
        WebServiceTool tool = new WebServiceTool(this, jsonObject, "wt0040", "getPrcInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    // 组装列表数据，并预先取得图片
    private List<Map<String, Object>> getListData(List<Wt0040InternShipStuDto> stuInfoDtoList) {
        // Appends to mListData in place and returns that same list, so the caller's assignment
        // keeps the list object the adapter already holds. Each photo gets a download task started
        // before binding. The file name is the text after the last "/": "a/b/c.jpg" gives "c.jpg",
        // and a path with no slash gives -1 + 1 = 0, so the whole path is used.
        for (Wt0040InternShipStuDto stuInfoDto : stuInfoDtoList) {
            // 启动线程取得图片
            if (!StringUtil.isBlank(stuInfoDto.photoPathS)) {
                ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(getActivity(), stuInfoDto.photoPathS, FileUtil.getTempImageThumb("wt0040"),
                        stuInfoDto.photoPathS.substring(stuInfoDto.photoPathS.lastIndexOf("/") + 1));
                asyncThreadPool.execute(bitmapTask);
            }
            // These keys are the ones read back by ProjectAdapter.getView and by the row click
            // listener.
            Map<String, Object> map = new HashMap<>();
            map.put("name", stuInfoDto.name);
            map.put("cmpNm1", stuInfoDto.cmpNm1);
            map.put("photoPathS", stuInfoDto.photoPathS);
            map.put("prcStatus", stuInfoDto.prcStatus);
            map.put("mobileNo", stuInfoDto.mobileNo);
            map.put("stuId", stuInfoDto.stuId);
            mListData.add(map);
        }
        return mListData;
    }

    /**
     * WebServiceからの結果を取る。
     * 
     * @param Json Json内容
     * @param tag 接口方法名
     * 
     */
    @Override
    public void onResultReceived(String Json, String tag) {
        // A null tag is ignored, and unknown tags fall through to default.
        if (tag != null) {
            switch (tag) {
            case "initBasicInfo":
                // A "SYSTEM_ERR" reply leaves the current list as it is. A failed pulled page is
                // stepped back so that it can be requested again.
                if (!StringUtil.isEquals(Json, "SYSTEM_ERR")) {
                    // 实习学生信息
                    pagingDto = WSHelper.getResData(Json, new TypeToken<Wt0040InternShipStuPagingDto>() {
                    }.getType());
                    // The total is refreshed on every reply so that the pull listener can compare
                    // it with mCurrentPageNo.
                    mTotalPages = pagingDto.totalPageNo;
                    List<Wt0040InternShipStuDto> pageList = pagingDto.detailDtoList;
                    // Created lazily on the first reply. Later pages are appended, and only the
                    // confirm button clears it.
                    if (mlistInfo == null) {
                        mlistInfo = new ArrayList<>();
                    }
                    if (pageList != null) {
                        mlistInfo.addAll(pageList);
                    }

                    // A null or empty page hides the list and shows the server's noData text in
                    // its place.
                    if (pageList == null || pageList.size() == 0) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvTrainee.setVisibility(View.GONE);
                        mtvNoData.setText(pagingDto.noData);
                    } else {
                        mtvNoData.setVisibility(View.GONE);
                        mlvTrainee.setVisibility(View.VISIBLE);
                        mListData = getListData(pageList);

                        // Only the first non-empty reply after initData or confirm creates the
                        // adapter and the pull listener, and later replies just refresh it. The
                        // from/to arrays reach SimpleAdapter, but getView is overridden without
                        // calling super, so its own bindings decide what each row shows.
                        if (mIsListInited) {
                            mIsListInited = false;

                            mAdapter = new ProjectAdapter(this, mListData, R.layout.item_at0090_trainee, new String[] { "name", "cmpNm1", "prcStatus", "mobileNo" },
                                    new int[] { R.id.tvStudentName, R.id.tvSchNm, R.id.tvPrcStatus, R.id.tvPhone });
                            

                            // 获取内部listView
                            mListView = mlvTrainee.getRefreshableView();
                            // 为listView附配器
                            mListView.setAdapter(mAdapter);
                            // 模式设置
                            mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            // 监听
                            mlvTrainee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // 判断当前页码不等于总页数时，上拉加载下一页数据
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getInternshipStuList();
                                    } else {
                                        // 判断当前页码等于总页数时，弹出showErrorMsg
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvTrainee.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        // Every successful non-empty reply refreshes the rows and closes any
                        // running pull indicator.
                        mAdapter.notifyDataSetChanged();
                        mlvTrainee.onRefreshComplete();
                    }
                } else if (mCurrentPageNo > 1) {
                    // A failed request for page 3 moves mCurrentPageNo back from 3 to 2, so the
                    // next pull asks for page 3 again. Page 1 is never stepped below 1.
                    mCurrentPageNo--;
                    mlvTrainee.onRefreshComplete();
                }
                break;
            case "getPrcInfo":
                // The project list is parsed into MSchExtPrcPeriod entries, and each entry is
                // turned into a map of its category and id.
                if (!StringUtil.isEquals(Json, "SYSTEM_ERR")) {
                    // 解析项目列表
                    List<MSchExtPrcPeriod> mList = WSHelper.getResData(Json, new TypeToken<List<MSchExtPrcPeriod>>() {
                    }.getType());
                    Map<String, Object> map;
                    if (mList != null && mList.size() > 0) {
                        for (MSchExtPrcPeriod mprc : mList) {
                            map = new HashMap<>();
                            map.put("prcPeriodCtg", mprc.prcPeriodCtg);
                            map.put("prcPeriodId", mprc.prcPeriodId);
                            if (StringUtil.isEquals(mprcPeriodId, mprc.prcPeriodId)) {
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * A SimpleAdapter subclass that inflates or reuses item_at0090_trainee rows, caches their
     * child views in ViewCache through setTag, and rewires every button on each bind with
     * listeners that capture that row's map.
     */
    private class ProjectAdapter extends SimpleAdapter {

        /**
         * Holds the list passed to the constructor, which is mListData itself, so appends and
         * clears made on that list show up after notifyDataSetChanged.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater = null;
        /**
         * Maps a position string to the row view last bound there with a photo. Entries are
         * overwritten when a position is rebound and are not removed anywhere in this class.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public ProjectAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            // SystemService服务:即取得布局管理器
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String positionKey = String.valueOf(position);
            ViewCache items;
            // A new row is inflated only when there is no recycled view. Its child views are
            // looked up once and stored as the tag, so later binds just read the tag back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0090_trainee, null);
                items = new ViewCache();
                items.studentName = (TextView) convertView.findViewById(R.id.tvStudentName);
                items.schNm = (TextView) convertView.findViewById(R.id.tvSchNm);
                items.stuImg = (ImageView) convertView.findViewById(R.id.ivStuImg);
                items.tvPrcStatus = (TextView) convertView.findViewById(R.id.tvPrcStatus);
                items.mtvPhoneNum = (ImageButton) convertView.findViewById(R.id.mtvPhoneNum);
                items.mtvChat = (ImageButton) convertView.findViewById(R.id.mtvChat);
                items.tvClsNm = (TextView) convertView.findViewById(R.id.tvClsNm);
                items.tvDaliy = (LinearLayout) convertView.findViewById(R.id.tvDaliy);
                items.tvWeek = (LinearLayout) convertView.findViewById(R.id.tvWeek);
                items.tvMonth = (LinearLayout) convertView.findViewById(R.id.tvMonth);
                items.tvKaoqin = (LinearLayout) convertView.findViewById(R.id.tvKaoqin);
                items.tvPrcReq = (LinearLayout) convertView.findViewById(R.id.tvPrcReq);
                items.tvPrcPlan = (LinearLayout) convertView.findViewById(R.id.tvPrcPlan);
                items.tvPrcAgreement = (LinearLayout) convertView.findViewById(R.id.tvPrcAgreement);
                items.tvQingjia = (LinearLayout) convertView.findViewById(R.id.tvQingjia);
                convertView.setTag(items);
            } else {
                items = (ViewCache) convertView.getTag();
            }
            // 列表项
            final Map<String, Object> itemData = (Map<String, Object>) listData.get(position);

            // 学生名字
            if (itemData.get("name") != null)
                items.studentName.setText(itemData.get("name").toString());
            // 企业名字
            if (itemData.get("cmpNm1") != null)
                items.schNm.setText(itemData.get("cmpNm1").toString());
            // 项目状态
            if (itemData.get("prcStatus") != null && !StringUtil.isEquals(itemData.get("prcStatus").toString(), "[]")) {
                items.tvPrcStatus.setText(itemData.get("prcStatus").toString());
            }
            // 判断手机号码不为空,有拨打权限
            if (itemData.get("mobileNo") != null) {
                // The listener reads the number when the button is clicked, not when the row is
                // bound.
                items.mtvPhoneNum.setEnabled(true);
                items.mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String number = itemData.get("mobileNo").toString();
                        // From Android M, CALL_PHONE is a runtime permission. When it is missing,
                        // the number is kept in mPendingCallNo so that onRequestPermissionsResult
                        // can dial it after the grant. Below M the call is made directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                int checkCallPhonePermission = checkSelfPermission(android.Manifest.permission.CALL_PHONE);
                                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                    mPendingCallNo = number;
                                    requestPermissions(new String[] { android.Manifest.permission.CALL_PHONE }, CODE_ASK_PERMISSIONS);
                                    return;
                                } else {
                                    // An empty number returns without dialing.
                                    if (StringUtil.isEmpty(number)) {
                                        return;
                                    } else {
                                        // 检查通过
                                        callPhone(number);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during the check or the call is printed and shown
                                // as a short "操作失败" toast.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 检查通过
                            callPhone(number);
                        }
                    }
                });

            } else {
                // A row with no mobile number gets a disabled phone button.
                items.mtvPhoneNum.setEnabled(false);
            }

            // Stored in a field because the chat click callback below reads it as the target app
            // key.
            myAppkey = "YOUR_JPUSH_APP_KEY";
            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(AT0090.this);
            // Two stored preference values, each null when missing, are joined by
            // StringUtil.getJoinString to form the login user name.
            String myUserId = pres.getString("XQ_SCH_ID", null);
            String myUserName = pres.getString("XQ_IN_SCH_ID", null);

            // The login is sent on every row bind, and its callback is empty, so the login status
            // is not checked.
            JMessageClient.login(StringUtil.getJoinString(myUserId, myUserName), "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                }
            });

            items.mtvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat target name joins the teacher's school id with the row's stuId. It
                    // is stored in myUserNm, which the asynchronous callback reads to fill the
                    // intent.
                    myUserNm = StringUtil.getJoinString(getTeaDto().schId, itemData.get("stuId").toString());
                    // 先取到用户的信息对象，要处理可能为空的情况
                    JMessageClient.getUserInfo(myUserNm, myAppkey, new GetUserInfoCallback() {
                        @Override
                        public void gotResult(int status, String desc, UserInfo userInfo) {
                            // Only status 0 opens ChatActivity, with the user's nickname as the
                            // conversation title. Any other status shows a toast saying the user
                            // has not logged in yet.
                            if (status == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("targetId", myUserNm);
                                intent.putExtra("convTitle", userInfo.getNickname());
                                intent.putExtra("targetAppKey", myAppkey);
                                intent.putExtra("fromGroup", false);
                                intent.setClass(AT0090.this, ChatActivity.class);
                                startActivity(intent);
                            } else {
                                // 处理获取用户信息失败的逻辑
                                Toast.makeText(AT0090.this, "该用户暂时还没有登录使用", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });

            // 显示图片
            final ViewCache holder = items;
            // The holder is copied to a final local so that the bitmap callbacks can reach this
            // row's ImageView.
            String stuImgUrl = (String) itemData.get("photoPathS");
            if (!StringUtil.isBlank(stuImgUrl)) {
                // Uses the same cache directory and file name as the prefetch in getListData, so
                // both tasks are built from identical arguments.
                ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(getActivity(), stuImgUrl, FileUtil.getTempImageThumb("wt0040"),
                        stuImgUrl.substring(stuImgUrl.lastIndexOf("/") + 1));

                bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // A null bitmap or a failed load both fall back to the default head
                        // picture.
                        if (bmp != null) {
                            ImageUtil.setScaledImg(holder.stuImg, bmp);
                        } else {
                            holder.stuImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        holder.stuImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                });
                // bindTo ties this task to the row's ImageView. The else branch calls unbind on
                // rows without a photo, which is the counterpart of this call.
                bitmapTask.bindTo(holder.stuImg);
                BaseActivity.asyncThreadPool.execute(bitmapTask);
                positionMap.put(positionKey, convertView);
            } else {
                // A recycled row without a photo is reset to the default head picture so that the
                // previous student's image does not stay on it.
                ImageUtil.AsyncBitMap.unbind(items.stuImg);
                items.stuImg.setImageResource(R.drawable.common_default_head_pic);
            }

            // The daily, weekly and monthly buttons open AT0030, AT0040 and AT0050, each with
            // KEY_KBN "WORK" and the row's stuId.
            items.tvDaliy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0030.class);
                    intent.putExtra("KEY_KBN", "WORK");
                    intent.putExtra("stuId", itemData.get("stuId").toString());
                    startActivity(intent);
                }
            });
            items.tvWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0040.class);
                    intent.putExtra("KEY_KBN", "WORK");
                    intent.putExtra("stuId", itemData.get("stuId").toString());
                    startActivity(intent);
                }
            });
            items.tvMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0050.class);
                    intent.putExtra("KEY_KBN", "WORK");
                    intent.putExtra("stuId", itemData.get("stuId").toString());
                    startActivity(intent);
                }
            });

            // The attendance, requirement, agreement, plan and leave buttons pass the student's
            // name as searchKeyWord rather than the stuId.
            items.tvKaoqin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0049.class);
                    intent.putExtra("searchKeyWord", itemData.get("name").toString());
                    startActivity(intent);
                }
            });

            items.tvPrcReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0070.class);
                    intent.putExtra("searchKeyWord", itemData.get("name").toString());
                    startActivity(intent);
                }
            });

            items.tvPrcAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0076.class);
                    intent.putExtra("searchKeyWord", itemData.get("name").toString());
                    startActivity(intent);
                }
            });
            items.tvPrcPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0073.class);
                    intent.putExtra("searchKeyWord", itemData.get("name").toString());
                    startActivity(intent);
                }
            });
            items.tvQingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0090.this, AT0170.class);
                    intent.putExtra("searchKeyWord", itemData.get("name").toString());
                    startActivity(intent);
                }
            });
            // Returns either the recycled row or the newly inflated one, now bound to this
            // position.
            return convertView;
        }

        // 列表项控件缓存
        public final class ViewCache {
            /**
             * Child views are found once for each inflated row and kept as the row's tag, so
             * getView does not search the view tree on every bind.
             */
            public TextView studentName;
            public TextView schNm;
            public ImageView stuImg;
            public TextView tvPrcStatus;
            public TextView tvClsNm;
            public LinearLayout tvDaliy;
            public LinearLayout tvWeek;
            public LinearLayout tvMonth;
            public LinearLayout tvKaoqin;
            public LinearLayout tvPrcReq;
            public LinearLayout tvPrcPlan;
            public LinearLayout tvPrcAgreement;
            public LinearLayout tvQingjia;
            public ImageButton mtvPhoneNum;
            public ImageButton mtvChat;
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha float
     */
    public void backgroundAlpha(float bgAlpha) {
        // Setting alpha on the activity root fades all of its children as well. onClick passes 0.5
        // when the popup opens, and the dismiss listener passes 1 when it closes.
        View linearLayout = AT0090.this.findViewById(R.id.llAt0090Activity);
        linearLayout.setAlpha(bgAlpha);// 0.0-1.0
    }

    // popupWindow消失监听可推断窗口是否关闭
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity, clears the root's background resource (0 means none) and
            // resets the filter arrow.
            backgroundAlpha(1f);
            View linearLayout = AT0090.this.findViewById(R.id.llAt0090Activity);
            linearLayout.setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data, as when the picker finishes without result data, leaves the current period
        // unchanged. No query is started here; the confirm button runs it.
        super.onActivityResult(requestCode, resultCode, data);
        // 项目选择筛选框的返回结果
        if (data != null) {
            switch (requestCode) {
            case 3:
                Bundle bundle = data.getExtras();
                // bundle.getString returns null when the key is absent, and that null would then
                // be sent as prcPeriodId.
                mprcPeriodId = bundle.getString("prcPeriodId");
                mtvInternship.setText(bundle.getString("prcPeriodCtg"));
                break;
            default:
                break;
            }
        }
    }
    
 // 权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_ASK_PERMISSIONS:
                // grantResults is empty when the permission request is interrupted, so nothing is
                // done in that case.
                if (grantResults.length == 0) {
                    break;
                }
                // Only one permission was requested, so only the first result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，拨打电话
                    if (!StringUtil.isEmpty(mPendingCallNo)) {
                        callPhone(mPendingCallNo);
                    }
                } else {
                    Toast.makeText(this, "必须权限被您拒绝,请前往设置", Toast.LENGTH_SHORT).show();

                    // 被拒绝时打开应用设置画面
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package",getPackageName(),null));
                    startActivity(intent);
                }
                break;
            default:
                // Request codes other than this class's own are passed to the parent class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Must match the code passed to requestPermissions in the phone button listener, since
     * onRequestPermissionsResult handles only this code itself.
     */
    private final int CODE_ASK_PERMISSIONS = 124;
    // 聊天对象的用户名
    private String myUserNm;
    // 等待权限授予后拨打的号码
    private String mPendingCallNo;
}
