/*
 * Shows a teacher a paged list of student internship summary reports, loaded from the "wt0040"
 * service method "getStuEndRptInfo". onIcCreate runs initView, then initData, then
 * setOnClickListener, and initData issues the first request through getInteInfo. Each reply
 * arrives asynchronously in onResultReceived, which appends the page to two parallel lists: row
 * maps for ReportAdapter, and DTOs looked up by position when a row is tapped. The batch filter
 * popup, the name search, the two tab buttons and a return from the detail screen each reset the
 * paging state and reload from page 1. Pulling at the bottom of the list loads the next page.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040InternshipDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040InternshipPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0060 extends SchBaseActivity implements
		AT004xConst {

	public static final String MNOT_CHECK = "未批阅";// 未批阅

	private TextView mtvTitle;// 标题
	private TextView mtvSubmit;// 不限
	private ImageView mtvMark;// 向下箭头
	private Button btnHasPos, btnOther; // 已有岗位，其它；
	private RelativeLayout rlBtn; // 已有岗位，其它;
	private ImageButton mibBackOrMenu;// 返回按钮
	private TextView mtvNoData;// 暂无数据
	private PullToRefreshListView mlistView;
	private ListView mListView;


	private RelativeLayout mhead;

	private PopupWindow mPopupFilter;

	private LinearLayout mllInternship;// 实习批次筛选的linearlayout
	private TextView mtvInternship;// 选中的实习批次
	private LinearLayout mllDate;// 实习开始日期
	private TextView mtvDate;// 年月日
	private TextView mtvSure;// 确定按钮

	private String mprcPeriodId;// 实习批次ID
	private String mSearchKeyWord; // 检索关键字
	private String mLoadedKeyWord; // 当前列表请求所用的关键字

	private ReportAdapter mAdapter;// 数据适配器
	/**
	 * Reused by every request; getInteInfo overwrites its keys each time, so a key that is not set
	 * again keeps its earlier value.
	 */
	private JSONObject mParam = new JSONObject();

	private int mTotalPages = 0;//总页数
	private int mCurrentPageNo = 1;//当前页
	/**
	 * While true, the next non-empty page builds a new ReportAdapter and registers the pull
	 * listener; every reset sets it back to true.
	 */
	private boolean mIsListInited;//是否需要初始化列表
	/**
	 * Row maps that back ReportAdapter; the adapter holds this same list object, so appending rows
	 * and calling notifyDataSetChanged shows them.
	 */
	private List<Map<String, Object>> mListData;
	/**
	 * Holds only the most recent page and is replaced on each reply.
	 */
	private List<WT0040InternshipDto> mInternshipDto = new ArrayList<WT0040InternshipDto>();
	/**
	 * Accumulates every loaded page in the same order as mListData, so row position i maps to the
	 * DTO at index i.
	 */
	private List<WT0040InternshipDto> mFinalInternshipDto = new ArrayList<WT0040InternshipDto>();
	/**
	 * "0" selects the tab for students with a post and "1" selects the other tab; it is sent with
	 * the request, and the adapter and the row click read it.
	 */
	private String subFlg;
	private JSONObject param = new JSONObject();
	private EditText metSearch;
	private String indexFlg;
	private String stuId; //学生id
	private String mSchId;// 学校ID
	private LinearLayout llSubmit; //提交


	/**
	 * 方法描述：初始化组件
	 * 
	 * @param savedInstanceState
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at0060);// 设置布局文件
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 方法描述：初始化数据
	 * 
	 * @param savedInstanceState
	 * @return void
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		btnHasPos.setSelected(true);
		btnOther.setSelected(false);
		// The tab state starts on "0" to match the button selected just above.
		subFlg = "0";//已有岗位
		mListData = new ArrayList<Map<String, Object>>();
		mIsListInited = true;

		// A non-empty indexFlg switches to history mode: tabs and filter are hidden, prcPeriodId
		// is left out of the request, and "1" is passed on to the detail screen.
		indexFlg = getIntent().getStringExtra("indexFlg");
		//判断是否是学生调用
		stuId = getIntent().getStringExtra("stuId");

		if(!StringUtil.isEmpty(stuId) && !StringUtil.isEquals(stuId,"")){
			// When a student id is passed in, the submit bar is hidden; getInteInfo sends the same
			// stuId with each request.
			llSubmit.setVisibility(View.GONE);
		}

		// The first page is requested before the header is configured; its result is applied later
		// in onResultReceived.
		getInteInfo(null);
		if(StringUtil.isEmpty(indexFlg)){
			rlBtn.setVisibility(View.VISIBLE);
			mtvTitle.setVisibility(View.GONE);
			mtvTitle.setText("实习总结");
			mtvSubmit.setVisibility(View.VISIBLE);
			mtvSubmit.setText("筛选");
			mtvMark.setVisibility(View.VISIBLE);
			mtvMark.setImageResource(R.drawable.common_down);
		}else{
			rlBtn.setVisibility(View.GONE);
			mtvTitle.setVisibility(View.VISIBLE);
			mtvTitle.setText("历史提交记录");
			mtvSubmit.setVisibility(View.GONE);
			mtvMark.setVisibility(View.GONE);
		}

		if(mprcPeriodId == null){
			mtvSubmit.setVisibility(View.INVISIBLE);
			mtvMark.setVisibility(View.INVISIBLE);
		}else if(StringUtil.isEmpty(indexFlg)){
			mtvSubmit.setVisibility(View.VISIBLE);
			mtvMark.setVisibility(View.VISIBLE);
		}
		// The adapter compares this school id with "sjzpc" to choose between a numeric score and
		// stars.
		mSchId = super.getSchId();
	}

	/**
	 * 方法描述：初始化控件
	 * 
	 * @param savedInstanceState
	 * @return void
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvMark = (ImageView) findViewById(R.id.tvMark);
		btnHasPos = (Button) findViewById(R.id.btnHasPos);
		btnOther = (Button) findViewById(R.id.btnOther);
		rlBtn = (RelativeLayout) findViewById(R.id.rlBtn);


		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);// 显示返回按钮
		mtvNoData = (TextView) findViewById(R.id.tvNoData);// 暂无数据
		mlistView = (PullToRefreshListView) findViewById(R.id.listView);// 后台绑定数据
		mhead = (RelativeLayout) findViewById(R.id.head);

		// 筛选框的布局
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated with no parent for use as popup content; only the batch row and the confirm
		// button are used, and the date views are hidden below.
		View popupWindow = layoutInflater.inflate(
				R.layout.popup_at0049_attendance_filter, null);
		mllInternship = (LinearLayout) popupWindow
				.findViewById(R.id.llInternship);
		mtvInternship = (TextView) popupWindow.findViewById(R.id.tvInternship);
		mtvInternship.setText("不限");
		mllDate = (LinearLayout) popupWindow.findViewById(R.id.llDate);
		mllDate.setVisibility(View.GONE);
		mtvDate = (TextView) popupWindow.findViewById(R.id.tvDate);
		mtvDate.setVisibility(View.GONE);
		mtvSure = (TextView) popupWindow.findViewById(R.id.tvSure);


		// popWindow初始化设置
		mPopupFilter = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupFilter.setTouchable(true);
		mPopupFilter.setOutsideTouchable(true);
		mPopupFilter.setBackgroundDrawable(new ColorDrawable(0)); // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
		// The dismiss listener restores the full alpha that onClick lowers to 0.5 when it opens
		// the popup.
		mPopupFilter.setOnDismissListener(new filterDismissListener());



		// An empty batch id means no batch filter, matching the "不限" label; it is sent as
		// prcPeriodId only outside history mode.
		mprcPeriodId = "";
		mtvSubmit.setText("不限");
		metSearch = (EditText) findViewById(R.id.etSearch);
		metSearch.setHint("姓名");
		llSubmit = (LinearLayout) findViewById(R.id.llSubmit);
	}

	/**
	 * 方法描述：设置监听
	 * 
	 */
	public void setListeners() {
		// Only delegates; onIcCreate calls setOnClickListener directly.
		setOnClickListener();
	}

	/**
	 * 
	 * 方法描述：设定各种点击事件
	 * 
	 * @return void
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);// 返回按钮
		mtvSubmit.setOnClickListener(this);// 不限(弹出窗口）
		mllInternship.setOnClickListener(this);// 弹出窗内实习批次
		mtvSure.setOnClickListener(this);// 弹出窗内的确定按钮
		metSearch.setOnClickListener(this);

		btnHasPos.setOnClickListener(this);;// 已有岗位
		btnOther.setOnClickListener(this);; // 其它
		// listview点击事件
		mlistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(AT0060.this,
								AT0061.class);
						// The position indexes mFinalInternshipDto, which is filled in step with
						// the adapter rows.
						intent.putExtra("rptId", mFinalInternshipDto.get(position).rptId);
						intent.putExtra("teaConfirmFlg", mFinalInternshipDto.get(position).teaConfirmFlg);
						if(!StringUtil.isEmpty(indexFlg)){
							intent.putExtra("indexFlg","1");
						}
						intent.putExtra("prcPeriodId",mFinalInternshipDto.get(position).prcPeriodId);
						intent.putExtra("stuId",mFinalInternshipDto.get(position).stuId);
						// Rows in the "1" tab (shown as not submitted) open nothing; other rows
						// open the detail screen with request code 4, and onActivityResult reloads
						// the list when it returns result code 4.
						if (!StringUtil.isEquals(subFlg, "1")) {
							startActivityForResult(intent,4);
						}
					}

				});

	}

	/**
	 * 方法描述：点击事件的对应处理
	 * 
	 * @param view
	 * @return void
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibBackOrMenu:// 返回
			onBackPressed();
			break;
		case R.id.tvSubmit:// 弹出筛选框
			mtvMark.setImageResource(R.drawable.common_down);
			// The popup drops below the header while the page is dimmed to half alpha.
			mPopupFilter.showAsDropDown(mhead);
			backgroundAlpha(0.5f);
			break;
		case R.id.llInternship:// 实习批次
			Intent intent = new Intent(this, ATCommonFilter.class);
			intent.putExtra("prcPeriodId", mprcPeriodId);
			// Request code 3: onActivityResult stores the chosen batch and its label, but the list
			// reloads only after the confirm button is pressed.
			startActivityForResult(intent, 3);
			break;
		case R.id.tvSure:// 确定(筛选)
			mPopupFilter.dismiss();
			// All three lists and the paging counters are reset before reloading. The reload
			// passes a null keyword, so an earlier name search is not sent again.
			mListData.clear();
			mFinalInternshipDto.clear();
			mInternshipDto.clear();
			// 初次加载数据
			mTotalPages = 0;
			mCurrentPageNo = 1;
			mIsListInited = true;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			getInteInfo(null);
			break;
		case R.id.etSearch:// 姓名检索
			Intent intent2 = new Intent(this,
					CommonSearch.class);
			intent2.putExtra("1", "姓名");
			// The chosen keyword comes back through the resultCode 1 branch of onActivityResult.
			startActivityForResult(intent2, 1013);// 请求参数
			break;
			case R.id.btnHasPos:// 已有岗位
				btnHasPos.setSelected(true);
				btnOther.setSelected(false);
				btnHasPos.setTextColor(ColorUtil.getColor(getActivity(),
						R.color.white));
				btnHasPos.setBackground(getResources().getDrawable(
						R.drawable.com_tab_btn_left_press_blue_shape));
				btnOther.setTextColor(ColorUtil.getColor(getActivity(),
						R.color.blue));
				btnOther.setBackground(getResources().getDrawable(
						R.drawable.com_tab_btn_right_unpress_blue_shape));
				// Clearing and notifying before the request empties the list at once, so rows of
				// the old tab are not shown while the new tab loads.
				mListData.clear();
				mFinalInternshipDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				subFlg = "0";//已有岗位
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				getInteInfo(null);
				break;
			case R.id.btnOther:// 其它
				btnHasPos.setSelected(false);
				btnOther.setSelected(true);
				btnHasPos.setBackground(getResources().getDrawable(
						R.drawable.com_tab_btn_left_unpress_blue_shape));
				btnHasPos.setTextColor(ColorUtil.getColor(getActivity(),
						R.color.blue));
				btnOther.setTextColor(ColorUtil.getColor(getActivity(),
						R.color.white));
				btnOther.setBackground(getResources().getDrawable(
						R.drawable.com_tab_btn_right_press_blue_shape));
				mListData.clear();
				mFinalInternshipDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				subFlg = "1";//其它
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				getInteInfo(null);
				break;
		default:
			break;
		}
	}

	/**
	 * 方法描述：实习总结的接口
	 * 
	 * @param searchKeyWord
	 * @return void
	 */
	private void getInteInfo(String searchKeyWord){
		// Remembered so that pages loaded by a later pull use the same keyword as page 1.
		mLoadedKeyWord = searchKeyWord;
		super.setJSONObjectItem(mParam, "searchKeyWord", searchKeyWord);
		super.setJSONObjectItem(mParam, "schId", super.getTeaDto().schId);
		super.setJSONObjectItem(mParam, "inSchId", super.getTeaDto().inSchId);
		super.setJSONObjectItem(mParam, "subFlg", subFlg);
		//stuId
		super.setJSONObjectItem(mParam, "stuId",stuId);
		if(StringUtil.isEmpty(indexFlg)){
			//实习批次
			super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
		}
		//总页数
		super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
		//当前页
		super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
		WebServiceTool webServiceTool = new WebServiceTool(this, mParam,
				"wt0040", "getStuEndRptInfo");
		webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
		// Runs on the shared thread pool; the reply is delivered to onResultReceived.
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// A page is applied only when methodName is non-null and result is not "SYSTEM_ERR". A
		// "SYSTEM_ERR" result ends the refresh and steps back a page advanced by a pull, without
		// touching the list.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			// For example, if loading page 3 fails, the counter goes back to 2, so the next pull
			// asks for page 3 again; page 1 is never decremented.
			if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			mlistView.onRefreshComplete();
			return;
		}
		if (methodName != null) {
			// Gson deserializes the reply into the paging DTO through the TypeToken.
			WT0040InternshipPagingDto baseDto = WSHelper
					.getResData(result,
							new TypeToken<WT0040InternshipPagingDto>() {
							}.getType());
			//总页数
			mTotalPages = baseDto.totalPageNo;
			// The page is copied to mFinalInternshipDto and turned into row maps in the same loop
			// order, which keeps the two lists aligned by index.
			mInternshipDto = baseDto.detailDtoList;
			if(mInternshipDto.size()>0){
				mtvNoData.setVisibility(View.GONE);
				mlistView.setVisibility(View.VISIBLE);
				for(WT0040InternshipDto wt0040Internship : mInternshipDto){
					mFinalInternshipDto.add(wt0040Internship);
				}
				for (WT0040InternshipDto wt0040Internship : mInternshipDto) {
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("name", wt0040Internship.name);
					map1.put("rptDay", wt0040Internship.rptDay);
					map1.put("teaConfirmFlg",wt0040Internship.teaConfirmFlg);
					map1.put("teaJudgeStarCnt",wt0040Internship.teaJudgeStarCnt);
					map1.put("prcPeriodId",wt0040Internship.prcPeriodId);
					map1.put("prcPeriodCtg",wt0040Internship.prcPeriodCtg);
					map1.put("classNm",wt0040Internship.classNm);
					mListData.add(map1);
				}
				// 第一次初始化时,需要把上面listView控件初始化
				if (mIsListInited) {

					// The adapter wraps mListData itself, so later pages only need
					// notifyDataSetChanged in the else branch.
					mIsListInited = false;
					mAdapter = new ReportAdapter(getActivity(),mListData);
					mListView = mlistView.getRefreshableView();
					mListView.setAdapter(mAdapter);

					// PULL_FROM_END means only a pull at the bottom of the list triggers
					// onRefresh, which loads the next page.
					mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					mlistView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									// 表示已经刷完最后一页面
									if (mCurrentPageNo == mTotalPages) {
										// On the last page, for example page 2 of 2, no request is
										// made; after 1000 ms the refresh indicator ends and a "no
										// more data" message is shown.
										mListView
												.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																mlistView
																		.onRefreshComplete();
																getActivity()
																		.showErrorMsg(
																				getResources()
																						.getString(
																								R.string.comm_no_more_data));
															}
														}, 1000);
									} else {
										// The counter is advanced before the request; a SYSTEM_ERR
										// reply steps it back.
										mCurrentPageNo++;
										getInteInfo(mLoadedKeyWord);
									}
								}
							});
					mlistView.setAdapter(mAdapter);

				} else {
					mAdapter.notifyDataSetChanged();
				}
				mlistView.onRefreshComplete();
			}else if(!mListData.isEmpty()){
				mlistView.onRefreshComplete();
			}else{
				mtvNoData.setVisibility(View.VISIBLE);
				mtvNoData.setText(baseDto.noData);
				mlistView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 方法描述：筛选框关闭时恢复背景和箭头
	 * */
	class filterDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			// Clears any background resource on the root layout when the filter closes.
			findViewById(R.id.llAt0060Activity).setBackgroundResource(0);
			mtvMark.setImageResource(R.drawable.common_down);
		}

	}

	/**
	 * 方法描述：设置页面背景透明度
	 * 
	 * @param bgAlpha
	 * @return void
	 */
	public void backgroundAlpha(float bgAlpha) {

		// Applied to the root layout: 0.5 while the filter popup is open, 1 after it is dismissed.
		findViewById(R.id.llAt0060Activity).setAlpha(bgAlpha);

	}

	/**
	 * 方法描述：处理筛选、检索及详情返回的结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			//从详情返回时刷新列表
			if(resultCode == 4){
				mListData.clear();
				mFinalInternshipDto.clear();
				mAdapter.notifyDataSetChanged();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				//请求后台接口
				getInteInfo(null);
			}
			else if (requestCode == 3) {
				// Updates both the popup label and the header text with the chosen batch; the list
				// is not reloaded here.
				mprcPeriodId = data.getExtras().getString("prcPeriodId");
				mtvInternship
						.setText(data.getExtras().getString("prcPeriodCtg"));
				mtvSubmit
						.setText(data.getExtras().getString("prcPeriodCtg"));
			}
			//检索点击确定后
			if (resultCode == 1) {
				mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
				metSearch.setText(mSearchKeyWord);
				mListData.clear();
				mFinalInternshipDto.clear();
				// 初次加载数据
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				//检索为按姓名时
				if(StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"),"姓名")){
					getInteInfo(null);
				}else{
					getInteInfo(mSearchKeyWord);
				}

			}
		}
	}

	/**
	 * Turns each row map into a list item. The display mode is read from the outer subFlg and
	 * mSchId at render time, so it follows the current tab.
	 */
	private class ReportAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		public ReportAdapter(Context context,List<Map<String, Object>> listData){
			this.context = context;
			this.listData = listData;
		}

		public int getCount() {
			return listData.size();
		}

		public Object getItem(int i) {
			return listData.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			ReportAdapter.ViewHolder vh;
			// New item views are inflated only when no recycled view is given; the ViewHolder
			// stored in the tag avoids repeated findViewById calls.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_tea_shixibaogao, null);
				vh = new ReportAdapter.ViewHolder();
				vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
				vh.tv_state = (TextView) view.findViewById(R.id.tv_state);
				vh.tv_date = (TextView) view.findViewById(R.id.tv_date);
				vh.rbCompanyRemarkStar = (RatingBar) view.findViewById(R.id.rbCompanyRemarkStar);
				vh.tvScore = (TextView) view.findViewById(R.id.tvScore);
				vh.tv_title = (TextView) view.findViewById(R.id.tv_title);
				vh.tv_prcPeriodCtg = (TextView) view.findViewById(R.id.tv_prcPeriodCtg);
				view.setTag(vh);
			}else{
				vh = (ReportAdapter.ViewHolder) view.getTag();
			}
			// In the "1" tab, title, stars and score are hidden, the date slot shows "未提交", and
			// the batch category is shown instead.
			if(StringUtil.isEquals(subFlg,"1")){
				vh.tv_title.setVisibility(View.GONE);
				//其他的情况
				vh.rbCompanyRemarkStar.setVisibility(View.GONE);
				vh.tvScore.setVisibility(View.GONE);
				vh.tv_date.setText("未提交");
				//显示实习批次
				vh.tv_prcPeriodCtg.setVisibility(View.VISIBLE);
				vh.tv_prcPeriodCtg.setText(listData.get(i).get("prcPeriodCtg").toString());
			}else{
				vh.tv_title.setVisibility(View.VISIBLE);
				vh.tv_date.setText(listData.get(i).get("rptDay").toString());
				vh.tv_prcPeriodCtg.setVisibility(View.GONE);
				vh.tv_prcPeriodCtg.setText("");
			}

			vh.tv_name.setText(listData.get(i).get("name").toString());
			// Status: "9" shows "未批阅" in orange and "0" shows "已退回" in red; any other value counts
			// as reviewed and shows a score or stars. A null flag shows the class name in gray.
			if(listData.get(i).get("teaConfirmFlg") !=null){
				if(StringUtil.isEquals(listData.get(i).get("teaConfirmFlg").toString(),"9")){
					vh.rbCompanyRemarkStar.setVisibility(View.GONE);
					vh.tvScore.setVisibility(View.GONE);
					vh.tv_state.setVisibility(View.VISIBLE);
					vh.tv_state.setText("未批阅");
					vh.tv_state.setTextColor(getResources().getColor(R.color.orange_text));
				}else if(StringUtil.isEquals(listData.get(i).get("teaConfirmFlg").toString(),"0")){
					vh.rbCompanyRemarkStar.setVisibility(View.GONE);
					vh.tvScore.setVisibility(View.GONE);
					vh.tv_state.setVisibility(View.VISIBLE);
					vh.tv_state.setText("已退回");
					vh.tv_state.setTextColor(getResources().getColor(R.color.red_text));
				}else{
					//已批阅星的显示
					if(StringUtil.isEquals(mSchId,"sjzpc")){
						vh.rbCompanyRemarkStar.setVisibility(View.GONE);
						vh.tvScore.setVisibility(View.VISIBLE);
					}else{
						vh.rbCompanyRemarkStar.setVisibility(View.VISIBLE);
						vh.tvScore.setVisibility(View.GONE);
					}

					vh.tv_state.setVisibility(View.GONE);
					if(listData.get(i).get("teaJudgeStarCnt") !=null){
						if(StringUtil.isEquals(mSchId,"sjzpc")){
							//分数显示
							vh.tvScore.setText(listData.get(i).get("teaJudgeStarCnt").toString()+" 分");
						}else{
							//星的显示
							vh.rbCompanyRemarkStar.setRating(Float.parseFloat(listData.get(i).get("teaJudgeStarCnt").toString()));
						}

					}
				}
			}else{
				//显示班级名称
				vh.rbCompanyRemarkStar.setVisibility(View.GONE);
				vh.tvScore.setVisibility(View.GONE);
				vh.tv_state.setVisibility(View.VISIBLE);
				vh.tv_state.setText(listData.get(i).get("classNm").toString());
				vh.tv_state.setTextColor(getResources().getColor(R.color.gray_text));
			}

			return view;
		}

		/**
		 * Caches the item's child views; it is stored with setTag and read back when a view is
		 * reused.
		 */
		private class ViewHolder {
			TextView tv_name;
			TextView tv_state;
			TextView tv_date;
			TextView tv_title;
			TextView tvScore;
			TextView tv_prcPeriodCtg;
			RatingBar rbCompanyRemarkStar;
		}
	}

}
