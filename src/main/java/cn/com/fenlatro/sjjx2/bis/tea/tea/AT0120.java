/*
 * Shows a paged, pull-to-load list of training log entries, with sort, filter and room-name search
 * controls that all reset paging and re-query the same "wt0090" web service. On create, the views
 * and both drop-down popups are built, then a single "initTrainingLogInfo" call returns the
 * academy and room pick lists together with the first page of entries. Later queries go through
 * getTrainingListInfo, which sends the shared mParam JSON with the current page number. Results
 * arrive asynchronously in onResultReceived, which appends each page to two parallel lists: the
 * raw DTOs used for item clicks, and the row maps shown by the adapter. Filter picks made in child
 * activities only update mParam; the query runs when the filter popup's confirm button is pressed.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserBelongDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WT0090Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100PracticeLogInitDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TraRoomDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TrainingInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TrainingInfoPagingDto;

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
 * 实训日志画面
 */
public class AT0120 extends SchBaseActivity implements AT009xConst,WT0090Method{
    /**
     * View references bound in initView; the popup-owned ones are looked up in the inflated popup
     * layouts, not the activity layout, so they exist before either popup is shown.
     */
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private PullToRefreshListView mlvTrainingList;
    private ListView mListView;
    private TextView mtvOrder;
    private TextView mtvFilter;
    private TextView mtvAt0090OrderDate;
    private TextView mtvAt0090OrderNew;
    private TextView mtvAt0090FilterAcademy;
    private TextView mtvAt0090FilterTrainingRoom;
    private TextView mtvAt0090FilterTrainingDate;
    private TextView mtvAt0090Ok;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private EditText metSearch;
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private LinearLayout mllAt0090FilterAcademy;
    private LinearLayout mllAt0090FilterTrainingRoom;
    private LinearLayout mllAt0090FilterTrainingDate;
    private SimpleAdapter mAdapter;

    /**
     * 参数集合
     */
    private JSONObject mParam = new JSONObject();

    /**
     * Row maps backing the adapter; the adapter keeps this same list object, so clearing or
     * appending here changes what the list shows once notifyDataSetChanged runs.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Academy pick list from the init response, passed as-is to the academy filter screen.
     */
    private List<Wt0100MCodeDto> mDeptDtoList;
    /**
     * All rooms from the init response; the room filter screen gets only those whose deptId
     * matches the chosen academy.
     */
    private List<Wt0100TraRoomDto> mTraRoomDtoList;
    /**
     * Only the most recently received page of entries; it is replaced on every response and
     * cleared on each reset.
     */
    private List<Wt0100TrainingInfoDto> mTraininglistInfo;
    /**
     * Every entry loaded so far, across pages and in display order, so a list position maps
     * straight to its DTO for the detail screen.
     */
    private List<Wt0100TrainingInfoDto> mFinalTraininglistInfo = new ArrayList<Wt0100TrainingInfoDto>();
    /**
     * True after a reset until the next non-empty response builds a new adapter and refresh
     * listener; that response then sets it back to false.
     */
    private boolean mIsListInited;


    // 总页数
    private int mTotalPages = 0;

    // 当前页数
    private int mCurrentPageNo = 1;

    /**
     * Current filter picks returned by the child screens; null or empty means no restriction,
     * shown as the common "all" text.
     */
    private String mFilterAcademy;
    private String mFilterRoom;
    private String mBeginDate;
    private String mEndDate;
    /**
     * Message from the init response, passed to the room filter screen as its no-data text.
     */
    private String mNoDataMsg;
    private final String mALL = "不限";

    // 己归属主学院
    private String mMainDeptId;

    /**
     * Order matters: initView must bind mibAddOrEdit and the other views before initData's
     * initTraLogInfo touches them, and listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0120);
        initView(savedInstanceState);
        initData(savedInstanceState);
        this.setListeners();
    }

    /**
     * The first query is sent from here, so mListData must exist and mIsListInited must be true
     * before initTraLogInfo runs; otherwise the response would have no list to append to and no
     * adapter to create.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();

        //创建数据集合
        mListData = new ArrayList<Map<String, Object>>();

        //是否初始化Layout
        mIsListInited = true;

        // 初始化教学日志画面信息查询
        initTraLogInfo();
    }

    /**
     * 初始化教学日志画面信息
     */
    private void initTraLogInfo() {
        // Paging starts at total 0 and page 1, so this request always asks for the first page.
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        // Role decides the add button: the PTJS and SXSGLJS roles see it, while EJXYGL and JWC
        // have it hidden; other roles keep whatever initView set.
        if (StringUtil.isEquals(ZjyRole.PTJS.getRoleId(), super.getRoleId())){
            mibAddOrEdit.setVisibility(View.VISIBLE);
        }else if (StringUtil.isEquals(ZjyRole.SXSGLJS.getRoleId(), super.getRoleId())){
            mibAddOrEdit.setVisibility(View.VISIBLE);
        }else if (StringUtil.isEquals(ZjyRole.EJXYGL.getRoleId(), super.getRoleId())){
            mibAddOrEdit.setVisibility(View.INVISIBLE);

            // 再获取当前用户所属主学院
            for (UserBelongDto belongDto:super.getTeaDto().teaBelongDtoList){
                if (StringUtil.isEquals(belongDto.mainFlg,"1")){
                    mMainDeptId = belongDto.deptId;
                    break;
                }
            }

            // 赋了二级学院角色的教师默认为其主学院下的老师
            super.setJSONObjectItem(mParam, "KEY_FILTER_ACADEMY",mMainDeptId);
        }else if (StringUtil.isEquals(ZjyRole.JWC.getRoleId(), super.getRoleId())){
            mibAddOrEdit.setVisibility(View.INVISIBLE);
        }

        // The call runs on the shared thread pool; its result comes back through onResultReceived
        // with method "initTrainingLogInfo".
        WebServiceTool webServiceTool = new WebServiceTool(this, this.mParam, "wt0090", "initTrainingLogInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mlvTrainingList = (PullToRefreshListView) findViewById(R.id.lvTrainingList);
        // Only pulling up from the end is enabled, so the gesture loads the next page and never
        // refreshes from the top.
        mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Hides the add button early for roles other than PTJS and SXSGLJS, compared here through
        // the enum's toString; initTraLogInfo sets the final visibility again from getRoleId.
        if (!StringUtil.isEquals(ZjyRole.PTJS.toString(),super.getRoleId())
                && !StringUtil.isEquals(ZjyRole.SXSGLJS.toString(),super.getRoleId())){
            mibAddOrEdit.setVisibility(View.INVISIBLE);
        }
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("实训室名");
        // Both popups are focusable and dismiss on an outside touch; a background drawable is set
        // so that outside touches reach them, and dismissal runs the matching listener, which
        // restores the dimmed screen and the header arrow.
        View popupWindowView_at0090_at0100_order = getLayoutInflater().inflate(R.layout.popup_at0090_at0100_order, null);
        mPopupOrder = new PopupWindow(popupWindowView_at0090_at0100_order, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupOrder.setOnDismissListener(new orderDismissListener());
        View popupWindowView_at0090_filter = getLayoutInflater().inflate(R.layout.popup_at0090_filter, null);
        mPopupFilter = new PopupWindow(popupWindowView_at0090_filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        mtvAt0090OrderDate = (TextView) popupWindowView_at0090_at0100_order.findViewById(R.id.tvAt0090_100OrderDate);
        mtvAt0090OrderNew = (TextView) popupWindowView_at0090_at0100_order.findViewById(R.id.tvAt0090_100OrderNew);
        mtvAt0090FilterAcademy = (TextView) popupWindowView_at0090_filter.findViewById(R.id.tvAt0090_100FilterAcademy);
        mtvAt0090FilterTrainingRoom = (TextView) popupWindowView_at0090_filter.findViewById(R.id.tvAt0090_100FilterTrainingRoom);
        mtvAt0090FilterTrainingDate = (TextView) popupWindowView_at0090_filter.findViewById(R.id.tvAt0090_100FilterTrainingDate);
        mllAt0090FilterAcademy = (LinearLayout) popupWindowView_at0090_filter.findViewById(R.id.llAt0090_100FilterAcademy);
        mllAt0090FilterTrainingRoom = (LinearLayout) popupWindowView_at0090_filter.findViewById(R.id.llAt0090_100FilterTrainingRoom);
        mllAt0090FilterTrainingDate = (LinearLayout) popupWindowView_at0090_filter.findViewById(R.id.llAt0090_100FilterTrainingDate);
        mtvAt0090Ok = (TextView) popupWindowView_at0090_filter.findViewById(R.id.tvAt0090_100Ok);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实训日志");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
    }

    /**
     * Single entry point for wiring; everything goes through setOnClickListener, including the
     * popup controls.
     */
    private void setListeners() {
        this.setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        this.mibAddOrEdit.setOnClickListener(this);
        this.mibBackOrMenu.setOnClickListener(this);
        this.metSearch.setOnClickListener(this);
        this.mtvOrder.setOnClickListener(this);
        this.mtvFilter.setOnClickListener(this);
        this.mtvAt0090OrderDate.setOnClickListener(this);
        this.mtvAt0090OrderNew.setOnClickListener(this);
        this.mllAt0090FilterAcademy.setOnClickListener(this);
        this.mllAt0090FilterTrainingRoom.setOnClickListener(this);
        this.mllAt0090FilterTrainingDate.setOnClickListener(this);
        this.mtvAt0090Ok.setOnClickListener(this);

        // 实训日志内容项点击event
        this.mlvTrainingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFinalTraininglistInfo, which holds entries in the same
                // order as the adapter's mListData because both are appended in the same loop
                // order.
                Intent intent = new Intent(AT0120.this,AT0121.class);
                intent.putExtra("rptId",mFinalTraininglistInfo.get(position).rptId);
                startActivity(intent);
            }
        });
    }

    /**
     * One click handler for every control; it branches on view id, and each branch that re-queries
     * first resets paging and both lists.
     */
    @Override
    public void onClick(final View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();

        } else if (v.getId() == R.id.llHomePage) {
            intent.setClass(this, AT0020.class);
            startActivity(intent);

        } else if (v.getId() == R.id.rlMyself) {
            Intent iOther = new Intent(this, TeaTemp.class);
            iOther.putExtra("notification", 2);
            startActivity(iOther);
        } else if (v.getId() == R.id.tvOrder) {
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            //使用showAsDropDown 并设置屏幕比例
            mPopupOrder.showAsDropDown(mrlOrder);
            backgroundAlpha(0.5f);

        } else if (v.getId() == R.id.tvFilter) {
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha(0.5f);

        } else if (v.getId() == R.id.etSearch) {
            intent.setClass(this, CommonSearch.class);
            intent.putExtra("1", "实训室名");
            startActivityForResult(intent, 1);

        } else if (v.getId() == R.id.ibAddOrEdit) {
            intent.setClass(this, AT0092.class);
            intent.putExtra("roleId", super.getRoleId());
            startActivityForResult(intent,StartActivityForResult.KBN_NEW_RPT);

        } else if (v.getId() == R.id.tvAt0090_100OrderDate) {
            mtvAt0090OrderDate.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mtvAt0090OrderNew.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mPopupOrder.dismiss();
            mListData.clear();

            if (mTraininglistInfo != null && !mTraininglistInfo.isEmpty()){
                mTraininglistInfo.clear();
            }

            this.mFinalTraininglistInfo.clear();
            this.mTotalPages = 0;
            this.mCurrentPageNo = 1;
            this.mIsListInited = true;
            // A null order type stands for this first sort choice; the other choice sends "1".
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE",null);

            // 通过一定的排序方式查的实训日志信息
            this.getTrainingListInfo();

        } else if (v.getId() == R.id.tvAt0090_100OrderNew) {
            mtvAt0090OrderDate.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
            mtvAt0090OrderNew.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mPopupOrder.dismiss();
            mListData.clear();

            if (mTraininglistInfo != null && !mTraininglistInfo.isEmpty()){
                mTraininglistInfo.clear();
            }

            this.mFinalTraininglistInfo.clear();
            this.mTotalPages = 0;
            this.mCurrentPageNo = 1;
            this.mIsListInited = true;
            super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "1");

            // 通过一定的排序方式查的实训日志信息
            this.getTrainingListInfo();

        } else if (v.getId() == R.id.llAt0090_100FilterAcademy) {
            intent.setClass(this, AT0090_100FilterDept.class);
            intent.putExtra("deptId", mFilterAcademy);
            intent.putExtra("academy", (Serializable) mDeptDtoList);
            startActivityForResult(intent, StartActivityForResult.KBN_ACADEMY);

        } else if (v.getId() == R.id.llAt0090_100FilterTrainingRoom) {
            // Rooms are listed per academy, so a room filter can only be chosen after an academy
            // is set.
            if (StringUtil.isEmpty(this.mFilterAcademy)){
                super.showErrorMsg("请选择院系");
            }else {
                intent.setClass(this, AT0090_100FilterRoom.class);
                intent.putExtra("roomId", mFilterRoom);

                // The picker list starts with a synthetic "不限" entry with no deptId, followed by
                // the rooms of the selected academy, for example academy A with rooms R1 and R2
                // under A and R3 under B gives [不限, R1, R2].
                List<Wt0100TraRoomDto> tempTraRoom = new ArrayList<Wt0100TraRoomDto>();

                Wt0100TraRoomDto allTraRoom = new Wt0100TraRoomDto();
                allTraRoom.traRoomNm = "不限";
                tempTraRoom.add(allTraRoom);

                for (Wt0100TraRoomDto traRoomDto:mTraRoomDtoList){
                    if (StringUtil.isEquals(traRoomDto.deptId,this.mFilterAcademy)){
                        tempTraRoom.add(traRoomDto);
                    }
                }

                intent.putExtra("room", (Serializable) tempTraRoom);
                intent.putExtra("noData", mNoDataMsg);
                startActivityForResult(intent, StartActivityForResult.KBN_ROOM);
            }

        } else if (v.getId() == R.id.llAt0090_100FilterTrainingDate) {
            intent.setClass(this, AT0090_100FilterDate.class);
            intent.putExtra("beginDate", mBeginDate);
            intent.putExtra("endDate", mEndDate);
            startActivityForResult(intent, StartActivityForResult.KBN_DATE);

        } else if (v.getId() == R.id.tvAt0090_100Ok) {// 对实训日志进行过滤查询

            mPopupFilter.dismiss();
            mListData.clear();

            this.mFinalTraininglistInfo.clear();

            if (mTraininglistInfo != null && !mTraininglistInfo.isEmpty()){
                mTraininglistInfo.clear();
            }

            this.mTotalPages = 0;
            this.mCurrentPageNo = 1;
            this.mIsListInited = true;

            // 通过一定的排序方式查的实训日志信息
            this.getTrainingListInfo();

            // The adapter shares mListData, so this shows the emptied list at once, before the
            // asynchronous response fills it again.
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 实训信息查询
     */
    private void getTrainingListInfo() {
        // Reuses mParam, so sort, filter and search keys set earlier ride along on every page
        // request; only role and paging are refreshed here.
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool webServiceTool = new WebServiceTool(this, this.mParam, "wt0090", "getTrainingInfo");
        // The listener comes from thisList for the page being requested; the response is expected
        // under method "getTrainingInfo".
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Branches on the resultCode the child screens return, not on requestCode; only search and new
     * or edited report trigger a query here, while the filter picks just update mParam.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search return: resets paging and both lists, then queries with the chosen room name
        // under KEY_FILTER_ROOM_SEARCH.
        if (resultCode == 1) { // 快速搜索检索条件选择返回
            // The picked text is read under the extra key "FT-XIAOQI_WS" as set by the search
            // screen.
            String item = data.getStringExtra("FT-XIAOQI_WS");
            this.mFinalTraininglistInfo.clear();
            this.mIsListInited = true;
            this.mTotalPages = 0;
            this.mCurrentPageNo = 1;
            mListData.clear();

            if (mTraininglistInfo != null && !mTraininglistInfo.isEmpty()){
                mTraininglistInfo.clear();
            }

            super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM_SEARCH", item);

            // 根据检索条件（实训室名）查询实训日志信息
            this.getTrainingListInfo();

        } else if (resultCode == StartActivityForResult.KBN_ACADEMY) { // 筛选检索条件选择返回
            // Empty academy means no restriction; the label then shows the common "all" text
            // instead of the academy name.
            mFilterAcademy = data.getExtras().getString("academy");
            if (!StringUtil.isEmpty(mFilterAcademy)) {
                mtvAt0090FilterAcademy.setText(data.getExtras().getString("academyText"));
            } else {
                mtvAt0090FilterAcademy.setText(getResources().getText(R.string.common_all));
            }

            // A room belongs to one academy, so changing the academy drops any chosen room and
            // clears its key in mParam.
            if (!StringUtil.isEmpty(this.mFilterRoom)){
                this.mFilterRoom = null;
                mtvAt0090FilterTrainingRoom.setText(getResources().getText(R.string.common_all));
                super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM", this.mFilterRoom);
            }

            super.setJSONObjectItem(mParam, "KEY_FILTER_ACADEMY", mFilterAcademy);

        } else if (resultCode == StartActivityForResult.KBN_DATE) {
            // Either date may be empty; the label shows begin "~" end if at least one is set,
            // otherwise the common "all" text.
            mBeginDate = data.getExtras().getString("beginDate");
            String beginDisplayDate = DateUtil.changeDisplayDate(mBeginDate,"-");

            mEndDate = data.getExtras().getString("endDate");
            String endDisplayDate = DateUtil.changeDisplayDate(mEndDate,"-");

            if (!StringUtil.isEmpty(beginDisplayDate) || !StringUtil.isEmpty(endDisplayDate)) {
                mtvAt0090FilterTrainingDate.setText(StringUtil.getJoinString(beginDisplayDate, "~", endDisplayDate));
            } else {
                mtvAt0090FilterTrainingDate.setText(getResources().getText(R.string.common_all));
            }

            // Both raw dates, not the display forms, go into mParam for the next query.
            super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);

        } else if (resultCode == StartActivityForResult.KBN_ROOM) {
            // Empty room means no restriction, including the synthetic first entry, and the label
            // falls back to the common "all" text.
            mFilterRoom = data.getExtras().getString("room");
            if (!StringUtil.isEmpty(mFilterRoom)) {
                mtvAt0090FilterTrainingRoom.setText(data.getExtras().getString("roomText"));

            } else {
                mtvAt0090FilterTrainingRoom.setText(getResources().getText(R.string.common_all));
            }

            super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM", mFilterRoom);

        } else if (resultCode == StartActivityForResult.KBN_NEW_RPT){
            this.mFinalTraininglistInfo.clear();
            this.mIsListInited = true;
            this.mTotalPages = 0;
            this.mCurrentPageNo = 1;
            mListData.clear();

            if (mTraininglistInfo != null){
                mTraininglistInfo.clear();
            }

            this.getTrainingListInfo();

            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Greys and fades the whole activity layout while a popup is open; the dismiss listeners
        // call this with 1 and then clear the grey background.
        findViewById(R.id.llAt0090Activity).setBackgroundResource(R.color.gray);
        findViewById(R.id.llAt0090Activity).setAlpha(bgAlpha); // 0.0-1.0
    }

    /**
     * 筛选条件pop框dismiss监听类 设置背景透明度 设置特定控件的状态
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Undoes the filter popup's open state: full alpha, no background, arrow back to "down"
         * and label grey.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llAt0090Activity).setBackgroundResource(0);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    /**
     * 排序条件pop框dismiss监听类 设置背景透明度 设置特定控件的状态
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Same restore as the filter listener, applied to the sort header instead.
         */
        @Override
        public void onDismiss() {

            backgroundAlpha(1f);
            findViewById(R.id.llAt0090Activity).setBackgroundResource(0);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * Single callback for both web methods; it sets the paging total, shows either the no-data
     * text or the list, appends the new page and builds the adapter on the first non-empty result
     * after a reset.
     */
    @Override
    public void onResultReceived(String result, String method) {

        // On a failure the page counter is rolled back, so a pull that moved from page 2 to 3 and
        // failed returns to 2 and the next pull retries page 3; the refresh spinner is always
        // stopped.
        if (null == method || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if ("getTrainingInfo".equals(method) && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvTrainingList.onRefreshComplete();
            return;
        }

        // Both cases below share one pattern and differ in the DTO shape, the row layout ids
        // passed to the adapter and the error re-check.
        switch (method) {
            // 初始化教学日志画面信息查询
            case "initTrainingLogInfo":
                // The init response carries the pick lists and the no-room message besides the
                // first page.
                Wt0100PracticeLogInitDto initDto = WSHelper.getResData(result, Wt0100PracticeLogInitDto.class);
                this.mDeptDtoList = initDto.deptDtoList;
                this.mTraRoomDtoList = initDto.traRoomDtoList;
                this.mNoDataMsg = initDto.noTraRoomMsg;

                // Total pages drives onRefresh: a pull loads more only while the current page
                // differs from this total.
                this.mTotalPages = initDto.trainingInfoPagingDto.totalPageNo;
                this.mTraininglistInfo = initDto.trainingInfoPagingDto.detailDtoList;
                // An empty or missing page hides the list and shows the server's noData text; the
                // lists and paging state are left as they are.
                if (mTraininglistInfo == null || mTraininglistInfo.size() == 0) {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mlvTrainingList.setVisibility(View.GONE);
                    mtvNoData.setText(initDto.trainingInfoPagingDto.noData);

                } else {
                    mtvNoData.setVisibility(View.GONE);
                    mlvTrainingList.setVisibility(View.VISIBLE);

                     // 获取到的加入临时的集合
                    for (Wt0100TrainingInfoDto traininglistInfo : mTraininglistInfo) {
                        mFinalTraininglistInfo.add(traininglistInfo);
                    }

                    // Each row map holds the four shown texts plus editFlg and rptId, which
                    // getView uses for the edit button and its target.
                    for (Wt0100TrainingInfoDto traininglistInfo : mTraininglistInfo) {
                        Map<String, Object> item; // 实训信息数据
                        item = new HashMap<String, Object>();
                        item.put("trainingDate", traininglistInfo.traDay);
                        item.put("trainingTea", traininglistInfo.teaNm);
                        item.put("trainingClass", traininglistInfo.classNm);
                        item.put("trainingContent", traininglistInfo.traContent);
                        item.put("trainingEditFlg", traininglistInfo.editFlg);
                        item.put("trainingRptId", traininglistInfo.rptId);
                        mListData.add(item);
                    }

                    // Only the first non-empty response after a reset builds the adapter and
                    // refresh listener; later pages just append and notify.
                    if (mIsListInited) {
                        mIsListInited = false;
                        // Rows are built by the adapter's getView from item_at0090, which fills
                        // the views itself from the map keys.
                        mAdapter = new RptListViewAdapter(this, mListData,
                                R.layout.item_at0100,
                                new String[]{
                                        "trainingDate", "trainingTea", "trainingClass", "trainingContent"
                                },
                                new int[]{
                                        R.id.tvAT0100TrainingDay, R.id.tvAT0100TrainingTea, R.id.tvAT0100ClassName, R.id.tvAT0100TrainingContent
                                }
                        );

                        mListView = mlvTrainingList.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        // Pull-up handler: for example with total 3, pulls from page 1 load pages
                        // 2 and 3; a further pull at page 3 stops the spinner after 1000 ms and
                        // shows the no-more-data message.
                        mlvTrainingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    getTrainingListInfo();
                                } else {
                                    //延时
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvTrainingList.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }

                    /*
                        数据有更新的话通知给adapter
                        刷新
                    */
                    mAdapter.notifyDataSetChanged();//adapter 继承SimpleAdapter
                    mlvTrainingList.onRefreshComplete();
                }
                break;

            // 实训信息查询
            case "getTrainingInfo":
                // Failures already returned above, so this check passes for any result that
                // reaches it.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {

                    // Parsed through a Gson TypeToken rather than a class literal; the result is
                    // the same paging DTO as in the init response.
                    Wt0100TrainingInfoPagingDto trainingInfoPagingDto = WSHelper.getResData(result,
                            new TypeToken<Wt0100TrainingInfoPagingDto>() {
                            }.getType());

                    this.mTotalPages = trainingInfoPagingDto.totalPageNo;
                    this.mTraininglistInfo = trainingInfoPagingDto.detailDtoList;
                    if (mTraininglistInfo == null || mTraininglistInfo.size() == 0) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mlvTrainingList.setVisibility(View.GONE);
                        mtvNoData.setText(trainingInfoPagingDto.noData);

                    } else {
                        mtvNoData.setVisibility(View.GONE);
                        mlvTrainingList.setVisibility(View.VISIBLE);

                        // 获取到的加入临时的集合
                        for (Wt0100TrainingInfoDto traininglistInfo : mTraininglistInfo) {
                            mFinalTraininglistInfo.add(traininglistInfo);
                        }

                        for (Wt0100TrainingInfoDto traininglistInfo : mTraininglistInfo) {
                            Map<String, Object> item; // 实训信息数据
                            item = new HashMap<String, Object>();
                            item.put("trainingDate", traininglistInfo.traDay);
                            item.put("trainingTea", traininglistInfo.teaNm);
                            item.put("trainingClass", traininglistInfo.classNm);
                            item.put("trainingContent", traininglistInfo.traContent);
                            item.put("trainingEditFlg", traininglistInfo.editFlg);
                            item.put("trainingRptId", traininglistInfo.rptId);
                            mListData.add(item);
                        }

                        // Same adapter and listener setup as the init case, with the item_at0090
                        // view ids.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new RptListViewAdapter(this, mListData,
                                    R.layout.item_at0090,
                                    new String[]{
                                            "trainingDate", "trainingTea", "trainingClass", "trainingContent"
                                    },
                                    new int[]{
                                            R.id.tvAT0090TrainingDay, R.id.tvAT0090TrainingTea, R.id.tvAT0090ClassName, R.id.tvAT0090TrainingContent
                                    }
                            );

                            mListView = mlvTrainingList.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvTrainingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getTrainingListInfo();
                                    } else {
                                        //延时
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvTrainingList.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }

                        /*
                            数据有更新的话通知给adapter
                            刷新
                        */
                        mAdapter.notifyDataSetChanged();//adapter 继承SimpleAdapter
                        mlvTrainingList.onRefreshComplete();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void restoreBottomNavigationButtons() {
    }

    /**
     * Refreshes the red-point state each time the activity comes back from the background.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
    }

    private void setRedPoint() {
    }

    /**
     * 实训日志查询listView设定适配器类
     */
    private class RptListViewAdapter extends SimpleAdapter {
        /**
         * inflater is set in the constructor; getView inflates through the activity's own
         * LAYOUT_INFLATER_SERVICE instead.
         */
        private LayoutInflater inflater;
        /**
         * Same list object as mListData, so rows added or cleared by the activity are what getView
         * reads.
         */
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * Keeps a reference to the data list for getView; the resource and from/to arrays go only
         * to SimpleAdapter.
         */
        public RptListViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                                  int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Builds or reuses a row, caching its child views in a ViewCache tag so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache = null;
            // Read before the recycle check because both paths bind the same map to the row.
            final Map<String, ?> map = listData.get(position);
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_at0090, null);
                cache = new ViewCache();
                cache.tvAT0090TrainingDay = (TextView) convertView.findViewById(R.id.tvAT0090TrainingDay);
                cache.tvAT0090TrainingContent = (TextView) convertView.findViewById(R.id.tvAT0090TrainingContent);
                cache.tvAT0090TrainingTea = (TextView) convertView.findViewById(R.id.tvAT0090TrainingTea);
                cache.tvAT0090ClassName = (TextView) convertView.findViewById(R.id.tvAT0090ClassName);
                cache.rlEdit = (RelativeLayout) convertView.findViewById(R.id.rlEdit);

                // Stores the cache on the row so recycled rows skip the lookups.
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // Casts assume the row map holds strings for these keys, as the response loops put the
            // DTO fields in directly.
            cache.tvAT0090TrainingDay.setText((String) map.get("trainingDate"));
            cache.tvAT0090TrainingContent.setText((String) map.get("trainingContent"));
            cache.tvAT0090TrainingTea.setText((String) map.get("trainingTea"));
            cache.tvAT0090ClassName.setText((String) map.get("trainingClass"));

            // The edit area shows only when editFlg is "1"; it stays INVISIBLE otherwise so the
            // row layout keeps its size.
            if (StringUtil.isEquals((String) map.get("trainingEditFlg"), "1")){
                cache.rlEdit.setVisibility(View.VISIBLE);
            }else {
                cache.rlEdit.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on every bind, so a recycled row's edit area always opens
            // the report of the row it now shows.
            cache.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AT0120.this,AT0092.class);
                    // Editing reuses KBN_NEW_RPT, so returning from the editor reloads the list
                    // from page 1.
                    intent.putExtra("rptId",map.get("trainingRptId").toString());
                    startActivityForResult(intent,StartActivityForResult.KBN_NEW_RPT);
                }
            });

            return convertView;
        }

        /**
         * Holder for one row's child views, stored as the row's tag.
         */
        public final class ViewCache {
            public TextView tvAT0090TrainingDay;
            public TextView tvAT0090TrainingContent;
            public TextView tvAT0090TrainingTea;
            public TextView tvAT0090ClassName;
            public RelativeLayout rlEdit;
        }
    }
}
