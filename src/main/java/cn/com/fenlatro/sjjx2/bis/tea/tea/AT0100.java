/*
 * Shows a paged student list for the teacher's role and practice period, with a filter popup, a
 * search screen and bottom navigation tabs. onIcCreate runs initView, initData and setListeners in
 * that order, and initData asks for page 1 through getAddressInfo. Each web-service reply arrives
 * in onResultReceived, keyed by method name: student pages are appended to mAllStuInfoList, mData
 * is rebuilt from the whole list, and StuAdapter is created on the first non-empty page. Filter,
 * search and period choices come back through onActivityResult and change the shared mParam
 * request object, which keeps its keys from call to call until they are overwritten. Each row lets
 * the user copy a contact id, place a call or open an IM chat.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT005xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil.AsyncBitMap;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WsPrcStuListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.AssisClassDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0050.Wt0050MCodeDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0100 extends SchBaseActivity implements AT005xConst {

    private EditText metSearch;
    private LinearLayout mllAt0050FilterMajor;
    private TextView mtvAt0050FilterMajor;
    private LinearLayout mllAt0050FilterClass;
    private TextView mtvAt0050FilterClass;
    private PopupWindow mPopupOrder;
    private RelativeLayout mrlOrder;
    private PopupWindow mPopupFilter;
    private RelativeLayout mrlFilter;
    private TextView mtvFilter;
    private ImageView tvMark;
    private TextView mtvAt0050OrderName;
    private TextView mtvAt0050Ok;
    private TextView mtvAt0050OrderDept;
    private TextView mtvAt0050OrderMajor;
    private TextView mtvAt0050OrderClass;
    private TextView mtvOrder;
    private TextView mtvAt0050FilterDept;
    private LinearLayout mllAt0050FilterDept;
    private PullToRefreshListView mPtrlv;
    private ListView mlvList;
    private TextView mtvNoData;

	/**
	 * Only the getClassList reply sets this: it takes the first class id from the list returned by
	 * the server.
	 */
	private String mClassId;
	private String mRoleId;
	/**
	 * Page count from the server's totalPageNo. It stays 0 until the first successful reply, and
	 * the pull-to-load-more listener compares it with mCurrentPageNo.
	 */
	private int mTotalPages = 0;
	/**
	 * 1-based page number sent as current_page_no. The refresh listener raises it before a
	 * load-more, a failed reply lowers it again, and a new filter or search sets it back to 1.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Holds the student DTOs from every page loaded so far, in arrival order. mData and the
	 * adapter positions are indexed the same way, so the item click handler and StuAdapter.getView
	 * read this list by position.
	 */
	private List<Wt0040InternShipStuDto> mAllStuInfoList = new ArrayList<>();
	/**
	 * Row maps that back StuAdapter. Each successful page rebuilds them from mAllStuInfoList, so
	 * clearing this list and notifying the adapter empties the visible list.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * True while no adapter has been attached for the current query. The first successful
	 * non-empty reply creates StuAdapter, sets it on the ListView and clears this flag. The Ok
	 * button sets it again, so the next reply builds a new adapter.
	 */
	private boolean mIsListInited;
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener;
	private StuAdapter mSimpleAdapter;
	/**
	 * One JSONObject is reused for every initBasicInfo request. Keys written by the filter results
	 * (deptId, majorId, classId) stay in it between calls until they are overwritten or set to
	 * null.
	 */
	private JSONObject mParam;
	/**
	 * Keyword reused by load-more and by the filter Ok button, so later pages and filtered reloads
	 * keep the current search.
	 */
	private String mSearchKeyWord;
	private String appKey;
	private String mUserNm;
	private String mprcPeriodId;
	private String mPrcPeriodCtg;
	/**
	 * Set from the base class's department id in initData. The major picker requires it to be
	 * non-empty before it opens.
	 */
	private String mFilterDept = null;
	private String mFilterMajor = null;
	private String mFilterClass = null;
	/**
	 * Request code passed along when the CALL_PHONE permission is requested from a row's phone
	 * button.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;

    private ImageButton mibBackOrMenu;
    private ImageView mivHomePage;
    private ImageView mivMailList;
    private ImageView mivMeSelf;

    private RelativeLayout mrlMyself;
    private TextView mtvMailList;
    private TextView mtvHomepage;
    private TextView mtvMyself;
    private TextView mtvTitle;
    private ImageView mivChat;
    private LinearLayout mllChat;
    private TextView mtvChat;
    //消息总未读数红点
    private TextView mtvMyNoticeNum;
    /**
     * Shown in place of mtvMyNoticeNum when the unread count is above 99, with the text "99+".
     */
    private TextView mtvMyNoticeNum2;
    private LinearLayout mllAt0043Internship;
    private TextView mtvAt0043Internship;
    private LinearLayout mllHomePage;
    private LinearLayout mllMailList;
    private RelativeLayout teaBottomLayout;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up views. initData uses views that
        // initView found, and setListeners attaches listeners to them, so the order of the three
        // calls matters.
        setContentView(R.layout.activity_at0100);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum =this.findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 =this.findViewById(R.id.tvMyNoticeNum2);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The back/menu button is hidden here but still gets a click listener. In onClick it
        // routes to onBackPressed.
        mibBackOrMenu.setVisibility(View.GONE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习生");
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名 电话 qq 微信");

        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mPtrlv = (PullToRefreshListView) findViewById(R.id.lvList);

        // The filter popup has its own inflated view. Its rows and the Ok button are therefore
        // found with view.findViewById rather than on the activity.
        View view = getLayoutInflater().inflate(R.layout.popup_at0050_filter, null);
        // The final true makes the popup focusable. Together with setOutsideTouchable and a
        // non-null background drawable, a touch outside it dismisses it, and filterDismissListener
        // then undoes the dimming.
        mPopupFilter = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupFilter.setOnDismissListener(new AT0100.filterDismissListener());

        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        tvMark = (ImageView) findViewById(R.id.tvMark);

        mtvAt0050FilterMajor = (TextView) view.findViewById(R.id.tvAt0050FilterMajor);
        mllAt0050FilterMajor = (LinearLayout) view.findViewById(R.id.llAt0050FilterMajor);
        // The major and class filter rows start hidden, and nothing in this class makes them
        // visible again. The visible controls are the practice-period row and Ok.
        mllAt0050FilterMajor.setVisibility(View.GONE);

        mtvAt0050FilterClass = (TextView) view.findViewById(R.id.tvAt0050FilterClass);
        mllAt0050FilterClass = (LinearLayout) view.findViewById(R.id.llAt0050FilterClass);
        mllAt0050FilterClass.setVisibility(View.GONE);

        mtvAt0043Internship = (TextView) view.findViewById(R.id.tvAt0043Internship);
        mllAt0043Internship = (LinearLayout) view.findViewById(R.id.llAt0043Internship);
        mtvAt0050Ok = (TextView) view.findViewById(R.id.tvAt0050Ok);


        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivMailList = (ImageView) findViewById(R.id.ivMailList);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvMailList = (TextView) findViewById(R.id.tvMailList);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        mllMailList = (LinearLayout) findViewById(R.id.llMailList);
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);


        // The mail-list tab is drawn in its selected state because this screen is that tab.
        // restoreBottomNavigationButtons does not reset it.
        mivMailList.setImageDrawable(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.tab_tongxunlu_on));
        mtvMailList.setTextColor(ColorUtil.getColor(this, R.color.blue));

        mllChat = (LinearLayout) findViewById(R.id.llChat);
        mivChat = (ImageView) findViewById(R.id.ivChat);
        mtvChat = (TextView) findViewById(R.id.tvChat);
        //如果在8月前调胶包功能隐藏
        SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
        String now = yyyy_MM_dd.format(new Date(System.currentTimeMillis()));
        String tempStr = "2021-08-01";
        tempStr = tempStr.replaceAll("-","");
        Integer tempInt = Integer.parseInt(tempStr);
        Integer nowInt = Integer.parseInt(now.replaceAll("-",""));
        if(nowInt<tempInt){
            mllChat.setVisibility(View.GONE);
        }

       teaBottomLayout = (RelativeLayout) findViewById(R.id.teaBottomLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The unread badge is set once here and refreshed in onRestart.
        setRedPoint();
        mRoleId = super.getRoleId();
        mParam = new JSONObject();
        // Set so that the first successful reply creates the adapter and attaches the refresh
        // listener.
        mIsListInited = true;
        mFilterDept = super.getDeptId();
        mprcPeriodId = super.getPrcPeriodId();
        mPrcPeriodCtg = super.getPrcPeriodCtg();
        // The period label in the filter popup starts with the base class's period category. The
        // AT0049CommonFilter result can replace it later.
        mtvAt0043Internship.setText(super.getPrcPeriodCtg());
        // Loads page 1 with no keyword. The filter fields start empty apart from mFilterDept, and
        // no filter key is in mParam yet.
        getAddressInfo(null);

    }

    private void setListeners() {
        this.setOnClickListener();

        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //判断是否到最后一页了
                if (mCurrentPageNo != mTotalPages) {
                    mCurrentPageNo++;
                    AT0100.this.getAddressInfo(AT0100.this.mSearchKeyWord);
                } else {
                    // There is no request to wait for, so the pull indicator is closed after a
                    // one-second post. mlvList is non-null here because it is assigned in the same
                    // block that attaches this listener.
                    mlvList.postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            mPtrlv.onRefreshComplete();
                            showErrorMsg(AT0100.this.getResources().getString(R.string.comm_no_more_data));
                        }
                    }, 1000);
                }
            }

        };
    }

    @Override
    public void setOnClickListener() {
        // Every listener here is the activity itself, and onClick switches on the view id. The
        // item click below is the only separate listener.
        mllHomePage.setOnClickListener(this);
        mllMailList.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);
        mllChat.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mllAt0050FilterMajor.setOnClickListener(this);
        mllAt0050FilterClass.setOnClickListener(this);
        mllAt0043Internship.setOnClickListener(this);
        mtvAt0050Ok.setOnClickListener(this);

        // position is used directly as the index into both mData and mAllStuInfoList. This relies
        // on onResultReceived building the two lists with the same rows in the same order.
        mPtrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果在8月前调胶包功能隐藏
                SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
                String now = yyyy_MM_dd.format(new Date(System.currentTimeMillis()));
                String tempStr = "2021-08-01";
                tempStr = tempStr.replaceAll("-","");
                Integer tempInt = Integer.parseInt(tempStr);
                Integer nowInt = Integer.parseInt(now.replaceAll("-",""));
                // The detail screen does not open when the school id equals the literal shown, or
                // when today is before the same cutoff that hides the chat tab.
                if (StringUtil.isEquals(AT0100.super.getSchId(), "sziit")||nowInt<tempInt){
                    return;
                }
                // The student id is sent under three extra names (inSchId, tvInSchId, stuId), and
                // prcPeriodId is put twice with the same value.
                String key = mData.get(position).get("tvInSchId").toString();

                Intent intent = new Intent(AT0100.this, AT0091.class);
                intent.putExtra("inSchId", key);
                intent.putExtra("prcPeriodId",mprcPeriodId);
                intent.putExtra("prcPeriodCtg",mPrcPeriodCtg);
                intent.putExtra("tvSchId", mData.get(position).get("tvSchId").toString());
                intent.putExtra("tvInSchId", mData.get(position).get("tvInSchId").toString());
                // qq, weixin, mobileNo, imagePath and gender can be null in the row map, so each
                // falls back to an empty string.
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
                intent.putExtra("gender", mData.get(position).get("gender") != null ? mData.get(position).get("gender").toString() : "");
                // majorId and classId are always empty strings in the maps built by
                // onResultReceived. The receiving screen gets "" for both.
                intent.putExtra("tvClassNm", mData.get(position).get("tvClassNm").toString());
                intent.putExtra("majorId", mData.get(position).get("majorId").toString());
                intent.putExtra("classId", mData.get(position).get("classId").toString());
                intent.putExtra("tvName", mData.get(position).get("tvName").toString());
                intent.putExtra("stuId", mData.get(position).get("tvInSchId").toString());
                intent.putExtra("prcPeriodId", mprcPeriodId);
                intent.putExtra("stuNm", mData.get(position).get("tvName").toString());
                // The full DTO at the same position is passed as a Serializable extra along with
                // the flattened fields.
                intent.putExtra("stuInfoDto", (Serializable) (mAllStuInfoList.get(position)));
                startActivity(intent);
            }
        });

    }

    /**
     * 取得专业
     */
    private void getMajorId() {
        // Asks wt0050/getMajorList for the majors under the current department filter. The
        // getMajorList branch of onResultReceived then chains to getClassId with the first major
        // returned.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "KEY_FILTER_ACADEMY", mFilterDept);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0050", "getMajorList");

        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 取得班级
     */
    private void getClassId(String majorId) {
        // The result goes to the getClassList branch, which stores the first class id in mClassId.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "majorId", majorId);
        super.setJSONObjectItem(param, "KEY_FILTER_ACADEMY", mFilterDept);
        super.setJSONObjectItem(param, "roleId", mRoleId);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wt0050", "getClassList");

        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 访问服务器取得地址本
     */
    private void getAddressInfo(String searchKeyWord) {
        // Each call writes page, keyword, role and period into the shared mParam. The filter keys
        // written by onActivityResult are left as they are, so every page of a query carries the
        // same filters.
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(mParam, "roleId", mRoleId);
        super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
        WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "wt0040", "initBasicInfo");

        // The listener comes from thisList with the page number being requested, unlike getMajorId
        // and getClassId, which register this.
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        // The request runs on the shared thread pool. Its reply comes back through
        // onResultReceived with method "initBasicInfo".
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared by the cases that call setClass on it. The period, chat and tab
        // cases build their own intents instead.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                intent.setClass(this, CommonSearch.class);
                // The hint text goes out as extra "1". onActivityResult compares the returned
                // keyword with this same text to tell a cleared search from a real keyword.
                intent.putExtra("1", "姓名、电话、qq、微信");
                // Request code 1013 is not checked on return. onActivityResult picks the search
                // branch by resultCode 1.
                startActivityForResult(intent, 1013);
                break;
            case R.id.tvFilter:
                // The popup drops down under the filter bar and the page is dimmed to half alpha.
                // filterDismissListener sets it back to 1 whether the popup closes through Ok or
                // an outside touch.
                mPopupFilter.showAsDropDown(mrlFilter);
                backgroundAlpha(0.5f);
                break;
            case R.id.llAt0050FilterMajor:
                if (!StringUtil.isEmpty(mFilterDept)) {
                    //跳转至通用界面
                    intent.setClass(this, AT0100FilterMajor.class);
                    intent.putExtra("academy", mFilterDept);
                    intent.putExtra("major", mFilterMajor);
                    // Both pickers use request code 1. onActivityResult tells them apart by
                    // resultCode (KBN_MAJOR or KBN_CLASS), not by this code.
                    startActivityForResult(intent, 1);
                } else {
                    showErrorMsg("请选择" + getResources().getString(R.string.v10101));
                }
                break;
            case R.id.llAt0050FilterClass:
                intent.setClass(this, AT0100FilterClass.class);
                intent.putExtra("academy", mFilterDept);
                intent.putExtra("major", mFilterMajor);
                intent.putExtra("class", mFilterClass);
                startActivityForResult(intent, 1);
                break;
            case R.id.llAt0043Internship://实习时间
                Intent intent1 = new Intent(this, AT0049CommonFilter.class);
                intent1.putExtra("prcPeriodId",mprcPeriodId);
                // Request code 3 is the only case onActivityResult checks by requestCode. There it
                // reads the chosen period id and category.
                this.startActivityForResult(intent1,3);
                break;
            case R.id.tvAt0050Ok: {
                // Ok applies the filters: it empties both lists, resets paging to page 1 and marks
                // the list for a fresh adapter, then requests page 1 with the current keyword. The
                // filter keys are already in mParam.
                mPopupFilter.dismiss();
                mData.clear();
                mAllStuInfoList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mSimpleAdapter != null) {
                    mSimpleAdapter.notifyDataSetChanged();
                }
                getAddressInfo(mSearchKeyWord);
                break;
            }
            //首页跳转
            case R.id.llHomePage:
                mivHomePage.setImageResource(R.drawable.tab_home_on);
                mtvHomepage.setTextColor(ColorUtil.getColor(this, R.color.blue));
                // The home tab finishes this screen after starting AT0020. The mail-list tab below
                // starts a new instance of this same activity and keeps this one.
                startActivity(new Intent(AT0100.this.getActivity(), AT0020.class));
                finish();
                break;
            case R.id.llMailList:
                mivMailList.setImageResource(R.drawable.tab_tongxunlu_on);
                mtvMailList.setTextColor(ColorUtil.getColor(this, R.color.blue));
                startActivity(new Intent(AT0100.this.getActivity(), AT0100.class));
                break;
            case R.id.llChat:
                mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
                mtvChat.setTextColor(this.getResources().getColor(R.color.blue));
                Intent chatIntent = new Intent(this, ConversationListActivity.class);
                chatIntent.putExtra("notification", 2);
                this.startActivity(chatIntent);
                break;
            //我的跳转
            case R.id.rlMyself:
                mivMeSelf.setImageResource(R.drawable.tab_wode_on);
                mtvMyself.setTextColor(ColorUtil.getColor(this, R.color.blue));
                Intent intent2 = new Intent(getActivity(), TeaTemp.class);
                intent2.putExtra("notification", 2);
                startActivity(intent2);
                finish();
                break;
            default: {
            }
        }
    }

    /**
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Filter pickers and search are told apart by resultCode. The period picker is then
        // checked separately by requestCode, so both checks run on each return with data.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == StartActivityForResult.KBN_ACADEMY) {
                // Choosing a department clears the dependent major and class, but only when their
                // labels are non-empty. For example, if a major label shows a name, it becomes
                // "all", mFilterMajor becomes null and majorId is set to null in mParam. The list
                // does not reload until Ok.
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
            } else if (resultCode == StartActivityForResult.KBN_MAJOR) {
                // A new major clears only the class selection below it. The department stays as it
                // is.
                mFilterMajor = data.getExtras().getString("major");
                mtvAt0050FilterMajor.setText(data.getExtras().getString("majorText"));
                if (!StringUtil.isEmpty(mtvAt0050FilterClass.getText().toString())) {
                    mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                    mFilterClass = null;
                    super.setJSONObjectItem(mParam, "classId", null);
                }
                super.setJSONObjectItem(mParam, "majorId", mFilterMajor);
            } else if (resultCode == StartActivityForResult.KBN_CLASS) {
                mFilterClass = data.getExtras().getString("class");
                mtvAt0050FilterClass.setText(data.getExtras().getString("classText"));
                super.setJSONObjectItem(mParam, "classId", mFilterClass);
            } else if (resultCode == 1) {
                // The keyword comes back in extra FT-XIAOQI_WS. A search resets the department,
                // major and class fields and their labels, starts again at page 1 and empties the
                // list before reloading.
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                mFilterDept = null;
                mFilterMajor = null;
                mFilterClass = null;
                mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
                mtvAt0050FilterClass.setText(getResources().getText(R.string.common_all));
                mCurrentPageNo = 1;
                if (mData != null) {
                    mData.clear();
                    mAllStuInfoList.clear();
                }
                if (mSimpleAdapter != null) {
                    mSimpleAdapter.notifyDataSetChanged();
                }
                super.setJSONObjectItem(mParam, "classId", null);
                // If the returned text equals the placeholder sent in onClick, no keyword was
                // entered. The placeholder goes back as the hint, the keyword becomes null and
                // page 1 loads unfiltered by keyword.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名、电话、qq、微信")) {
                    metSearch.setHint(mSearchKeyWord);
                    mSearchKeyWord = null;
                    metSearch.setText("");
                    getAddressInfo(null);
                } else {
                    metSearch.setText(mSearchKeyWord);
                    getAddressInfo(mSearchKeyWord);
                }

            }
            // Only the period id, category and label change here. The new id reaches the server on
            // the next getAddressInfo call, for example after Ok.
            if(requestCode == 3){
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mPrcPeriodCtg = data.getExtras().getString("prcPeriodCtg");
                mtvAt0043Internship.setText(mPrcPeriodCtg);
            }
        }
    }

    @Override
    protected void onResume() {
        // Clears the highlight that the home and myself tab clicks set before leaving. The
        // mail-list and chat tabs are not reset here.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 还原底部导航按钮
     */
    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource(R.drawable.tab_home);
        mtvHomepage.setTextColor(ColorUtil.getColor(this, R.color.gray_text));
        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(ColorUtil.getColor(this, R.color.gray_text));
    }

    /**
     * 设置弹出菜单时的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // The whole root container's alpha is changed, not a window dim. The value passed is 0.5
        // while the filter popup shows and 1 after it closes.
        View view = findViewById(R.id.llActivity);
        view.setAlpha(bgAlpha);
    }

    @Override
    public void onResultReceived(String res, String method) {
        switch (method) {
            case "initBasicInfo":
                // "SYSTEM_ERR" is the failure marker. On failure the list is left as it was and a
                // pending load-more is undone.
                if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
                    WsPrcStuListDto stuListDto = WSHelper.getResData(res, new TypeToken<WsPrcStuListDto>() {
                    }.getType());
                    // Overwritten on every successful page, so the last reply decides where
                    // load-more stops.
                    mTotalPages = stuListDto.totalPageNo;
                    // Each page is appended. Ok and a new search clear this list before asking for
                    // page 1, so a new query starts empty.
                    for (Wt0040InternShipStuDto wt0040InternShipStuDto : stuListDto.detailDtoList) {
                        mAllStuInfoList.add(wt0040InternShipStuDto);
                    }
                    //判断是否有数据
                    if (StringUtil.isBlank(stuListDto.noData)) {
                        mtvNoData.setVisibility(View.GONE);
                        mPtrlv.setVisibility(View.VISIBLE);
                        // mData is rebuilt from the whole accumulated list rather than appended
                        // to, so index i in mData always matches index i in mAllStuInfoList. After
                        // two pages of 20 it holds 40 maps.
                        if (mData != null) {
                            mData.clear();
                        }
                        for (Wt0040InternShipStuDto model : mAllStuInfoList) {
                            //ListView中显示的数据
                            Map<String, Object> data = new HashMap<>();
                            data.put("tvName", model.name);
                            // Department, major, imagePath, majorId, classId and prcPeriodId are
                            // filled with empty strings. StuAdapter.getView builds the avatar path
                            // from that imagePath value.
                            data.put("tvDeptNm", "");
                            data.put("tvMaJorNm", "");
                            data.put("tvClassNm", model.classNm);
                            data.put("tvSchId", model.schId);
                            data.put("tvInSchId", model.stuId);
                            data.put("imagePath", "");
                            data.put("majorId", "");
                            data.put("classId", "");
                            data.put("gender", model.gender);
                            data.put("qq", model.qqId);
                            data.put("weixin", model.wechatId);
                            data.put("mobileNo", model.mobileNo);
                            data.put("prcPeriodId", "");
                            mData.add(data);
                        }
                        //显示界面
                        String[] from = {"tvName", "tvClassNm"};
                        int[] to = {R.id.tvName, R.id.mtvIdentity};
                        // Runs once per query. It takes the inner ListView, sets PULL_FROM_END so
                        // a pull at the bottom asks for the next page, and attaches the load-more
                        // listener.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mSimpleAdapter = new AT0100.StuAdapter(this, mData, R.layout.item_at0050, from, to);
                            mlvList = mPtrlv.getRefreshableView();
                            mlvList.setAdapter(mSimpleAdapter);
                            mPtrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mPtrlv.setOnRefreshListener(mOnRefreshListener);
                        }
                        // onRefreshComplete closes the pull indicator left open by a load-more. On
                        // the first page it has no open pull to close.
                        mSimpleAdapter.notifyDataSetChanged();
                        mPtrlv.onRefreshComplete();
                    } else {
                        // The list view is hidden and the server's message is shown instead.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(stuListDto.noData);
                        mPtrlv.setVisibility(View.GONE);
                    }
                } else {
                    // Undoes the increment made before a load-more. If a pull from page 2 asked
                    // for page 3 and failed, the page goes back to 2 and the next pull asks for 3
                    // again. Page 1 is never lowered.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mPtrlv.onRefreshComplete();
                }
                break;
            case "getMajorList":
                if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
                    List<Wt0050MCodeDto> majorDtoList = WSHelper.getResData(res, new TypeToken<List<Wt0050MCodeDto>>() {
                    }.getType());
                    // Only the first major is used. Its class list is fetched next, and that reply
                    // fills mClassId.
                    this.getClassId(majorDtoList.get(0).majorId);
                }
                break;
            case "getClassList":
                if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
                    List<AssisClassDto> classDtoList = WSHelper.getResData(res, new TypeToken<List<AssisClassDto>>() {
                    }.getType());
                    mClassId = classDtoList.get(0).classId;
                }
                break;
            default:
        }

    }

    private class  filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full opacity after the half-alpha dim, clears the root background and greys
            // the filter label.
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            mtvFilter.setTextColor(ColorUtil.getColor(AT0100.this.getActivity(), R.color.gray));
        }
    }

    private class  orderDismissListener implements PopupWindow.OnDismissListener {


        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first. Without them the arrow would have empty bounds.
            Drawable drawable= VersionAdaptUtil.getDrawable(AT0100.this.getBaseContext(), R.drawable.common_filter_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(ColorUtil.getColor(AT0100.this.getActivity(), R.color.gray));
        }
    }

    /**
     * 自定义的 地址录Adapter
     *
     */
    private class StuAdapter extends SimpleAdapter {
        public StuAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView reuses convertView and binds the from/to fields. Since a recycled row
            // may still carry state from another student, the branches for an empty value below
            // reset clickable and the long-click listener.
            View view = super.getView(position, convertView, parent);

            // The map from getItem and mAllStuInfoList.get(position) describe the same student
            // because onResultReceived builds mData from that list in order.
            final Map<String, Object> map = (Map<String, Object>) getItem(position);

            final ImageView iv = (ImageView) view.findViewById(R.id.ivImage);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            TextView mtvQqNum = (TextView) view.findViewById(R.id.mtvQQNum);
            TextView mtvWechatNum = (TextView) view.findViewById(R.id.mtvWeChatNum);
            ImageButton mtvPhoneNum = (ImageButton) view.findViewById(R.id.mtvPhoneNum);
            ImageButton chat = (ImageButton) view.findViewById(R.id.mtvChat);
            //如果在8月前调胶包功能隐藏
            SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
            String now = yyyy_MM_dd.format(new Date(System.currentTimeMillis()));
            String tempStr = "2021-08-01";
            tempStr = tempStr.replaceAll("-","");
            Integer tempInt = Integer.parseInt(tempStr);
            Integer nowInt = Integer.parseInt(now.replaceAll("-",""));
            if(nowInt<tempInt){
                chat.setVisibility(View.INVISIBLE);
            }
            TextView prcStatu = (TextView) view.findViewById(R.id.tvPrcStatus);//实践状态
            TextView companyNm = (TextView) view.findViewById(R.id.tvCompany);//实践公司
            // The company text uses cmpNm1 if it is non-empty, else cmpNm2, else a placeholder
            // text.
            if (!StringUtil.isEmpty(mAllStuInfoList.get(position).cmpNm1)) {
                companyNm.setText(mAllStuInfoList.get(position).cmpNm1);
            } else if (!StringUtil.isEmpty(mAllStuInfoList.get(position).cmpNm2)) {
                companyNm.setText(mAllStuInfoList.get(position).cmpNm2);
            } else {
                companyNm.setText("暂无数据");
            }
            // The status view is hidden, but its text is still set with square brackets removed;
            // for example "[A]" becomes "A".
            prcStatu.setVisibility(View.GONE);
            prcStatu.setText(mAllStuInfoList.get(position).prcStatus.replace("[", "").replace("]", ""));
            if (map.get("qq") != null) {
                // A non-null but empty id is treated the same as a missing one and shows the
                // not-set text.
                if (!map.get("qq").toString().equals("")) {
                    mtvQqNum.setText(map.get("qq").toString());
                    mtvQqNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A short tap only shows a centred toast asking for a long press.
                            // Copying happens on the long press below.
                            mToast = Toast.makeText(AT0100.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    });
                    mtvQqNum.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press copies the shown id to the clipboard and confirms it
                            // with a toast. If the client is installed, two confirmation dialogs
                            // follow before the app is opened. Otherwise a not-installed toast
                            // appears.
                            ClipboardManager cmb = (ClipboardManager) AT0100.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", mtvQqNum.getText().toString()));
                            mToast = Toast.makeText(AT0100.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            if (AT0100.isQQClientAvailable(AT0100.this)) {
                                new AlertDialog.Builder(AT0100.this).setMessage("是否前往QQ添加好友？").setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new AlertDialog.Builder(AT0100.this).setMessage("实践教学想要打开QQ？").setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                // The full package is tried first and then the lite
                                                // one. The app starts only if either has a launch
                                                // intent, and these are the same two names
                                                // isQQClientAvailable looks for.
                                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");

                                                if (intent == null) {
                                                    intent = getPackageManager().getLaunchIntentForPackage("com.tencent.qqlite");
                                                }
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }

                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).create().show();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).create().show();
                            } else {
                                Toast.makeText(AT0100.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                            }
                            // Returning true consumes the long press, so the click listener does
                            // not also fire when the finger lifts.
                            return true;
                        }
                    });
                } else {
                    mtvQqNum.setText("暂未设置");
                    // Clickable is set to false, but the short-tap listener set while this view
                    // showed another row is not removed.
                    mtvQqNum.setClickable(false);
                    mtvQqNum.setOnLongClickListener(null);
                }
            } else {
                mtvQqNum.setText("暂未设置");
                mtvQqNum.setClickable(false);
                mtvQqNum.setOnLongClickListener(null);
            }
            if (map.get("weixin") != null) {
                if (!map.get("weixin").toString().equals("")) {
                    mtvWechatNum.setText(map.get("weixin").toString());
                    // The WeChat id uses the same pattern as the QQ id: a short tap shows a hint,
                    // and a long press copies, confirms and offers to open the app found by
                    // isWeixinAvilible.
                    mtvWechatNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mToast = Toast.makeText(AT0100.this, "请长按复制", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    });
                    mtvWechatNum.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) AT0100.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", mtvWechatNum.getText().toString()));
                            mToast = Toast.makeText(AT0100.this, "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            if (AT0100.isWeixinAvilible(AT0100.this)) {
                                new AlertDialog.Builder(AT0100.this).setMessage("是否前往微信添加好友？").setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new AlertDialog.Builder(AT0100.this).setMessage("实践教学想要打开微信？").setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");

                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        }).create().show();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).create().show();
                            } else {
                                Toast.makeText(AT0100.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });
                } else {
                    mtvWechatNum.setText("暂未设置");
                    mtvWechatNum.setClickable(false);
                    mtvWechatNum.setOnLongClickListener(null);
                }
            } else {
                mtvWechatNum.setText("暂未设置");
                mtvWechatNum.setClickable(false);
                mtvWechatNum.setOnLongClickListener(null);
            }
            // Overwrites SimpleAdapter's binding of tvName with the name joined to the student id
            // in parentheses.
            tvName.setText(StringUtil.getJoinString(map.get("tvName").toString(), "(", map.get("tvInSchId").toString(), ")"));
            final String phone = map.get("mobileNo") != null ? map.get("mobileNo").toString() : "";
            mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the row map again at tap time, with an empty string
                    // when it is missing.
                    String phone = map.get("mobileNo") != null ? map.get("mobileNo").toString() : "";
                    // From Android M on, CALL_PHONE is a runtime permission. If it is missing,
                    // this tap only requests it under CODE_ASK_PERMISSIONS, and only a granted
                    // permission with a non-empty number calls. Below M the number is passed to
                    // callPhone directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
                            } else {
                                if (!StringUtil.isEmpty(phone)) {
                                    callPhone(phone);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the permission check or the call is logged and
                            // reported with a short failure toast. The row itself is not changed.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        callPhone(phone);
                    }
                }
            });
            // The stored path is prefixed with a slash, and the cache file name is the part after
            // the last slash. For example "a/b.jpg" becomes "/a/b.jpg", cached as "b.jpg" under
            // the wt0050 temp folder.
            String imagePath = "/" + (String) map.get("imagePath");
            if (!StringUtil.isBlank((String) map.get("imagePath"))) {
                AsyncBitMap asyncBitMap = new AsyncBitMap(getActivity(), imagePath, FileUtil.getTempImagePath("wt0050"), imagePath.substring(imagePath.lastIndexOf("/") + 1));
                asyncBitMap.setOnBmpGotListener(new AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // A failed load falls back on the gender code: "1" gets one default head
                        // picture, and anything else, including null, gets the other.
                        if (StringUtil.isEquals((String) map.get("gender"), "1")) {
                            iv.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            iv.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(iv, bmp);
                    }
                });
                // The loader is bound to this ImageView before it runs on the shared pool. The
                // other branch calls AsyncBitMap.unbind on the view before it sets the default
                // picture.
                asyncBitMap.bindTo(iv);
                BaseActivity.asyncThreadPool.execute(asyncBitMap);
                // 直接从网络获取图片
            } else {
                AsyncBitMap.unbind(iv);
                if (StringUtil.isEquals((String) map.get("gender"), "1")) {
                    iv.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    iv.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }
            //极光im
          appKey ="YOUR_JPUSH_APP_KEY";
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AT0100.this);
            // The current user's IM name is built from two values stored in the default shared
            // preferences. login runs each time a row is bound, and its callback ignores the
            // result.
            final String userNm = StringUtil.getJoinString(pref.getString("XQ_SCH_ID", null), pref.getString("XQ_IN_SCH_ID", null));
            JMessageClient.login(userNm, "YOUR_IM_PASSWORD", new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                }
            });
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The target name is the row's school id joined with its student id. It is
                    // stored in the mUserNm field, which the callback reads when it puts the
                    // targetId extra.
                    mUserNm = StringUtil.getJoinString(map.get("tvSchId").toString(), map.get("tvInSchId").toString());
                // 通过用户查询JIM服务器，以获取用户信息。
                // 本接口需要传入 userName, appkey。
                JMessageClient.getUserInfo(mUserNm, appKey, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, final UserInfo userInfo) {
                        // Response code 0 means the IM user was found, and ChatActivity opens for
                        // a one-to-one chat titled with that user's nickname. Any other code shows
                        // a toast instead.
                        if (responseCode == 0) {
                            //继续跳转获聊天页面
                            Intent intent = new Intent();
                            // 将用户对象的targetId put 至intent
                            intent.putExtra("targetId", mUserNm);
                            // 将 targetAppKey put 至 intent
                            intent.putExtra("targetAppKey", appKey);
                            // 非群聊
                            intent.putExtra("fromGroup", false);
                            intent.putExtra("convTitle", userInfo.getNickname());
                            intent.setClass(AT0100.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AT0100.this, "该用户暂时还没有登录使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                }
            });

            return view;
        }

    }

    /**
     * A count above 99 shows "99+" in the second badge, for example 150. A count from 1 to 99
     * shows the number in the first badge, for example 5. Zero or less hides both badges.
     */
    private void setRedPoint() {
        if (NotificationApplication.numOfNotReadNotices > 0) {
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // The count may have changed while another screen was in front, so the badge is recomputed
        // when this activity comes back.
        setRedPoint();

    }

    @Override
    public void onBackPressed() {
        // Back is routed to the base class's backToHome instead of the default finish.
        super.backToHome();
    }
    /**
     * One shared field holds the centred toasts from the contact id listeners. Each tap or long
     * press replaces it with a new toast.
     */
    private Toast mToast;
    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and matches either of the two names case-insensitively. It
        // returns true on the first match and false when the list is null or has no match.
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
     * 判断微信是否可用
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Matches the single package name exactly and case-sensitively, unlike the QQ check above.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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
