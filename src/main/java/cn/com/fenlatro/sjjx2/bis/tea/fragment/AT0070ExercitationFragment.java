/*
 * Loads pages of student internship applications from the "wt0040" web service method
 * "getStuReqInfo" and shows them in a list that loads more rows when pulled up from the end.
 * Filters set through setMprcPeriodIdAndSearchKeyWord are read when each request is built.
 * onCreateView sends the request for the first page. onResultReceived appends each returned page
 * to two parallel lists: the DTOs used for clicks and the maps the adapter renders. The adapter
 * and the pull listener are built only on the first successful result. Each later pull fetches the
 * next page until mTotalPages is reached.
 */
package cn.com.fenlatro.sjjx2.bis.tea.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0071;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ReqInfoDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ReqInfoPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实习申请Fragment
 * 
 */
public class AT0070ExercitationFragment extends Fragment implements AT004xConst, WT0040JsonKey,
		WebServiceTool.OnResultReceivedListener {

	/** ListView */
	private ListView mListView;
	/** 适配器 */
	private ExercitationAdapter mAdapter;

	/** 用于存放List结构的数据 */
	private List<Map<String, Object>> mListData;

	/** 实习生申请信息 */
	private List<Wt0040ReqInfoDto> mReqInfoDto;

	/** 最终的实习生申请信息 */
	private List<Wt0040ReqInfoDto> mFinalReqInfoDto = new ArrayList<>();

	/** 获取学生申请信息的参数 */
	private JSONObject mParam = new JSONObject();

	/** 实习阶段Id */
	private String mprcPeriodId;

	/** 总页数 */
	private int mTotalPages = 0;

	/** 当前页 */
	private int mCurrentPageNo = 1;

	/** 检索关键字 */
	private String mSearchKeyWord;
	/** 学生学号 搜索字段 */
	private String mStuId;

	/**
	 * Compared with the EJXYGL role id to decide whether deptId is sent with the request.
	 */
	private String roleId;

	private String mStuPrcReqFlg;

	/** 初期查询开始日 */
	private String mInitBeginDate;

	/** 初期查询结束日 */
	private String mInitEndDate;

	/** 上拉加载功能 */
	private PullToRefreshListView mlistView;

	/** ListView是否已经被加载过 */
	private boolean mIsListInited;

	/** 没有查询到数据时显示文本 */
	private TextView mtvNoData;

	private JSONObject param = new JSONObject();

	/**
	 * Builds the request parameters, shows messages and serves as context for the web service
	 * call; it comes from the constructor or, failing that, from onAttach.
	 */
	private SchBaseActivity mActivity;

	/** 学期id */
	private String mtermId;

	/** 所属学年 */
	private String mschYear;

	/** 学院id */
	private String mdeptId;

	public AT0070ExercitationFragment(SchBaseActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * With this constructor, onAttach casts the host activity to SchBaseActivity, so the fragment
	 * must be attached to one.
	 */
	public AT0070ExercitationFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity passed to the constructor is kept rather than replaced by the attaching one.
		if (mActivity == null) {
			mActivity = (SchBaseActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tea_shixishenqinghebiangeng, null);

		initView(view);// 控件

		initData();

		// 绑定监听事件
		setOnClickListener();

		return view;
	}

	private void initView(View view) {
		// 页面的数据展示列表
		mlistView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
	}

	private void initData() {
		mListData = new ArrayList<Map<String, Object>>();
		// Tells the next successful result to create the adapter and the pull listener instead of
		// only notifying the adapter.
		mIsListInited = true;
		getStuReqInfo();

	}

	/**
	 * 获取学生申请信息
	 */
	private void getStuReqInfo() {

		// 参数追加
		mActivity.setJSONObjectItem(mParam, "searchKeyWord", mSearchKeyWord);
		// mParam is one object reused for every page request, so each call sends these keys again
		// with their current values; current_page_no carries the page being fetched.
		mActivity.setJSONObjectItem(mParam, "roleId", roleId);
		mActivity.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

		// stuId is sent only when a non-empty student number was given.
		if (!StringUtil.isEmpty(mStuId)) {
			mActivity.setJSONObjectItem(mParam, "stuId", mStuId);
		}

		mActivity.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);

		mActivity.setJSONObjectItem(mParam, "schYear", mschYear);
		mActivity.setJSONObjectItem(mParam, "termId", mtermId);

		// 是学院级别查询
		if (StringUtil.isEquals(roleId, ZjyRole.EJXYGL.getRoleId())) {
			mActivity.setJSONObjectItem(mParam, "deptId", mdeptId);
		}

		// The call runs on the shared asyncThreadPool; its answer comes back through
		// onResultReceived on this fragment.
		WebServiceTool webServiceTool = new WebServiceTool(mActivity, this.mParam, "wt0040", "getStuReqInfo");
		webServiceTool.setOnResultReceivedListener(this);
		BaseActivity.asyncThreadPool.execute(webServiceTool);
	}

	/**
	 * 绑定监听事件
	 */
	private void setOnClickListener() {

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes mFinalReqInfoDto, which is filled in the same order as the
				// adapter's mListData, so row and DTO match.
				Intent intent = new Intent(getActivity(), AT0071.class);
				intent.putExtra("cmpId", mFinalReqInfoDto.get(position).cmpId);
				intent.putExtra("stuId", mFinalReqInfoDto.get(position).stuId);
				intent.putExtra("applyDt", mFinalReqInfoDto.get(position).applyDt);
				intent.putExtra("prcPeriodId", mFinalReqInfoDto.get(position).prcPeriodId);
				intent.putExtra("1", "1");
				// Already decided applications (adoptFlg "1" or "0") open with approvalFlg "0";
				// any other value, such as a pending one, opens with approvalFlg "1".
				if (StringUtil.isEquals(mFinalReqInfoDto.get(position).adoptFlg, "1")
						|| StringUtil.isEquals(mFinalReqInfoDto.get(position).adoptFlg, "0")) {
					intent.putExtra("approvalFlg", "0");
				} else {
					intent.putExtra("approvalFlg", "1");
				}
				// Request code 1; the detail screen's answer is handled in onActivityResult.
				startActivityForResult(intent, 1);

			}
		});

	}

	// 学生申请信息取得结果
	@Override
	public void onResultReceived(String result, String methodName) {

		// A "SYSTEM_ERR" result leaves the list as it is; a failed next page restores the page
		// number and closes the refresh indicator.
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			Type type = new TypeToken<Wt0040ReqInfoPagingDto>() {
			}.getType();

			final Wt0040ReqInfoPagingDto reqPagingData = WSHelper.getResData(result, type);

			// Total pages is refreshed on every response, so the last-page check in the pull
			// listener uses the newest count.
			mTotalPages = reqPagingData.totalPageNo;
			mReqInfoDto = reqPagingData.reqDtoList;
			mInitBeginDate = reqPagingData.beginDate;
			mInitEndDate = reqPagingData.endDate;

			// An empty returned page hides the list and shows the server's noData text instead.
			if (mReqInfoDto.size() > 0) {
				mtvNoData.setVisibility(View.GONE);
				mlistView.setVisibility(View.VISIBLE);
				// Both lists grow by the same page in the same order; the click handler depends on
				// their indexes matching.
				for (Wt0040ReqInfoDto reqInfoDto : mReqInfoDto) {
					mFinalReqInfoDto.add(reqInfoDto);
				}

				for (Wt0040ReqInfoDto reqInfoDto : mReqInfoDto) {
					// 将获取的信息存储到HashMap中
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("stuNm", reqInfoDto.stuNm);
					map.put("stuId", reqInfoDto.stuId);
					map.put("applyDt", reqInfoDto.applyDt);
					map.put("adoptFlg", reqInfoDto.adoptFlg);
					map.put("ejxyAdoptFlg", reqInfoDto.ejxyAdoptFlg);
					map.put("jwcAdoptFlg", reqInfoDto.jwcAdoptFlg);
					map.put("classNm", reqInfoDto.classNm);

					mListData.add(map);
				}

				// 初回启动时初期化
				if (mIsListInited) {

					mIsListInited = false;
					// The adapter keeps a reference to mListData, so later appends show up after
					// notifyDataSetChanged.
					mAdapter = new ExercitationAdapter(this.mActivity, mListData);
					mListView = mlistView.getRefreshableView();
					mListView.setAdapter(mAdapter);

					// 设置pulltorefresh的mode:上拉加载更多
					mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

					// 数据刷新监听事件
					mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {

							// For example, with totalPageNo 3 and page 3 loaded, a pull sends no
							// request; after 1000 ms the indicator closes and the "no more data"
							// message is shown.
							if (mCurrentPageNo == mTotalPages) {
								// 已是最后一页，延迟结束刷新并提示没有更多数据
								mListView.postDelayed(new Runnable() {
									@Override
									public void run() {

										mlistView.onRefreshComplete();

										mActivity.showErrorMsg(mActivity.getResources().getString(R.string.comm_no_more_data));
									}
								}, 1000);
							} else {
								// The page number is raised before the request.
								mCurrentPageNo++;

								getStuReqInfo();

							}

						}
					});

					// Set on the PullToRefreshListView as well as on its inner ListView.
					mlistView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}

				// Ends the pull-up indicator once the new page has been appended.
				mlistView.onRefreshComplete();
			} else {
				mtvNoData.setVisibility(View.VISIBLE);
				mtvNoData.setText(reqPagingData.noData);
				mlistView.setVisibility(View.GONE);
			}

		} else {
			if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			mlistView.onRefreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			// resultCode 1 with data swaps in an empty mListData and marks the list for
			// rebuilding; no request is sent here, so the new adapter is built on the next
			// successful result.
			if (resultCode == 1) {// 重置列表数据
				mListData = new ArrayList<Map<String, Object>>();
				mIsListInited = true;
			}
		}
	}

	/**
	 * Stores the query filters; getStuReqInfo reads them on every call, so setting them before the
	 * view is created applies them to the first request.
	 */
	public void setMprcPeriodIdAndSearchKeyWord(String prcPeriodId, String searchKewWord, String stuId, String roleId,
			String stuPrcReqFlg, String termId, String schyear, String dept) {
		mprcPeriodId = prcPeriodId;
		mSearchKeyWord = searchKewWord;
		mStuId = stuId;
		this.roleId = roleId;
		mStuPrcReqFlg = stuPrcReqFlg;

		// 学期id
		mtermId = termId;
		// 所属学年
		mschYear = schyear;

		// 学院id
		mdeptId = dept;

	}

	/**
	 * Renders each map in mListData as one row showing name, approval state, apply time and class.
	 */
	private class ExercitationAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		/**
		 * 
		 * @param context
		 *            上下文
		 */
		private ExercitationAdapter(Context context, List<Map<String, Object>> listData) {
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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 用于保存实例的ViewHolder
			final ViewHolder holder;
			// New rows are inflated once and cache their TextViews in a ViewHolder; recycled rows
			// reuse the tagged holder.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_at0070_exercitation, null);

				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// stuNm, adoptFlg, applyDt and classNm are read with toString() without a null check,
			// so every row map must carry them.
			holder.tv_name.setText(listData.get(position).get("stuNm").toString());
			String ejxy = null;
			if (listData.get(position).get("ejxyAdoptFlg") != null) {
				ejxy = listData.get(position).get("ejxyAdoptFlg").toString();
			}
			String jwc = null;
			if (listData.get(position).get("jwcAdoptFlg") != null) {
				jwc = listData.get(position).get("jwcAdoptFlg").toString();
			}

			// adoptFlg "1" shows 已批准 in green, "0" shows 未批准 in red, and any other value shows 未处理
			// in orange.
			if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "1")) {
				holder.tv_state.setText("已批准");
				holder.tv_state.setTextColor(getResources().getColor(R.color.green_text));
			} else if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "0")) {
				holder.tv_state.setText("未批准");
				holder.tv_state.setTextColor(getResources().getColor(R.color.red));
			} else {
				holder.tv_state.setText("未处理");
				holder.tv_state.setTextColor(getResources().getColor(R.color.orange_text));
			}
			String applyDt = listData.get(position).get("applyDt").toString();
			// An all-digit applyDt of at least 14 characters keeps only its first 14 digits, read
			// as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss; a 16-digit value loses its last
			// two digits. Shorter or non-numeric values are shown unchanged.
			if (StringUtil.isNumber(applyDt)) {
				if (applyDt.length() >= 14) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						applyDt = sdf.format(sdf1.parse(applyDt.substring(0, 14)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

			holder.tv_time.setText(applyDt);
			holder.tv_class.setText(listData.get(position).get("classNm").toString());
			return convertView;
		}

		/**
		 * Holds the four TextViews of one row so getView skips findViewById on recycled rows.
		 */
		private class ViewHolder {

			private TextView tv_name;
			private TextView tv_state;
			private TextView tv_time;
			private TextView tv_class;
		}
	}
}
