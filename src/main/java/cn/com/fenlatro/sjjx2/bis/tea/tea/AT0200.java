/*
 * Shows a paged points ranking of either teachers or students, switched by two tab buttons and
 * filtered by department (and, for students, by major) through a popup and two filter activities.
 * onIcCreate sets the layout, then calls initView, initData and setOnClickListener in that order;
 * initData selects the teacher tab and asks for page 1. Each request is a JSON object run by
 * WebServiceTool on asyncThreadPool, and its reply comes back to onResultReceived keyed by method
 * name, which appends the page's rows to mDatas, the list that JifenAdapter reads directly.
 * mCurrentPageNo, mTotalPages and mIsListInited are shared by all paths. A tab switch or the
 * filter OK button clears mDatas, returns to page 1 and sets mIsListInited, so the next non-empty
 * reply builds a new adapter and a pull listener for the current tab.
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
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020RankingListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020RankingPageDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AT0200 extends SchBaseActivity {

	private ImageButton mibBackOrMenu;
	private TextView tvSubmit;
	private PullToRefreshListView mlvTrainee;
	private ListView mListView;
	private Button mBtnTeaRanking;
	private Button mBtnStuRanking;
	/**
	 * Total page count from the latest reply; it is 0 after each reset until a reply arrives. The
	 * pull listener compares the current page against it.
	 */
	private int mTotalPages = 0;
	/**
	 * 1-based page number sent as current_page_no. It goes up by one before each pull request and
	 * down by one on a SYSTEM_ERR reply, but never below 1.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Department id sent as deptId. initData sets it to "", and a filter result with code 2
	 * replaces it.
	 */
	private String mFilterDept = null;
	/**
	 * Major id, sent only in the student request. It is reset to null when the department changes.
	 */
	private String mFilterMajor = null;
	// 班级过滤
	private String						mFilterClass			= null;
	private PopupWindow mPopupFilter;
	private ImageView tvMark;
	private LinearLayout						mllAt0050FilterDept;
	private LinearLayout						mllAt0050FilterMajor;
	private LinearLayout						mllAt0050FilterClass;
	private LinearLayout		mllAt0043Internship;
	private TextView							mtvAt0050FilterDept;
	private RelativeLayout mHead;

	private TextView							mtvAt0050FilterMajor;
	private TextView							mtvAt0050FilterClass;
	// OK按钮
	private TextView							mtvAt0050Ok;
	private TextView							mtvNoData;
	/**
	 * True means the next non-empty reply must create the adapter and the pull listener. It is
	 * cleared once that is done.
	 */
	private boolean mIsListInited;
	/**
	 * Rows from every page loaded since the last reset, in rank order. A row's position plus one
	 * is its displayed rank.
	 */
	private List<Wc0020RankingListDto> mDatas = new ArrayList<Wc0020RankingListDto>();
	/**
	 * Holds only the rows of the most recent page.
	 */
	private List<Wc0020RankingListDto> rankingLists;
	private JifenAdapter jifenAdapter;

	@Override
	public void initData(Bundle savedInstanceState) {
		// The teacher tab starts selected, so the OK button's isSelected check routes to the
		// teacher request until the student tab is tapped.
		mBtnTeaRanking.setSelected(true);
		mBtnStuRanking.setSelected(false);
		mIsListInited = true;
		mFilterDept = "";
		mFilterMajor = "";
		// 获取老师排行榜
		getTeaRankingList();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mlvTrainee = (PullToRefreshListView) findViewById(R.id.lvTrainee);
		mBtnStuRanking = (Button) findViewById(R.id.btnStuRanking);
		mBtnTeaRanking = (Button) findViewById(R.id.btnTeaRanking);
		// Only pulling up at the bottom triggers a refresh, and that gesture is used to load the
		// next page.
		mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);

		// 弹层
		// 引入窗口配置文件
		View viewPopupFilter = getLayoutInflater().inflate(R.layout.popup_at0050_filter, null);
		// 创建PopupWindow对象
		mPopupFilter = new PopupWindow(viewPopupFilter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置点击窗口外边窗口消失
		mPopupFilter.setTouchable(true);
		mPopupFilter.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it on
		// platform levels that require one.
		mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 为弹出窗口实现监听类
		mPopupFilter.setOnDismissListener(new filterDismissListener());// 需要实现接口

		tvMark = (ImageView) findViewById(R.id.tvMark);

		// 选择系
		mllAt0050FilterDept = (LinearLayout) viewPopupFilter.findViewById(R.id.llAt0050FilterDept);
		mllAt0050FilterDept.setVisibility(View.VISIBLE);
		mtvAt0050FilterDept = (TextView) viewPopupFilter.findViewById(R.id.tvAt0050FilterDept);
		// 选择专业
		mtvAt0050FilterMajor = (TextView) viewPopupFilter.findViewById(R.id.tvAt0050FilterMajor);
		mllAt0050FilterMajor = (LinearLayout) viewPopupFilter.findViewById(R.id.llAt0050FilterMajor);
		// The major row stays hidden until the student tab is chosen. The class and internship
		// rows below are only ever hidden by this screen.
		mllAt0050FilterMajor.setVisibility(View.GONE);
		// 选择班级
		mllAt0050FilterClass = (LinearLayout) viewPopupFilter.findViewById(R.id.llAt0050FilterClass);
		mllAt0050FilterClass.setVisibility(View.GONE);
		// 选择实习
		mllAt0043Internship = (LinearLayout) viewPopupFilter.findViewById(R.id.llAt0043Internship);
		mllAt0043Internship.setVisibility(View.GONE);
		// 确定
		mtvAt0050Ok = (TextView) viewPopupFilter.findViewById(R.id.tvAt0050Ok);
		mHead = (RelativeLayout) findViewById(R.id.head);
	}

	@Override
	public void setOnClickListener() {
		tvSubmit.setOnClickListener(this);
		tvMark.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
		mBtnTeaRanking.setOnClickListener(this);
		mBtnStuRanking.setOnClickListener(this);

		// Only the department row, the major row and OK get listeners inside the popup.
		mllAt0050FilterMajor.setOnClickListener(this);
		mllAt0050FilterDept.setOnClickListener(this);
		mtvAt0050Ok.setOnClickListener(this);
		mlvTrainee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens AT0201 with the inSchId of the row at the tapped position in mDatas.
				Intent intent = new Intent(AT0200.this, AT0201.class);
				intent.putExtra("inSchId", mDatas.get(position).inSchId);
				startActivity(intent);


			}
		});

	}

	/**
	 * 获取老师排行榜列表
	 *
	 */
	private void getTeaRankingList() {
		// The teacher request sends only deptId and the page number; mFilterMajor is not sent even
		// when set.
		JSONObject parames = new JSONObject();

		super.setJSONObjectItem(parames, "deptId", mFilterDept);//部id
		super.setJSONObjectItem(parames, "current_page_no", String.valueOf(mCurrentPageNo));

		WebServiceTool webServiceTool = new WebServiceTool(AT0200.this, parames, "wc0020", "getTeaRankingList");
		// The listener comes from thisList for the page being asked for. The reply reaches
		// onResultReceived with method "getTeaRankingList".
		webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
		asyncThreadPool.execute(webServiceTool);
	}

	/**
	 * 获取学生排行榜
	 *
	 */
	private void getStuRankingList() {
		JSONObject parames = new JSONObject();

		super.setJSONObjectItem(parames, "deptId", mFilterDept);
		// Unlike the teacher request, the student request also sends majorId.
		super.setJSONObjectItem(parames, "majorId", mFilterMajor);
		super.setJSONObjectItem(parames, "current_page_no", String.valueOf(mCurrentPageNo));

		WebServiceTool webServiceTool = new WebServiceTool(AT0200.this, parames, "wc0020", "getStuRankingList");

		webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String result, String method) {
		// A "SYSTEM_ERR" result steps a pulled page back and closes the refresh indicator, without
		// touching the list. Results with no method name are dropped.
		if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
			if (mCurrentPageNo > 1) {
				mCurrentPageNo -= 1;
			}
			mlvTrainee.onRefreshComplete();
			return;
		}
		if (method != null) {
			switch (method) {
				// 获得老师排行榜列表
				case "getTeaRankingList":
					Type type = new TypeToken<Wc0020RankingPageDto>() {
					}.getType();
				 	Wc0020RankingPageDto transferDataOne = WSHelper.getResData(result, type);
					// Overwritten on every reply, so the page limit always follows the latest
					// reply.
					mTotalPages = transferDataOne.totalPageNo;
					rankingLists = transferDataOne.detailDtoList;

					// 若有内容
					if (transferDataOne.detailDtoList.size() > 0) {
						mtvNoData.setVisibility(View.GONE);
						mlvTrainee.setVisibility(View.VISIBLE);
						// List的插入

						for (Wc0020RankingListDto wc0020RankingListDto : rankingLists) {
							mDatas.add(wc0020RankingListDto);
						}
						// The adapter is set both on the inner ListView and through mlvTrainee.
						// Later pages only need notifyDataSetChanged because the adapter reads
						// mDatas directly.
						if (mIsListInited) {
							mIsListInited = false;
							jifenAdapter = new JifenAdapter(AT0200.this);
							mListView = mlvTrainee.getRefreshableView();
							mListView.setAdapter(jifenAdapter);

							mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							mlvTrainee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
								@Override
								public void onRefresh(PullToRefreshBase<ListView> refreshView) {

									// With mTotalPages 3, pulls request pages 2 and then 3. A pull
									// on page 3 only shows the no-more-data message.
									if (mCurrentPageNo != mTotalPages) {
										mCurrentPageNo += 1;
										// 获取老师排行榜列表
										getTeaRankingList();
									} else {
										// The indicator is closed and the message shown after a
										// 1000 ms delay on the list's thread, instead of inside
										// the refresh callback.
										mListView.postDelayed(new Runnable() {
											@Override
											public void run() {
												mlvTrainee.onRefreshComplete();
												getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
											}
										}, 1000L);
									}
								}
							});
							mlvTrainee.setAdapter(jifenAdapter);
						} else {
							jifenAdapter.notifyDataSetChanged();
						}

						mlvTrainee.onRefreshComplete();
						// 若无内容
					} else if (!mDatas.isEmpty()) {
						mlvTrainee.onRefreshComplete();
					} else {
						// With no rows at all, the list is hidden and the no-data text from the
						// reply is shown instead.
						mtvNoData.setVisibility(View.VISIBLE);
						mlvTrainee.setVisibility(View.GONE);
						mtvNoData.setText(transferDataOne.noData);
					}
					break;
				////获得学生排行榜列表
				case "getStuRankingList":
					// Handles the reply the same way as the teacher case. The only difference is
					// that its pull listener requests the student list.
					Type type2 = new TypeToken<Wc0020RankingPageDto>() {
					}.getType();
					Wc0020RankingPageDto wc0020RankingPageDto2 = WSHelper.getResData(result, type2);
					mTotalPages = wc0020RankingPageDto2.totalPageNo;
					rankingLists = wc0020RankingPageDto2.detailDtoList;

					// 若有内容
					if (wc0020RankingPageDto2.detailDtoList.size() > 0) {
						mtvNoData.setVisibility(View.GONE);
						mlvTrainee.setVisibility(View.VISIBLE);
						// List的插入

						for (Wc0020RankingListDto wc0020RankingListDto : rankingLists) {
							mDatas.add(wc0020RankingListDto);
						}
						if (mIsListInited) {
							mIsListInited = false;
							jifenAdapter = new JifenAdapter(AT0200.this);
							mListView = mlvTrainee.getRefreshableView();
							mListView.setAdapter(jifenAdapter);

							mlvTrainee.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							mlvTrainee.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
								@Override
								public void onRefresh(PullToRefreshBase<ListView> refreshView) {

									// Same page check as the teacher listener, but the next page
									// is fetched with getStuRankingList.
									if (mCurrentPageNo != mTotalPages) {
										mCurrentPageNo += 1;
										// 获取学生排行榜列表
										getStuRankingList();
									} else {
										mListView.postDelayed(new Runnable() {
											@Override
											public void run() {
												mlvTrainee.onRefreshComplete();
												getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
											}
										}, 1000L);
									}
								}
							});
							mlvTrainee.setAdapter(jifenAdapter);
						} else {
							jifenAdapter.notifyDataSetChanged();
						}

						mlvTrainee.onRefreshComplete();
						// 若无内容
					} else if (!mDatas.isEmpty()) {
						mlvTrainee.onRefreshComplete();
					} else {
						mtvNoData.setVisibility(View.VISIBLE);
						mlvTrainee.setVisibility(View.GONE);
						mtvNoData.setText(wc0020RankingPageDto2.noData);
					}
					break;
			}
		}
	}

	/**
	 * 积分排行榜Adapter
	 */
	private class JifenAdapter extends BaseAdapter {
		/**
		 * Caches a row's views in its tag, so a recycled row skips findViewById.
		 */
		public class ViewHolder {

			public TextView mStuNm;
			public TextView mMajorNm;
			public TextView mSeqNo;
			public TextView mJiFen;
			public ImageView ivSeqNo;
		}

		private Context						mContext;

		public JifenAdapter(Context context) {
			super();
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Reads the shared mDatas, so clearing it and calling notifyDataSetChanged empties the
			// list at once.
			return mDatas.size();
		}

		@Override
		public Object getItem(int inPosition) {
			return mDatas.get(inPosition);
		}

		@Override
		public long getItemId(int inPosition) {
			// The row position doubles as its id.
			return inPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JifenAdapter.ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jifenpaihang, parent, false);
				holder = new JifenAdapter.ViewHolder();
				holder.mStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
				holder.mMajorNm = (TextView) convertView.findViewById(R.id.tvMajorNm);
				holder.mSeqNo = (TextView) convertView.findViewById(R.id.tvSeqNo);
				holder.mJiFen = (TextView) convertView.findViewById(R.id.tvJiFen);
				holder.ivSeqNo = (ImageView) convertView.findViewById(R.id.ivSeqNo);
				convertView.setTag(holder);
			} else {
				holder = (JifenAdapter.ViewHolder) convertView.getTag();
			}
			holder.mJiFen.setText(mDatas.get(position).totalPoint);
			holder.mStuNm.setText(mDatas.get(position).name);
			// 专业名称为空时显示学历
			if (!StringUtil.isEmpty(mDatas.get(position).majorNm)) {
				holder.mMajorNm.setText(mDatas.get(position).majorNm);
			} else {
				if (!StringUtil.isEmpty(mDatas.get(position).educationCtg)) {
					holder.mMajorNm.setText(mDatas.get(position).educationCtg);
				} else {
					holder.mMajorNm.setText("");
				}
			}
			// Positions 0 to 2 show medal images with green points; any other position shows
			// position + 1 as gray text (position 3 shows "4"). Each branch sets the visibility of
			// both rank views because a recycled row may come from another branch.
			if (position == 0) {
				holder.mSeqNo.setVisibility(View.GONE);
				holder.ivSeqNo.setVisibility(View.VISIBLE);
				holder.ivSeqNo.setImageResource(R.drawable.ranking_one);
				holder.mJiFen.setTextColor(mContext.getResources().getColor( R.color.green_text));
			} else if (position == 1) {
				holder.mSeqNo.setVisibility(View.GONE);
				holder.ivSeqNo.setVisibility(View.VISIBLE);
				holder.ivSeqNo.setImageResource(R.drawable.ranking_two);
				holder.mJiFen.setTextColor(mContext.getResources().getColor( R.color.green_text));
			} else if (position == 2) {
				holder.mSeqNo.setVisibility(View.GONE);
				holder.ivSeqNo.setVisibility(View.VISIBLE);
				holder.ivSeqNo.setImageResource(R.drawable.ranking_three);
				holder.mJiFen.setTextColor(mContext.getResources().getColor( R.color.green_text));
			} else {
				holder.mSeqNo.setVisibility(View.VISIBLE);
				holder.mSeqNo.setText("" + (position + 1));
				holder.ivSeqNo.setVisibility(View.GONE);
				holder.mJiFen.setTextColor(mContext.getResources().getColor( R.color.gray_text));
				holder.mSeqNo.setTextColor(mContext.getResources().getColor( R.color.gray_text));
			}
			return convertView;
		}
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initData must run after initView because it uses the tab buttons, and listeners are
		// attached last.
		setContentView(R.layout.activity_jifenpaihang);
		this.initView(savedInstanceState);
		this.initData(savedInstanceState);
		this.setOnClickListener();
	}

	@Override
	public void onClick(View v) {
		// Only the two filter cases use this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btnTeaRanking:
				mBtnTeaRanking.setSelected(true);
				mBtnStuRanking.setSelected(false);
				// The major filter row is hidden for teachers because the teacher request does not
				// send majorId.
				mllAt0050FilterMajor.setVisibility(View.GONE);
				mBtnTeaRanking.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
				mBtnTeaRanking.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
				mBtnStuRanking.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
				mBtnStuRanking.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
				// A tab switch clears the rows, restarts at page 1 and forces a fresh adapter and
				// refresh listener for the other ranking type.
				mIsListInited = true;
				mTotalPages = 0;
				mCurrentPageNo = 1;
				if (mDatas!=null && mDatas.size()>0){
					mDatas.clear();
				}
				// Notifying here empties the shown list while the new first page loads.
				if (jifenAdapter != null){
					jifenAdapter.notifyDataSetChanged();
				}
				getTeaRankingList();
				break;
			case R.id.btnStuRanking:
				mBtnStuRanking.setSelected(true);
				mBtnTeaRanking.setSelected(false);
				// The student tab shows the major row, since majorId is part of the student
				// request.
				mllAt0050FilterMajor.setVisibility(View.VISIBLE);
				mBtnTeaRanking.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
				mBtnTeaRanking.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
				mBtnStuRanking.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
				mBtnStuRanking.setBackground((getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape)));
				mIsListInited = true;
				mTotalPages = 0;
				mCurrentPageNo = 1;
				if (mDatas!=null && mDatas.size()>0){
					mDatas.clear();
				}
				if (jifenAdapter != null){
					jifenAdapter.notifyDataSetChanged();
				}
				getStuRankingList();
				break;
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			// 选择系
			case R.id.llAt0050FilterDept:
				// Passes the current department to the picker with request code 1; its answer
				// returns to onActivityResult with result code 2.
				intent.setClass(this, AT0100FilterDept.class);
				intent.putExtra("academy", mFilterDept);
				startActivityForResult(intent, 1);
				break;
			// 点击专业
			case R.id.llAt0050FilterMajor:
				// A major can only be picked once a department is set; otherwise an error asking
				// for one is shown.
				if (!StringUtil.isEmpty(mFilterDept)){
					intent.setClass(this, AT0100FilterMajor.class);
					intent.putExtra("academy", mFilterDept);
					intent.putExtra("major", mFilterMajor);
					startActivityForResult(intent, 1);
				} else {
					showErrorMsg("请选择" + getResources().getString(R.string.v10101));
				}
				break;
			// 筛选ok按钮
			case R.id.tvAt0050Ok:
				// Dismissing runs filterDismissListener, which restores the background. Filter
				// choices only take effect here, with a reload of the selected tab from page 1.
				mPopupFilter.dismiss();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mDatas!=null && mDatas.size()>0){
					mDatas.clear();
				}
				if (jifenAdapter != null){
					jifenAdapter.notifyDataSetChanged();
				}
				// Exactly one tab is selected at a time, so only one request is sent.
				if (mBtnTeaRanking.isSelected()) {
					// 获取老师排行榜列表
					getTeaRankingList();
					break;
				}
				if (mBtnStuRanking.isSelected()) {
					// 获取学生排行榜列表
					getStuRankingList();
					break;
				}
				break;
			case R.id.tvSubmit:
			case R.id.tvMark:
				// Drops the popup below the header and dims the activity to half opacity until it
				// is dismissed.
				mPopupFilter.showAsDropDown(mHead);
				backgroundAlpha(0.5f);
				break;

			default:
				break;
		}
	}

	/**
	 * 更改返回信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// requestCode is not checked: result code 2 carries a department and 3 carries a major. A
		// null intent leaves both filters unchanged.
		if (null != intent) {
			// 到系
			if (resultCode == 2) {
				mFilterDept = intent.getExtras().getString("academy");
				mtvAt0050FilterDept.setText(intent.getExtras().getString("academyText"));
				// A new department makes the earlier major stale, so the label returns to "all"
				// and the id to null.
				if (!StringUtil.isEmpty(mtvAt0050FilterMajor.getText().toString())) {
					mtvAt0050FilterMajor.setText(getResources().getText(R.string.common_all));
					mFilterMajor = null;
				}
				// 到专业
			} else if (resultCode == 3) {
				mFilterMajor = intent.getExtras().getString("major");
				mtvAt0050FilterMajor.setText(intent.getExtras().getString("majorText"));
			}
		}
	}

	// 增加背景透明度
	private void backgroundAlpha(float bgAlpha) {
		// Both dimming (0.5) and restoring (1) go through this one method on the root view
		// llAt0090Activity.
		findViewById(R.id.llAt0090Activity).setAlpha(bgAlpha);
	}

	/**
	 * 增加PopupWindow消失时的监听
	 */
	private class filterDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full opacity, clears the root view's background and turns tvSubmit back to
			// gray whenever the popup closes.
			backgroundAlpha(1f);
			findViewById(R.id.llAt0090Activity).setBackgroundResource(0);
			tvSubmit.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
		}
	}
}
