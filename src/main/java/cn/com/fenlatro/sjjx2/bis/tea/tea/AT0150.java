/*
 * Lists students with the UDID of each one's bound device, a page at a time, and lets the user
 * unbind a student's phone or reset a password after a confirm dialog. Every list load goes
 * through getPrcConInfo, which fills the shared request object with the confirm status, keyword,
 * period id, role and page number. onResultReceived appends each page to mListData. On the first
 * non-empty page after a reset, it also builds the adapter and the pull-up listener. Tab clicks,
 * the filter popup, the filter and search screens and a successful unbind all clear the list and
 * paging state, then reload from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuPhoneDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040StuPhoneListDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * AT0150 手机解绑
 * </pre>
 */
public class AT0150 extends SchBaseActivity implements AT004xConst {
	/**
	 * Page count from the last list response. The pull-up listener stops requesting once
	 * mCurrentPageNo equals it. It is zero after each reset until a response arrives.
	 */
	private int mTotalPages = 0;
	/**
	 * A 1-based page number, sent as current_page_no. A pull raises it before the request, and a
	 * "SYSTEM_ERR" list reply lowers it again, so it matches the last page that loaded.
	 */
	private int mCurrentPageNo = 1;
	private Button mBtnAlreadyBind;
	private Button mBtnOther;
	private ListView mListView;
	/** 筛选小窗口 */
	private PopupWindow mPopupFilter;
	/** 专业 筛选窗口控件 */
	private LinearLayout mllInternship;
	private TextView mtvInternship;

	private TextView mtvSubmit;

	/** 日期 筛选窗口控件 */
	private LinearLayout mllDate;
	private TextView mtvDate;

	/** 专业实习周期ID */
	private String mprcPeriodId;

	/**
	 * Every DTO received since the last reset, in arrival order. It is cleared together with
	 * mListData.
	 */
	private List<Wt0040StuPhoneListDto> mFinalClassStuDto = new ArrayList<>();

	/** 筛选日期字符串 */
	private String mdateString;
	/** 筛选确定和取消按钮 */
	private TextView mtvSure;
	/** 头部显示Title */
	private TextView mtvTitle;

	private RelativeLayout mhead;
	private ImageView mtvMark;
	/** 左上角按钮 */
	private ImageButton mibBackOrMenu;
	/** 右上角按钮 */
	private ImageButton mibAddOrEdit;
	/** 无数据提示文本 */
	private TextView mtvNoData;
	/** 数据列表 */
	private PullToRefreshListView mlvMyAgreement;

	/**
	 * True right after a reset. The next non-empty list response builds a new adapter, registers
	 * the pull-up listener and sets this to false, so later pages only append.
	 */
	private boolean mIsListInited;
	/** 搜索框 */
	private EditText metSearch;
	/**
	 * Keyword last returned by the search screen. Tab and popup reloads request with no keyword
	 * but leave this value as it is.
	 */
	private String mSearchKeyWord;
	/** 当前列表请求所用的关键字 */
	private String mLoadedKeyWord;

	/**
	 * Row maps with the keys name, stuId, majorNm and udId. The adapter holds this same list, so
	 * clearing it and calling notifyDataSetChanged empties the screen.
	 */
	private List<Map<String, Object>> mListData;

	/**
	 * 学校ID
	 */
	private String mschId;

	private MobileRemovalAdapter mAdapter;

	/** 确认状态 0:未确认 1:已确认 */
	private String confirmStatus;

	private Intent mIntent;

	/**
	 * The last parsed list response. Its noData text is shown when the first page comes back
	 * empty.
	 */
	private Wt0040StuPhoneDto mWt0040StuPhoneDto;

	private String stuId;

	/**
	 * The same object is filled again for every list request; setStuPhone and setStuPassword build
	 * their own.
	 */
	private JSONObject param = new JSONObject();

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// Views must be found before initData sets their state and starts the first load, and
		// before setOnClickListener attaches the handlers.
		setContentView(R.layout.activity_at0150);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mschId = super.getSchId();
		// Starts on the first tab with confirmStatus "1", no period, no keyword and no rows, then
		// loads page 1.
		mBtnAlreadyBind.setSelected(true);
		mBtnOther.setSelected(false);
		/** 实习周期ID */
		mprcPeriodId = "";

		mtvInternship.setText("不限");

		mIsListInited = true;
		confirmStatus = "1";

		mListData = new ArrayList<Map<String, Object>>();
		// 进入获取数据
		getPrcConInfo(null);

		// mprcPeriodId was just set to "", so the filter button and its mark end up visible here.
		if(mprcPeriodId == null){
			mtvSubmit.setVisibility(View.INVISIBLE);
			mtvMark.setVisibility(View.INVISIBLE);
		}else{
			mtvSubmit.setVisibility(View.VISIBLE);
			mtvMark.setVisibility(View.VISIBLE);
		}
	}

	private void getPrcConInfo(String searchKeyWord) {
		// Remembered so that pull-up loads of later pages send the same keyword as page 1.
		mLoadedKeyWord = searchKeyWord;
		super.setJSONObjectItem(param, "confirmStatus", confirmStatus);
		super.setJSONObjectItem(param, "searchKeyWord", searchKeyWord);
		super.setJSONObjectItem(param, "prcPeriodId", mprcPeriodId);
		super.setJSONObjectItem(param, "roleId", super.getRoleId());
		// mCurrentPageNo must already hold the wanted page, because it is read here when the
		// request is built.
		super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
		// The request runs on asyncThreadPool. onResultReceived has a getStuPhoneInfo case for
		// this reply.
		WebServiceTool task = new WebServiceTool(this, param, "wt0040", "getStuPhoneInfo");
		// 1.指定接口
		task.setOnResultReceivedListener(thisList(mCurrentPageNo));
		// 2.执行接口
		asyncThreadPool.execute(task);
	}

	@Override
	public void onResultReceived(String retVal, String wtName) {

		// A "SYSTEM_ERR" reply leaves the list as it was. For the list request it steps back the page
		// a pull advanced.
		if (StringUtil.isEquals(retVal, "SYSTEM_ERR")) {
			// Page 1 is never stepped below, so a failed first load stays on page 1.
			if ("getStuPhoneInfo".equals(wtName) && mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			mlvMyAgreement.onRefreshComplete();
		} else {
			switch (wtName) {
				case "getStuPhoneInfo":
					mWt0040StuPhoneDto = WSHelper.getResData(retVal, new TypeToken<Wt0040StuPhoneDto>() {}.getType());
					// totalPageNo sets the limit for later pull-up loads.
					mTotalPages = mWt0040StuPhoneDto.totalPageNo;

					List<Wt0040StuPhoneListDto> wt0040StuPhoneDtoList = mWt0040StuPhoneDto.wt0040StuPhoneDtoList;
					// Three outcomes. A non-empty page is appended. An empty page after earlier
					// rows only closes the pull indicator. An empty first page hides the list and
					// shows the server's noData text.
					if (wt0040StuPhoneDtoList.size() > 0) {
						mtvNoData.setVisibility(View.GONE);
						mlvMyAgreement.setVisibility(View.VISIBLE);

						for (Wt0040StuPhoneListDto dto : wt0040StuPhoneDtoList) {
							mFinalClassStuDto.add(dto);
						}

						// Each DTO becomes one row map. A null majorNm or udId stays null, and the
						// adapter hides the matching view for it.
						for (Wt0040StuPhoneListDto dto : wt0040StuPhoneDtoList) {
							Map<String, Object> map = new HashMap<>();
							map.put("name",dto.name);
							map.put("stuId",dto.stuId);
							map.put("majorNm",dto.majorNm);
							map.put("udId",dto.udId);
							mListData.add(map);
						}

						// 只初始化1次
						if (mIsListInited) {
							mIsListInited = false;
							// The adapter is built over mListData itself, so later appends only
							// need notifyDataSetChanged.
							mAdapter = new MobileRemovalAdapter(getActivity(), mListData);

							mListView = mlvMyAgreement.getRefreshableView();
							mListView.setAdapter(mAdapter);
							// 设置上拉加载功能
							mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

							mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
								@Override
								public void onRefresh(PullToRefreshBase<ListView> refreshView) {

									// Example: with 3 total pages, pulls at pages 1 and 2 load
									// pages 2 and 3. A pull at page 3 shows the no-more-data
									// message instead.
									if (mCurrentPageNo != mTotalPages) {
										mCurrentPageNo++;
										getPrcConInfo(mLoadedKeyWord);
									} else {
										// After one second the pull indicator closes and the
										// message appears. No request is sent.
										mListView.postDelayed(new Runnable() {
											@Override
											public void run() {
												mlvMyAgreement.onRefreshComplete();
												getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
											}
										}, 1000);
									}
								}
							});
						}
						// Runs for every non-empty page, first or later, so the appended rows
						// appear and the pull indicator closes.
						mAdapter.notifyDataSetChanged();
						mlvMyAgreement.onRefreshComplete();
					} else if (!mListData.isEmpty()) {
						mlvMyAgreement.onRefreshComplete();
					} else {
						mtvNoData.setVisibility(View.VISIBLE);
						mtvNoData.setText(mWt0040StuPhoneDto.noData);
						mlvMyAgreement.setVisibility(View.GONE);
					}
					break;
				case "setStuPhone":
					// Result code 6 goes to the calling screen. It is the same code that
					// onActivityResult here treats as a request to reload.
					setResult(6, new Intent());
					// An unbind changes the list, so paging restarts at page 1 with no keyword.
					// Setting mIsListInited to true makes the next response build a fresh adapter.
					mListData.clear();
					mFinalClassStuDto.clear();
					mTotalPages = 0;
					mCurrentPageNo = 1;
					mIsListInited = true;
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					getPrcConInfo(null);
					break;
			}

		}

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		/** 头部 */
		// 头部布局
		mhead = (RelativeLayout) findViewById(R.id.head);
		// 筛选按钮
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		// The filter button and its mark start visible, and initData sets them again.
		mtvSubmit.setVisibility(View.VISIBLE);
		mtvSubmit.setText("筛选");
		mtvMark = (ImageView) findViewById(R.id.tvMark);
		LayoutInflater inflater = getLayoutInflater();
		/** 日期控件 筛选小窗口 */
		View contentView = inflater.inflate(R.layout.popup_at0049_attendance_filter, null);

		// The popup content is built once. Its date row and date text are hidden, so only the
		// internship row and the confirm button show in it.
		mllInternship = (LinearLayout) contentView.findViewById(R.id.llInternship);
		mtvInternship = (TextView) contentView.findViewById(R.id.tvInternship);
		mllDate = (LinearLayout) contentView.findViewById(R.id.llDate);
		mllDate.setVisibility(View.GONE);
		mtvDate = (TextView) contentView.findViewById(R.id.tvDate);
		mtvDate.setVisibility(View.GONE);
		mtvSure = (TextView) contentView.findViewById(R.id.tvSure);

		// The date text starts as today's date, formatted with dashes.
		mtvDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));

		// 创建筛选小窗口
		mPopupFilter = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置touch事件
		mPopupFilter.setTouchable(true);
		// The popup is created focusable. With outside touch on and a background drawable set, a
		// tap outside it dismisses it, and the dismiss listener then restores the main layout.
		mPopupFilter.setOutsideTouchable(true);
		// 设置一个ColorDrawable为窗口的背景
		mPopupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 明白来说就是用来设置窗口动画效果的
		mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
		// 设置小窗口关闭的时候显示主界面
		mPopupFilter.setOnDismissListener(new filterDismissListener());

		/** Body */
		// 返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		// 无数据
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		// 列表
		mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
		// 设置上拉刷新功能
		mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 搜索框
		metSearch = (EditText) findViewById(R.id.etSearch);
		// A search result equal to this hint is treated as no keyword in onActivityResult.
		metSearch.setHint("姓名");

		mBtnAlreadyBind = (Button) findViewById(R.id.btnAlreadyBind);
		mBtnOther = (Button) findViewById(R.id.btnOther);
	}

	@Override
	public void setOnClickListener() {
		/** 头部 */
		// 返回按钮
		mibBackOrMenu.setOnClickListener(this);
		// 筛选按钮
		mtvSubmit.setOnClickListener(this);
		/** PopWindow内 */
		mllInternship.setOnClickListener(this);
		mtvSure.setOnClickListener(this);
		mllDate.setOnClickListener(this);

		/** 搜索框 */
		metSearch.setOnClickListener(this);

		mBtnAlreadyBind.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			case R.id.tvSubmit:
				// Opens the filter screen with the current period id. Its answer comes back with
				// request code 3.
				Intent itFilter = new Intent(AT0150.this, ATCommonFilter.class);
				itFilter.putExtra("prcPeriodId", mprcPeriodId);
				startActivityForResult(itFilter, 3);
				break;
			case R.id.llDate:
				// 跳转至选择实习日期 AT0049_attendance_date
				Intent itDate = new Intent(AT0150.this, AT0049AttendanceDate.class);
				// The picked date comes back with request code 4.
				startActivityForResult(itDate, 4);
				break;

			case R.id.tvSure:
				// Confirming the popup closes it and reloads page 1 of the current tab with no
				// keyword.
				mPopupFilter.dismiss();

				mListData.clear();
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// 根据清除后的筛选条件获取数据
				getPrcConInfo(null);
				break;
			case R.id.etSearch:
				// Request code 1013 is not checked in onActivityResult. The search answer is
				// recognised by its result code 1 instead.
				Intent intent = new Intent(AT0150.this, CommonSearch.class);
				intent.putExtra("1", "姓名");
				startActivityForResult(intent, 1013);
				break;
			// The selected state, text colour and background of both tab buttons are set by hand,
			// because selecting one tab must also restyle the other.
			case R.id.btnAlreadyBind:
				mBtnAlreadyBind.setSelected(true);
				mBtnOther.setSelected(false);

				mBtnAlreadyBind.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
				mBtnAlreadyBind.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
				mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
				mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));

				// Switching tabs resets paging and loads page 1 with no keyword, even when the
				// search box still shows one.
				confirmStatus = "1";

				mListData.clear();
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// 根据清除后的筛选条件获取数据
				getPrcConInfo(null);
				break;
			case R.id.btnOther:
				mBtnOther.setSelected(true);
				mBtnAlreadyBind.setSelected(false);

				mBtnAlreadyBind.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
				mBtnAlreadyBind.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
				mBtnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
				mBtnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));

				// The second tab requests confirmStatus "0".
				confirmStatus = "0";

				mListData.clear();
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// 根据清除后的筛选条件获取数据
				getPrcConInfo(null);
				break;
			default:
				break;
		}
	}

	/**
	 * 手机解绑
	 *
	 */
	private void setStuPhone(String stuId){
		// Uses its own request object, so the shared list parameters stay as they are. The reply's
		// setStuPhone case then resets and reloads the list.
		JSONObject param = new JSONObject();
		super.setJSONObjectItem(param, "stuId", stuId);

		WebServiceTool task = new WebServiceTool(AT0150.this, param, "wt0040",
				"setStuPhone");
		task.setOnResultReceivedListener(AT0150.this);
		asyncThreadPool.execute(task);
	}

	/**
	 * 重置密码
	 *
	 */
	private void setStuPassword(String inSchId){
		// The row's student id is sent as inSchId to the wc0010 resetPwd service. onResultReceived
		// has no resetPwd case, so the list stays as it is.
		JSONObject param = new JSONObject();
		super.setJSONObjectItem(param, "inSchId", inSchId);

		WebServiceTool task = new WebServiceTool(AT0150.this, param, "wc0010",
				"resetPwd");
		task.setOnResultReceivedListener(AT0150.this);
		asyncThreadPool.execute(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns no Intent changes nothing here. Any returned Intent first
		// empties the visible list.
		if (data != null) {
			mListData.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			// The filter result reloads with the current search keyword kept, unless it equals the
			// hint.
			if (requestCode == 3) {
				/** 实习周期ID */
				mprcPeriodId = data.getExtras().getString("prcPeriodId");
				// The label shown in the popup is the period name returned with the id.
				mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				getPrcConInfo(StringUtil.isEquals(mSearchKeyWord, "姓名") ? null : mSearchKeyWord);
			} else if (requestCode == 4) {
				/** 选择日期返回 */
				mdateString = data.getExtras().getString("dateString");
				mtvDate.setText(mdateString);
				// The picked date is shown with dashes and kept without them, so YYYY-MM-DD
				// becomes YYYYMMDD.
				mdateString = mdateString.replace("-", "");
			}
			// Result code 6 from any child screen reloads page 1 with no keyword, the same reset
			// that a successful unbind performs.
			if (resultCode == 6) {
				mListData.clear();
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// 根据清除后的筛选条件获取数据
				getPrcConInfo(null);
			}
			// 搜索框返回
			if (resultCode == 1) {
				// The keyword is read from the FT-XIAOQI_WS extra and shown in the search box.
				mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
				metSearch.setText(mSearchKeyWord);

				mListData.clear();
				mFinalClassStuDto.clear();
				mTotalPages = 0;
				mCurrentPageNo = 1;
				mIsListInited = true;
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// A returned value equal to the hint "姓名" loads without a keyword. Any other value
				// filters the list by that value.
				if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
					getPrcConInfo(null);
				} else {
					getPrcConInfo(mSearchKeyWord);
				}
			}
		}
	}

	/**
	 * 设置屏幕透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the opacity of the llPrc container, where 1.0f is fully opaque.
		this.findViewById(R.id.llPrc).setAlpha(bgAlpha);
	}

	/**
	 * Runs when the filter popup closes, setting llPrc back to full opacity and removing its
	 * background resource.
	 */
	class filterDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
			findViewById(R.id.llPrc).setBackgroundResource(0);
		}
	}

	/**
	 * Turns the activity's row maps into list rows. Because it keeps the list reference, the
	 * activity clears and appends rows in place and then notifies it.
	 */
	public class MobileRemovalAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		public MobileRemovalAdapter(Context context, List<Map<String, Object>> listData) {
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
			// Row ids are positions, so they change whenever the list is reset.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row's views are looked up once and kept in a ViewHolder tag, and recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.item_at0150, null);
				viewHolder = new ViewHolder();

				viewHolder.stuName = (TextView) convertView.findViewById(R.id.stuName);
				viewHolder.stuNum = (TextView) convertView.findViewById(R.id.stuNum);
				viewHolder.stuClass = (TextView) convertView.findViewById(R.id.stuClass);
				viewHolder.osCode = (TextView) convertView.findViewById(R.id.osCode);
				viewHolder.removalBtn = (Button) convertView.findViewById(R.id.removalBtn);
				viewHolder.pwdBtn = (Button) convertView.findViewById(R.id.pwdBtn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.stuName.setText(listData.get(position).get("name").toString());
			// The student id appears in parentheses after the name.
			viewHolder.stuNum.setText("(" + listData.get(position).get("stuId") + ")");
			if(listData.get(position).get("majorNm") != null){
				viewHolder.stuClass.setVisibility(View.VISIBLE);
				viewHolder.stuClass.setText(listData.get(position).get("majorNm").toString());
			}else{
				viewHolder.stuClass.setVisibility(View.GONE);
			}

			// The unbind button shows only for rows that have a udId. Without one, the label reads
			// just "UDID:".
			if(listData.get(position).get("udId") != null){
				viewHolder.removalBtn.setVisibility(View.VISIBLE);
				viewHolder.osCode.setText("UDID:"+listData.get(position).get("udId"));
			}else{
				viewHolder.removalBtn.setVisibility(View.GONE);
				viewHolder.osCode.setText("UDID:");
			}

			// The reset-password button is made visible only when the school id equals one of
			// these two values.
			if(StringUtil.isEquals(mschId,"sxpi") || StringUtil.isEquals(mschId,"xcitc")){
				viewHolder.pwdBtn.setVisibility(View.VISIBLE);
			}
			// The listeners are set again on every bind, so each one captures this row's position
			// rather than a recycled row's.
			viewHolder.removalBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(AT0150.this);
					dialog.setMessage("确认解除"+listData.get(position).get("name").toString() + "(" + listData.get(position).get("stuId") + ")" + "绑定的手机？");
					dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int j) {
							// The unbind is sent only after the user confirms. The cancel button
							// just closes the dialog.
							setStuPhone(listData.get(position).get("stuId").toString());
						}
					});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					//显示出该对话框
					dialog.create().show();
				}
			});

			viewHolder.pwdBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(AT0150.this);
					dialog.setMessage("确认重置"+listData.get(position).get("name").toString() + "(" + listData.get(position).get("stuId") + ")" + "的密码？");
					dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int j) {
							// The row's stuId is what gets passed to setStuPassword.
							setStuPassword(listData.get(position).get("stuId").toString());
						}
					});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
					//显示出该对话框
					dialog.create().show();
				}
			});

			return convertView;
		}

		/**
		 * Holds a row's looked-up views so getView does not search the layout again on reuse.
		 */
		public class ViewHolder {
			private TextView stuName;
			private TextView stuNum;
			private TextView stuClass;
			private TextView osCode;

			private Button removalBtn;
			private Button pwdBtn;
		}
	}




}
