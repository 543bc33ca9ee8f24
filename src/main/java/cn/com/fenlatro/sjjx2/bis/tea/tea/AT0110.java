/*
 * Shows a paged list of training and internship log entries from the wt0100 web service, loaded by
 * pulling up at the bottom, with popups for ordering and for filtering by academy, training room
 * and date. Startup sends initTrainingLogInfo, whose answer supplies the first page and also the
 * department and room lists that the filter screens use. Later loads send getTrainingInfo with the
 * same mParam object, into which each sort choice, filter result and search keyword is written.
 * Both answers reach onResultReceived, which appends rows to mListData and mFinalTraininglistInfo
 * in step and builds the adapter and pull listener while mIsListInited is set. Filter picks only
 * change mParam; the popup's OK button, a sort choice, a search or a return from the add/edit
 * screen clears the lists and reloads from page 1.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT010xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WT0100Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100MCodeDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100PracticeLogInitDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TraRoomDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TrainingInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wt0100TrainingInfoPagingDto2;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0110 extends SchBaseActivity implements AT010xConst, WT0100Method{
	/**
	 * Request parameters shared by both web calls. Filter, order and search keys written here stay
	 * until they are overwritten, so each request carries the selections made so far.
	 */
	private JSONObject mParam = new JSONObject();
	private EditText  metSearch; //查询
	private ImageButton mibBackOrMenu; //后退
	private ImageButton mibAddOrEdit; //添加
	private ListView mListView;
	private PopupWindow mPopupOrder; //排序下拉框
	private PopupWindow mPopupFilter; //实训实习情况下拉框
	private TextView mtvNoData;
	private TextView mtvOrder; //排序
	private TextView mtvFilter; //实训实习情况
	private RelativeLayout mrlOrder; //排序
	private RelativeLayout mrlFilter;
	private TextView mtvAt0100OrderDate; //时间
	private TextView mtvAt0100OrderNew; //最新日程
	private TextView mtvAt0100FilterAcademy; //学院
	private TextView mtvAt0100FilterTrainingRoom; //实训室
	private LinearLayout mllAt0100FilterAcademy;
	private LinearLayout mllAt0100FilterTrainingRoom;
	private LinearLayout mllAt0100FilterTrainingDate;
	private TextView mtvAt0100FilterTrainingDate;
	private TextView mtvAt0100Ok;
	private PullToRefreshListView mlvTrainingList;
	/**
	 * Row maps bound to the adapter, one per loaded log entry. They are kept in the same order as
	 * mFinalTraininglistInfo, so one row position indexes both lists.
	 */
	private List<Map<String, Object>> mListData;
	private SimpleAdapter mAdapter;
	private String mBeginDate; //实训实习情况开始日期
	private String mEndDate; //实训实习情况结束日期
	private String mFilterAcademy;//过滤院系
	private String mFilterRoom;//实训室
	/**
	 * Department list from the init response, handed unchanged to the academy filter screen.
	 */
	private List<Wt0100MCodeDto> mDeptDtoList;
	
	/**
	 * Holds only the page most recently returned. Its entries are copied into the two accumulating
	 * lists, and row clicks do not read it.
	 */
	private List<Wt0100TrainingInfoDto> mTraininglistInfo;//实训日志信息列表
	/**
	 * All entries loaded so far across pages. Item clicks read the report id from here by
	 * position.
	 */
	private List<Wt0100TrainingInfoDto> mFinalTraininglistInfo = new ArrayList<Wt0100TrainingInfoDto>();
	private List<Wt0100TraRoomDto> mTraRoomDtoList; //实训室
	/**
	 * While true, the next non-empty result creates a new adapter and a new load-more listener. It
	 * is set at startup and by each reset, and cleared once the adapter is built.
	 */
	private boolean mIsListInited; //初始化LISTVIEW
	private TextView mtvTitle;
	private String mMainDeptId;
	/**
	 * Paging state sent with each request; the total is replaced by every successful response. A
	 * pull at the bottom asks for mCurrentPageNo + 1 until the counter equals mTotalPages.
	 */
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;
	/**
	 * Name of the first entry in the room picker list; only its name is set on that entry.
	 */
	private final String  ALL="不限";
	/**
	 * Message taken from the init response and passed to the room picker as noData.
	 */
	private String mNoDataMsg;
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView must run first because initTraLogInfo changes mibAddOrEdit's visibility, and
		// setListeners needs every view that initView looks up.
		setContentView(R.layout.activity_at0110);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setListeners();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mListData = new ArrayList<Map<String, Object>>();
		// Set before the first request so that the first non-empty answer builds the adapter.
		mIsListInited = true;//初始化LISTVIEW		
		// 调用wt0100查询本人实训日志信息
		initTraLogInfo();		
	}

	/**
	 * 调用wt0100查询本人实训日志信息
	 */
	private void initTraLogInfo() {
		// At startup mTotalPages is 0 and mCurrentPageNo is 1, so the first request asks for page
		// 1 with total_pages "0".
		super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
		super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages)); //总页数
		super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo)); //当前页	
	    // The add button is shown for PTJS and SXSGLJS and hidden (keeping its space) for EJXYGL
	    // and JWC. Any other role keeps the layout's own setting.
	    if (StringUtil.isEquals(ZjyRole.PTJS.getRoleId(), super.getRoleId())) {
	       mibAddOrEdit.setVisibility(View.VISIBLE);
	    } else if (StringUtil.isEquals(ZjyRole.SXSGLJS.getRoleId(), super.getRoleId())) {
	       mibAddOrEdit.setVisibility(View.VISIBLE);
	    } else if (StringUtil.isEquals(ZjyRole.EJXYGL.getRoleId(), super.getRoleId())) {
		   mibAddOrEdit.setVisibility(View.INVISIBLE);
		   
		   //获取二级学院管理员隶属主部门
		   List<UserBelongDto> userDept = super.getTeaDto().teaBelongDtoList;
				// An EJXYGL user is limited to the first membership whose mainFlg is "1". If no
				// membership has it, mMainDeptId keeps its earlier value (null at startup), and
				// that value is still sent as the academy filter.
				for(UserBelongDto belong : userDept) {
					if (StringUtil.isEquals(belong.mainFlg, "1")) {
						mMainDeptId = belong.deptId;
						break;
					}
                    }
	       super.setJSONObjectItem(mParam, "KEY_FILTER_ACADEMY", mMainDeptId); //院系过滤条件
	    } else if (StringUtil.isEquals(ZjyRole.JWC.getRoleId(), super.getRoleId())) {
		   mibAddOrEdit.setVisibility(View.INVISIBLE);
		}
		// Runs on the shared thread pool. The answer comes back to onResultReceived under the
		// method name initTrainingLogInfo.
		WebServiceTool webServiceTool = new WebServiceTool(
				AT0110.this, mParam, "wt0100",
				"initTrainingLogInfo");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mrlOrder=(RelativeLayout) findViewById(R.id.rlOrder); //排序
		mrlFilter=(RelativeLayout) findViewById(R.id.rlFilter); //实训实习情况
		mlvTrainingList = (PullToRefreshListView) findViewById(R.id.lvTrainingList);
		// Only pulling up from the end is enabled. That gesture is the load-more action, handled
		// by the listener set in onResultReceived.
		mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mtvNoData = (TextView) findViewById(R.id.tvNoData); //无数据
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu); // 后退
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit); // 添加
		metSearch = (EditText) findViewById(R.id.etSearch); //查询
		metSearch.setHint("实训室名");
		
		View orderContextView = getLayoutInflater().inflate(
				R.layout.popup_at0090_at0100_order, null);
		
		
		// Focusable popup that fills the width and wraps its content height. The order and filter
		// popups share this setup and differ only in their content and dismiss listener.
		mPopupOrder = new PopupWindow(orderContextView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		mPopupOrder.setTouchable(true);			
		mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
		mPopupOrder.setOutsideTouchable(true);	
		// A fully transparent background drawable together with outside-touchable lets taps
		// outside the popup dismiss it.
		mPopupOrder.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The dismiss listener undoes the page dimming and header highlight that are applied when
		// the popup opens.
		mPopupOrder.setOnDismissListener(new AT0110.orderDismissListener());
	    
	    View filterContextView = getLayoutInflater().inflate(
		R.layout.popup_at0100_filter, null);
	    
	    mPopupFilter = new PopupWindow(filterContextView,ViewGroup.LayoutParams.MATCH_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT,true);
	    mPopupFilter.setTouchable(true);			
	    mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
	    mPopupFilter.setOutsideTouchable(true);	
	    mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
	    mPopupFilter.setOnDismissListener(new AT0110.filterDismissListener());
	    
	    
		
		mtvOrder=(TextView) findViewById(R.id.tvOrder); //排序
		mtvFilter=(TextView) findViewById(R.id.tvFilter); //实训实习情况
		// These views belong to the popups' inflated content, not to the activity layout, so they
		// are looked up on those content views.
		mtvAt0100OrderDate=(TextView)orderContextView.findViewById(R.id.tvAt0090_100OrderDate); //时间
		mtvAt0100OrderNew=(TextView)orderContextView.findViewById(R.id.tvAt0090_100OrderNew); //最新日程
		
		mtvAt0100FilterAcademy=(TextView) filterContextView.findViewById(R.id.tvAt0090_100FilterAcademy); //院系
		mtvAt0100FilterTrainingRoom=(TextView) filterContextView.findViewById(R.id.tvAt0090_100FilterTrainingRoom); //实训室
		mtvAt0100FilterTrainingDate=(TextView) filterContextView.findViewById(R.id.tvAt0090_100FilterTrainingDate); //日期
		
		mllAt0100FilterAcademy=(LinearLayout) filterContextView.findViewById(R.id.llAt0090_100FilterAcademy); //院系
		mllAt0100FilterTrainingRoom=(LinearLayout) filterContextView.findViewById(R.id.llAt0090_100FilterTrainingRoom); //实训室
		mllAt0100FilterTrainingDate=(LinearLayout) filterContextView.findViewById(R.id.llAt0090_100FilterTrainingDate); //日期
		mtvAt0100Ok=(TextView) filterContextView.findViewById(R.id.tvAt0090_100Ok); //确定
		
		mtvTitle=(TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(R.string.at010x_intern_log);
		mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));

	}

	private void setListeners() {
		setOnClickListener();
	}

	@Override
	public void setOnClickListener() {
		// Every click here is routed to onClick and told apart by view id. List rows use their own
		// item listener below.
		mibAddOrEdit.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
		metSearch.setOnClickListener(this);
		mtvOrder.setOnClickListener(this);
		mtvFilter.setOnClickListener(this);
		
		mtvAt0100OrderDate.setOnClickListener(this);
		mtvAt0100OrderNew.setOnClickListener(this);
		
		mllAt0100FilterAcademy.setOnClickListener(this);
		mllAt0100FilterTrainingRoom.setOnClickListener(this);
		mllAt0100FilterTrainingDate.setOnClickListener(this);
		mtvAt0100Ok.setOnClickListener(this);
		
		mlvTrainingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 跳转到课程报告详细画面
				Intent intent = new Intent(AT0110.this, AT0111.class);
				// The row position indexes mFinalTraininglistInfo, which holds entries in the same
				// order as the adapter's rows. The detail screen receives only the report id.
				intent.putExtra("rptId", mFinalTraininglistInfo.get(position).rptId);
				startActivity(intent);				
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Shared Intent for the branches that call startActivityForResult; the other branches
		// build their own.
		Intent intent = new Intent();
		if (view.getId() == R.id.ibBackOrMenu) {// 后退按钮
			onBackPressed();
		} else if (view.getId() == R.id.llHomePage) {// 首页
			startActivity(new Intent(AT0110.this, AT0020.class));
		} else if (view.getId() == R.id.rlMyself) {
			Intent m_Intern = new Intent(this, TeaTemp.class);
			m_Intern.putExtra("notification", 2);
			startActivity(m_Intern);
		//排序
		} else if (view.getId() == R.id.tvOrder) {
		    // Opening the order popup turns the header text blue, shows an up arrow and dims the
		    // page through backgroundAlpha. orderDismissListener reverses all three.
		    Drawable rightDrawable = getResources().getDrawable(R.drawable.common_filter_up);
		    mtvOrder.setTextColor(getResources().getColor(R.color.blue));
	    	// setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
	    	// the drawable's minimum size.
	    	rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
	    	mtvOrder.setCompoundDrawables(null, null, rightDrawable, null);
	    	mPopupOrder.showAsDropDown(mrlOrder);
	    	backgroundAlpha(0.5f);
		  //筛选
		} else if (view.getId() == R.id.tvFilter) {
			Drawable rightDrawable = getResources().getDrawable(R.drawable.common_filter_up);
			mtvFilter.setTextColor(getResources().getColor(R.color.blue));
	    	rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
	    	mtvFilter.setCompoundDrawables(null, null, rightDrawable, null);
	    	mPopupFilter.showAsDropDown(mrlFilter);
	    	backgroundAlpha(0.5f);
		  //实训实习日志查询
		} else if (view.getId() == R.id.etSearch) {// 查询
			// The search runs on a separate screen, and its keyword comes back through
			// onActivityResult under result code 1.
			intent.setClass(this, CommonSearch.class);
			intent.putExtra("1", "实训室名");
			startActivityForResult(intent, 1);
		//添加
		} else if (view.getId() == R.id.ibAddOrEdit) {// 添加
			// The new-log screen receives the role id. Its return is recognised by result code
			// KBN_NEW_RPT, which reloads the list.
			intent.setClass(this, AT0102.class);
			intent.putExtra("roleId", super.getRoleId());
			startActivityForResult(intent, StartActivityForResult.KBN_NEW_RPT);
		//排序
		} else if (view.getId() == R.id.tvAt0090_100OrderDate) {
			//时间排序
			mtvAt0100OrderDate.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
			mtvAt0100OrderNew.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mPopupOrder.dismiss();
			// Reset before requesting: both accumulating lists, the page counters and
			// mIsListInited are restored, so the next answer starts a fresh list from page 1 with
			// a new adapter.
			mListData.clear();
			if (mTraininglistInfo != null&&!mTraininglistInfo.isEmpty()) {
				mTraininglistInfo.clear();
			}
			mFinalTraininglistInfo.clear();
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
			// Date order clears the order type key, while the latest-log choice below sets it to
			// "1". The key stays in mParam for later page loads and filter reloads.
			super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", null);
			getTrainingListInfo();
			// Notifying here shows the emptied list at once, before the asynchronous answer
			// arrives.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}	
			
		} else if (view.getId() == R.id.tvAt0090_100OrderNew) {
			//最新日志排序
			mtvAt0100OrderDate.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
			mtvAt0100OrderNew.setTextColor(getBaseContext().getResources().getColorStateList(R.color.blue));
			mPopupOrder.dismiss();
			mListData.clear();
			if (mTraininglistInfo != null&&!mTraininglistInfo.isEmpty()) {
				mTraininglistInfo.clear();
			}
			mFinalTraininglistInfo.clear();
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
			super.setJSONObjectItem(mParam, "KEY_ORDER_TYPE", "1");
			
			getTrainingListInfo();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}	
		//筛选院系
		} else if (view.getId() == R.id.llAt0090_100FilterAcademy) {
			// The current academy id and the full department list go to the picker. The choice
			// comes back under result code KBN_ACADEMY.
			intent.setClass(this, AT0090_100FilterDept.class);
			intent.putExtra("deptId", mFilterAcademy);
			intent.putExtra("academy", (Serializable)mDeptDtoList);
			
			startActivityForResult(intent, StartActivityForResult.KBN_ACADEMY);

		//筛选实训室
		} else if (view.getId() == R.id.llAt0090_100FilterTrainingRoom) {
			// A room can only be chosen after an academy, because the room list is narrowed to
			// that department.
			if (StringUtil.isEmpty(mFilterAcademy)) {
				super.showErrorMsg("请选择院系");
     			return;
			} else {
				intent.setClass(this, AT0090_100FilterRoom.class);
				intent.putExtra("roomId", mFilterRoom);
				// The picker list starts with an entry named ALL, followed by each room from the
				// init response whose deptId equals the chosen academy.
				List<Wt0100TraRoomDto> ltraroom= new ArrayList<Wt0100TraRoomDto>();
				Wt0100TraRoomDto allTraRoom= new Wt0100TraRoomDto();
				allTraRoom.traRoomNm=ALL;
				ltraroom.add(allTraRoom);
				for(Wt0100TraRoomDto roomResDat:mTraRoomDtoList) {
					if (StringUtil.isEquals(roomResDat.deptId, mFilterAcademy)) {
						ltraroom.add(roomResDat);
					}
				} 
				intent.putExtra("room", (Serializable)ltraroom);
				intent.putExtra("noData", mNoDataMsg);
				startActivityForResult(intent, StartActivityForResult.KBN_ROOM);
			}

		//筛选时间
		} else if (view.getId() == R.id.llAt0090_100FilterTrainingDate) {
			// The current range goes to the date picker, and the new range returns under KBN_DATE.
			intent.setClass(this, AT0090_100FilterDate.class);
			intent.putExtra("beginDate", mBeginDate);
			intent.putExtra("endDate", mEndDate);
			startActivityForResult(intent, StartActivityForResult.KBN_DATE);
			
		//确定
		} else if (view.getId() == R.id.tvAt0090_100Ok) {
			// OK applies the filters. onActivityResult has already written academy, room and date
			// into mParam, so this branch only resets the list and requests page 1.
			mPopupFilter.dismiss();
			mListData.clear();
			mFinalTraininglistInfo.clear();
			if (mTraininglistInfo != null&&!mTraininglistInfo.isEmpty()) {
				mTraininglistInfo.clear();
			}
			mTotalPages = 0;			
			mCurrentPageNo = 1;
			mIsListInited = true;

			getTrainingListInfo();
						
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}


	/**
	* 调用wt0100查询本人实训日志信息
	*/
	private void getTrainingListInfo() {
		// Role and paging are rewritten into mParam on every call. The filter, order and search
		// keys already there are sent unchanged.
		super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
		super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages)); //总页数
		super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo)); //当前页
		WebServiceTool webServiceTool = new WebServiceTool(
				AT0110.this, mParam, "wt0100",
				"getTrainingInfo");
		// onResultReceived's getTrainingInfo branch handles this call's answer, including stepping
		// mCurrentPageNo back on SYSTEM_ERR.
		webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
		asyncThreadPool.execute(webServiceTool);
	}
	
	/**
	 * Branches on resultCode, not requestCode, since each screen returns its own code. A search
	 * (code 1) or a new or edited log reloads at once. Academy, date and room picks only update
	 * labels and mParam and wait for the popup's OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String keywords;
		if (resultCode == 1) {
			keywords = data.getStringExtra("FT-XIAOQI_WS");
			mFinalTraininglistInfo.clear();			
			mIsListInited = true;
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mListData.clear();
			if (mTraininglistInfo != null&&!mTraininglistInfo.isEmpty()) {
				mTraininglistInfo.clear();
			}
			
			// The keyword stays in mParam, so it also applies to later sorts, filters and page
			// loads until another search replaces it.
			super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM_SEARCH", keywords);
			getTrainingListInfo();

			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == StartActivityForResult.KBN_ACADEMY) {
			//实训实习情况院系筛选
			mFilterAcademy = data.getExtras().getString("academy");
			if (!StringUtil.isEmpty(mFilterAcademy)) {
				mtvAt0100FilterAcademy.setText(data.getExtras().getString("academyText"));
			} else {
				mtvAt0100FilterAcademy.setText(getResources().getText(R.string.common_all));
			}	
			
			//当院系发生变化时，实训室也进行相应变化
			if (!StringUtil.isEmpty(mFilterRoom)) {
				mFilterRoom = null;
				mtvAt0100FilterTrainingRoom.setText(getResources().getText(R.string.common_all));
				super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM", mFilterRoom);
			}

			super.setJSONObjectItem(mParam, "KEY_FILTER_ACADEMY", mFilterAcademy);
		} else if (resultCode == StartActivityForResult.KBN_DATE) {
			//实训实习情况时间筛选
			mBeginDate = data.getExtras().getString("beginDate");
			// The returned dates are converted by DateUtil.changeDisplayDate for the label only;
			// mParam receives the unconverted values.
			String beginDisplayDate = DateUtil.changeDisplayDate(mBeginDate, "-");
			mEndDate = data.getExtras().getString("endDate");
			String endDisplayDate = DateUtil.changeDisplayDate(mEndDate, "-");
			// The label reads 'all' only when both converted ends are empty. Otherwise it joins
			// them with "~", so a begin and an end show as begin~end.
			if (StringUtil.isEmpty(beginDisplayDate) && StringUtil.isEmpty(endDisplayDate)) {
				mtvAt0100FilterTrainingDate.setText(getResources().getText(R.string.common_all));
			} else {
				mtvAt0100FilterTrainingDate.setText(StringUtil.getJoinString(beginDisplayDate, "~", endDisplayDate));
			}
			
			
			super.setJSONObjectItem(mParam, "KEY_FILTER_BEGIN", mBeginDate);
			super.setJSONObjectItem(mParam, "KEY_FILTER_END", mEndDate);
		} else if (resultCode == StartActivityForResult.KBN_ROOM) {
			//实训室筛选结果
			mFilterRoom = data.getExtras().getString("room");
			if (!StringUtil.isEmpty(mFilterRoom)) {
				mtvAt0100FilterTrainingRoom.setText(data.getExtras().getString("roomText"));
			} else {
				mtvAt0100FilterTrainingRoom.setText(getResources().getText(R.string.common_all));
			}
			super.setJSONObjectItem(mParam, "KEY_FILTER_ROOM", mFilterRoom);
		} else if (resultCode == StartActivityForResult.KBN_NEW_RPT) {
			//添加实习日志画面返回
			mFinalTraininglistInfo.clear();			
			mIsListInited = true;
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mListData.clear();
			if (mTraininglistInfo != null&&mTraininglistInfo.size()!=0) {
				mTraininglistInfo.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			getTrainingListInfo();
		}
	}

	/**
	  * 设置添加屏幕的背景透明度
	  *
	  * @param bgAlpha
	  */
	 public void backgroundAlpha(float bgAlpha) {
		 // Dims the page behind an open popup by giving the root layout a gray background at the
		 // given alpha. Passing 1 restores full opacity, and the dismiss listeners also clear the
		 // background.
		 this.findViewById(R.id.llAt0100Activity).setBackgroundResource(R.color.gray);
		 this.findViewById(R.id.llAt0100Activity).setAlpha(bgAlpha);
	 }

	 /**
	  * Restores the order header whenever its popup closes, however it was closed: full opacity,
	  * no background, a down arrow and gray text.
	  */
	 class orderDismissListener implements PopupWindow.OnDismissListener {

			@Override
			public void onDismiss() {
				// 设置屏幕透明度
				backgroundAlpha(1f);// 恢复屏幕亮度
				findViewById(R.id.llAt0100Activity).setBackgroundResource(0);
				Drawable rightDrawable = getResources().getDrawable(R.drawable.common_filter_down);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				mtvOrder.setCompoundDrawables(null, null, rightDrawable, null);

				mtvOrder.setTextColor(getResources().getColor(R.color.gray));
				
			}
		}
	 
	 
	 /**
	  * Same restore as orderDismissListener, applied to the filter header.
	  */
	 class filterDismissListener implements PopupWindow.OnDismissListener {

			@Override
			public void onDismiss() {
				// 设置屏幕透明度
				backgroundAlpha(1f);// 恢复屏幕亮度 
				
				findViewById(R.id.llAt0100Activity).setBackgroundResource(0);
				Drawable rightDrawable = getResources().getDrawable(R.drawable.common_filter_down);
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				mtvFilter.setCompoundDrawables(null, null, rightDrawable, null);

				mtvFilter.setTextColor(getResources().getColor(R.color.gray));
				
			}
		}
	/**
	 * 初始化的同时，设置底部导航栏按钮状态
	 *
	 * 对底部导航栏按钮文本字样设置颜色
	 */
	private void restoreBottomNavigationButtons() {
	}
	/**
	 * 设置底部导航按钮上的红点，以提示用户进行操作
	 */
	private void setRedPoint() {

	}
	@Override
	protected void onResume() {
		restoreBottomNavigationButtons();
		super.onResume();
	}
	
    /**
     * 自定义SimpleAdapter
     *
     */
    private class RptListViewAdapter extends SimpleAdapter {
        /**
         * Keeps the list passed in, which is mListData, so rows appended there appear after
         * notifyDataSetChanged without a new adapter.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        public RptListViewAdapter(Context context, List<? extends Map<String, ?>> data,
                int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses recycled rows through the ViewCache tag and fills them from the row map, using
         * the keys that onResultReceived puts into each map.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	final ViewCache vc;
            if (convertView == null) {
            	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	convertView = inflater.inflate(R.layout.item_at0100, null);
            	vc = new ViewCache();  
            	vc.tvAT0100TrainingDay = (TextView) convertView.findViewById(R.id.tvAT0100TrainingDay);  
                vc.tvAT0100TrainingContent = (TextView) convertView.findViewById(R.id.tvAT0100TrainingContent);  
                vc.tvAT0100TrainingTea = (TextView) convertView.findViewById(R.id.tvAT0100TrainingTea);  
                vc.tvAT0100ClassName = (TextView) convertView.findViewById(R.id.tvAT0100ClassName);  
                vc.rlEdit = (RelativeLayout) convertView.findViewById(R.id.rlEdit);  
                //实训情况编辑按钮
                convertView.setTag(vc);  
            } else {  
                vc = (ViewCache) convertView.getTag();  
            }  
            final Map<String, ?> map = listData.get(position);
            
            // Each value is read with toString, so every row map must hold all four text keys,
            // plus trainingEditFlg and trainingRptId, with non-null values.
            vc.tvAT0100TrainingDay.setText(map.get("trainingDate").toString());
            vc.tvAT0100TrainingContent.setText(map.get("trainingContent").toString());
            vc.tvAT0100TrainingTea.setText(map.get("trainingTea").toString());
            vc.tvAT0100ClassName.setText(map.get("trainingClass").toString());	
            
            //可编辑
            if (StringUtil.isEquals(map.get("trainingEditFlg").toString(), "1")) {
            	vc.rlEdit.setVisibility(View.VISIBLE);	
            } else {
            	vc.rlEdit.setVisibility(View.INVISIBLE);
            }
                
            // The listener is set on every bind, not only when the row is created, so that a
            // recycled row opens the report of the map it now shows.
            vc.rlEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AT0110.this, AT0102.class);  
					intent.putExtra("rptId", map.get("trainingRptId").toString());  
	                startActivityForResult(intent, StartActivityForResult.KBN_NEW_RPT);  					
				}
			});
            return convertView;
        }

        /**
         * Holds a row's child views so that recycled rows skip findViewById.
         */
        public final class ViewCache {  
        	public TextView tvAT0100TrainingDay;
            public TextView tvAT0100TrainingContent;
            public TextView tvAT0100TrainingTea;
            public TextView tvAT0100ClassName;
            public RelativeLayout rlEdit; 
        } 
    }
	/**
	 * Handles both web calls by method name. Each non-empty page is appended to
	 * mFinalTraininglistInfo and mListData in the same order, and the adapter and load-more
	 * listener are built only while mIsListInited is set.
	 */
	@Override
	public void onResultReceived(String result, String method) {
		// A SYSTEM_ERR for getTrainingInfo steps the page counter back and closes the refresh
		// indicator. Other SYSTEM_ERR responses, or ones with no method name, are ignored.
		if ("getTrainingInfo".equals(method) && StringUtil.isEquals(result, "SYSTEM_ERR")) {
			if (mCurrentPageNo > 1) {
				mCurrentPageNo -= 1;
			}
			mlvTrainingList.onRefreshComplete();
			return;
		}
		if (method != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (method) {
				case "initTrainingLogInfo":
					//初始化
					Wt0100PracticeLogInitDto traLogInfo = WSHelper.getResData(result, Wt0100PracticeLogInitDto.class);
					mDeptDtoList = traLogInfo.deptDtoList;//院系
					mTraRoomDtoList = traLogInfo.traRoomDtoList; //实训室
					mNoDataMsg = traLogInfo.noTraRoomMsg;
					mTotalPages = traLogInfo.trainingInfoPagingDto.totalPageNo; //总页数
					mTraininglistInfo = traLogInfo.trainingInfoPagingDto.detailDtoList; //实训日志信息
					if (mTraininglistInfo != null&&mTraininglistInfo.size()!=0) {
						mtvNoData.setVisibility(View.GONE);
						mlvTrainingList.setVisibility(View.VISIBLE);
						// Entries go into the id list first and into the display maps second, in
						// the same order, so mFinalTraininglistInfo.get(position) matches the
						// clicked row.
						for(Wt0100TrainingInfoDto traInfoDto : mTraininglistInfo) {
							mFinalTraininglistInfo.add(traInfoDto);
						}	
						for(Wt0100TrainingInfoDto traInfoDto : mTraininglistInfo) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("trainingDate", traInfoDto.traDay);
							map.put("trainingTea", traInfoDto.teaNm);
							map.put("trainingClass", traInfoDto.classNm);
							map.put("trainingContent", traInfoDto.traContent);
							map.put("trainingEditFlg", traInfoDto.editFlg);
							map.put("trainingRptId", traInfoDto.rptId);
							mListData.add(map);
						}
															
						// A new adapter over mListData and a new load-more listener are built only
						// on the first non-empty answer after startup or a reset. Later pages just
						// notify the existing adapter.
						if (mIsListInited) {
							mIsListInited = false;
							
							mAdapter = new RptListViewAdapter(this, mListData, R.layout.item_at0100,
									new String[] { "trainingDate", "trainingTea", "trainingClass",
										"trainingContent"},
									new int[] { R.id.tvAT0100TrainingDay, R.id.tvAT0100TrainingTea,
										R.id.tvAT0100ClassName, R.id.tvAT0100TrainingContent	
										});
							mListView = mlvTrainingList.getRefreshableView();
							mListView.setAdapter(mAdapter);
		
							mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							mlvTrainingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		
								@Override
								public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
									// Load-more asks for the next page while the counter differs
									// from the total. Example: with 3 pages, pulls request page 2
									// and then page 3; at page 3 the indicator closes one second
									// later and a no-more message is shown.
									if (mCurrentPageNo != mTotalPages) {
										mCurrentPageNo+=1;
										getTrainingListInfo();
									} else {	
										mListView.postDelayed(new Runnable() {
											@Override
											public void run() {
												mlvTrainingList.onRefreshComplete();
												AT0110.this.getActivity().showErrorMsg(AT0110.this.getActivity().
														getMessage("_0054"));
											}
										}, 1000);
									}
								}
							});
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty first page hides the list and shows the server's noData text.
						// No adapter is built, so mIsListInited stays true for the next answer.
						mtvNoData.setVisibility(View.VISIBLE);
						mlvTrainingList.setVisibility(View.GONE);
						mtvNoData.setText(traLogInfo.trainingInfoPagingDto.noData);
					}
					break;
				case "getTrainingInfo":
					if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
						// The TypeToken gives WSHelper the concrete paging type to parse.
						Type pagingType= new TypeToken<Wt0100TrainingInfoPagingDto2>(){}.getType();
						Wt0100TrainingInfoPagingDto2 traLogInfoNew = WSHelper.getResData(result, pagingType);
						// The total is replaced from each page answer, so the load-more limit
						// follows the latest response.
						mTotalPages = traLogInfoNew.totalPageNo; //总页数
						mTraininglistInfo = traLogInfoNew.detailDtoList; //实训日志信息
	
						
						if (mTraininglistInfo != null&&mTraininglistInfo.size()!=0) {
							mtvNoData.setVisibility(View.GONE);
							mlvTrainingList.setVisibility(View.VISIBLE);
							for(Wt0100TrainingInfoDto traInfoDto : mTraininglistInfo) {
								mFinalTraininglistInfo.add(traInfoDto);
							}			
							for(Wt0100TrainingInfoDto traInfoDto : mTraininglistInfo) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("trainingDate", traInfoDto.traDay);
								map.put("trainingTea", traInfoDto.teaNm);
								map.put("trainingClass", traInfoDto.classNm);
								map.put("trainingContent", traInfoDto.traContent);
								map.put("trainingEditFlg", traInfoDto.editFlg);
								map.put("trainingRptId", traInfoDto.rptId);
								mListData.add(map);
							}
																
							if (mIsListInited) {
								mIsListInited = false;
								mAdapter = new RptListViewAdapter(this, mListData, R.layout.item_at0100,
										new String[] { "trainingDate", "trainingTea", "trainingClass",
											"trainingContent"},
										new int[] { R.id.tvAT0100TrainingDay, R.id.tvAT0100TrainingTea,
											R.id.tvAT0100ClassName, R.id.tvAT0100TrainingContent	
											});
								mListView = mlvTrainingList.getRefreshableView();
								mListView.setAdapter(mAdapter);
			
								mlvTrainingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								mlvTrainingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
									@Override
									public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			
										if (mCurrentPageNo != mTotalPages) {
											mCurrentPageNo+=1;
											getTrainingListInfo();
										} else {	
											mListView.postDelayed(new Runnable() {
												@Override
												public void run() {
													mlvTrainingList.onRefreshComplete();
													AT0110.this.getActivity().showErrorMsg(getResources().
															getString(R.string.comm_no_more_data));
												}
											}, 1000);
										}
									}
								});
							}
							mAdapter.notifyDataSetChanged();
							// Closes the load-more indicator that triggered this request; the init
							// branch does not call it.
							mlvTrainingList.onRefreshComplete();
						} else if (!mListData.isEmpty()) {
							// An empty page after earlier rows only closes the indicator and keeps
							// the rows already shown.
							mlvTrainingList.onRefreshComplete();
						} else {
							// No rows at all: the list is hidden and the noData text from this
							// page answer is shown.
							mtvNoData.setVisibility(View.VISIBLE);
							mlvTrainingList.setVisibility(View.GONE);
							mtvNoData.setText(traLogInfoNew.noData);
						}
					}
					break;
		}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		setRedPoint();
	}
}
