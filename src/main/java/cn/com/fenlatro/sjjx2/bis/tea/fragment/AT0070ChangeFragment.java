/*
 * Shows a paged, pull-up-to-load list of student change requests from the "wt0040" service's
 * "getStuChgReqInfo" method, and opens AT0071 for a tapped request, expecting a result back. The
 * caller first sets the period, keyword, student, role and flag values through
 * setMprcPeriodIdAndSearchKeyWord. onCreateView then sends the first page request, and each reply
 * reaches onResultReceived. That method appends the page to two parallel lists and, on the first
 * non-empty page only, builds the adapter and the pull listener. Pulling from the end raises
 * mCurrentPageNo and repeats the request until it equals mTotalPages; failed or empty replies step
 * the counter back.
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0070ChangeFragment extends Fragment implements AT004xConst,
		WT0040JsonKey, WebServiceTool.OnResultReceivedListener {

	/**
	 * Host activity, taken from the one-argument constructor or, when that was not used, from
	 * onAttach.
	 */
	private SchBaseActivity mActivity;
	/**
	 * Display rows bound to ChangeAdapter; the adapter keeps this list instance, so appended rows
	 * show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mlistData;// ListView数据
	private PullToRefreshListView mlistView;
	private ListView mListView;
	private ChangeAdapter mAdapter;
	private TextView mtvNoData;
	private List<Wt0040ReqInfoDto> mReqInfoDto;
	/**
	 * Every received request in arrival order, index-aligned with mlistData, so a clicked position
	 * picks the matching record.
	 */
	private List<Wt0040ReqInfoDto> mFinalReqInfoDto = new ArrayList<Wt0040ReqInfoDto>();
	/**
	 * True until the first non-empty page builds the adapter; onActivityResult sets it back to
	 * true.
	 */
	private boolean mIsListInited;
	private String mprcPeriodId;
	/**
	 * Reused across requests; each call overwrites its keys with the current field values.
	 */
	private JSONObject mParam = new JSONObject();
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;// 默认从1开始
	private String mInitBeginDate;
	private String mInitEndDate;
	private String mSearchKeyWord;
	private String mStuId;
	private String roleId;
	private String mStuPrcReqFlg;

	public AT0070ChangeFragment(SchBaseActivity activity) {
		mActivity = activity;
	}

	public AT0070ChangeFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fills mActivity only when the constructor did not.
		if (mActivity == null) {
			mActivity = (SchBaseActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_at0070_change, null);

		initView(view);
		initData();
		setOnClickListener();
		return view;
	}

	private void initView(View view) {
		mlistView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
	}

	private void initData() {
		mlistData = new ArrayList<Map<String, Object>>();// ListView数据
		mIsListInited = true;// 第一次进来刷新leiviewdata
		// The request reads the fields set by setMprcPeriodIdAndSearchKeyWord, so that method must
		// run before onCreateView for the first request to carry them.
		getStuChgReqInfo();
	}

	/**
	 * 获取学生变更申请信息
	 */
	private void getStuChgReqInfo() {
		mActivity.setJSONObjectItem(mParam, "total_pages",
				String.valueOf(mTotalPages));
		mActivity.setJSONObjectItem(mParam, "current_page_no",
				String.valueOf(mCurrentPageNo));
		mActivity.setJSONObjectItem(mParam, "searchKeyWord", mSearchKeyWord);
		// stuId is added only when StringUtil.isEmpty is false for mStuId; otherwise mParam keeps
		// any stuId that an earlier call put there.
		if (!StringUtil.isEmpty(mStuId)) {
			mActivity.setJSONObjectItem(mParam, "stuId", mStuId);
		}
		mActivity.setJSONObjectItem(mParam, "roleId", roleId);
		mActivity.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
		WebServiceTool mChangeNameService = new WebServiceTool(mActivity,
				mParam, "wt0040", "getStuChgReqInfo");
		mChangeNameService.setOnResultReceivedListener(this);
		// Runs on the activity's pool; the reply arrives in onResultReceived.
		mActivity.asyncThreadPool
				.execute(mChangeNameService);
	}

	private void setOnClickListener() {
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), AT0071.class);
				// The position indexes mFinalReqInfoDto, which grows in step with mlistData.
				intent.putExtra("cmpId", mFinalReqInfoDto.get(position).cmpId);
				intent.putExtra("stuId", mFinalReqInfoDto.get(position).stuId);
				intent.putExtra("applyDt", mFinalReqInfoDto.get(position).applyDt);
				intent.putExtra("prcPeriodId",
						mFinalReqInfoDto.get(position).prcPeriodId);
				intent.putExtra("1", "0");
				intent.putExtra("adoptFlg",
						mFinalReqInfoDto.get(position).adoptFlg);
				// adoptFlg "1" (shown as approved) or "0" (shown as not approved) passes
				// approvalFlg "0"; any other value passes "1".
				if (StringUtil.isEquals(mFinalReqInfoDto.get(position).adoptFlg, "1")
						|| StringUtil.isEquals(mFinalReqInfoDto.get(position).adoptFlg, "0")) {
					intent.putExtra("approvalFlg", "0");
				} else {
					intent.putExtra("approvalFlg", "1");
				}
				// Request code 35; onActivityResult does not check the request code.
				startActivityForResult(intent, 35);
			}
		});
	}

	@Override
	public void onResultReceived(String result, String method) {
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			Wt0040ReqInfoPagingDto mStuChgReqInfoPaingDto = WSHelper
					.getResData(
							result,
							new TypeToken<Wt0040ReqInfoPagingDto>() {
							}.getType());
			// totalPageNo becomes the pull listener's stop value.
			mTotalPages = mStuChgReqInfoPaingDto.totalPageNo;
			mReqInfoDto = mStuChgReqInfoPaingDto.reqDtoList;
			mInitBeginDate = mStuChgReqInfoPaingDto.beginDate;
			mInitEndDate = mStuChgReqInfoPaingDto.endDate;
			if (mReqInfoDto.size() > 0) {
				mtvNoData.setVisibility(View.GONE);
				mlistView.setVisibility(View.VISIBLE);
				for (Wt0040ReqInfoDto reqInfo : mReqInfoDto) {
					mFinalReqInfoDto.add(reqInfo);

				}
				for (Wt0040ReqInfoDto reqInfo : mReqInfoDto) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("stuNm", reqInfo.stuNm);// 学生名称
					map.put("adoptFlg", reqInfo.adoptFlg);
					map.put("ejxyAdoptFlg", reqInfo.ejxyAdoptFlg);
					map.put("jwcAdoptFlg", reqInfo.jwcAdoptFlg);
					map.put("chgReason", reqInfo.chgReason);
					map.put("chgApplyDt", reqInfo.chgApplyDt);
					map.put("classNm", reqInfo.classNm);
					mlistData.add(map);
				}
				if (mIsListInited) {
					mIsListInited = false;
					mAdapter = new ChangeAdapter(mActivity, mlistData);
					mListView = mlistView.getRefreshableView();
					mListView.setAdapter(mAdapter);

					mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 设置模式为上拉刷新

					// 设置OnRefreshListener事件
					mlistView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									// For example, with mTotalPages 2, a pull at page 1 requests
									// page 2, and a pull at page 2 sends nothing.
									if (mCurrentPageNo != mTotalPages) {// 当前页数不等于总页数时，刷新
										mCurrentPageNo++;// 当前页数加1
										getStuChgReqInfo();
									} else {
										// At the last page, after 1000 ms the indicator closes and
										// the no-more-data message shows.
										mListView.postDelayed(new Runnable() {

											@Override
											public void run() {
												mlistView.onRefreshComplete();
												mActivity
														.showErrorMsg(mActivity.getResources()
																.getString(
																		R.string.comm_no_more_data));
											}
										}, 1000);
									}
								}
							});
					mlistView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mlistView.onRefreshComplete();
			} else {
				// 暂无待申请学生
				mtvNoData.setVisibility(View.VISIBLE);
				// An empty page hides the whole list, even when earlier pages were shown. It also
				// steps the counter back, so an empty page 3 leaves the counter at 2, and the next
				// pull asks for page 3 again.
				mtvNoData.setText(mStuChgReqInfoPaingDto.noData);
				mlistView.setVisibility(View.GONE);
				if (mCurrentPageNo > 1) {
					mCurrentPageNo--;
				}
				mlistView.onRefreshComplete();
			}
		} else {
			// A "SYSTEM_ERR" reply keeps the rows and undoes the page increment made by the pull.
			// The counter never drops below 1.
			if (mCurrentPageNo > 1) {
				mCurrentPageNo--;
			}
			mlistView.onRefreshComplete();
		}
	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		private TextView tvName, tvState, tvTime, tvReason, tvClass;
	}

	/**
	 * Renders each row's student name, status, reason, apply date and class from the row map.
	 */
	private class ChangeAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		private ChangeAdapter(Context context,
				List<Map<String, Object>> listData) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are looked up once per inflated row and cached in its tag for reuse.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.item_at0070_change, null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tvState = (TextView) convertView
						.findViewById(R.id.tvState);
				viewHolder.tvReason = (TextView) convertView
						.findViewById(R.id.tvReason);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				viewHolder.tvClass = (TextView) convertView
						.findViewById(R.id.tvClass);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The "stuNm", "adoptFlg", "chgReason", "chgApplyDt" and "classNm" entries must be
			// non-null, since toString is called on each.
			viewHolder.tvName.setText(listData.get(position).get("stuNm")
					.toString());
			String ejxyAdoptFlg = null;
			if (listData.get(position).get("ejxyAdoptFlg") != null) {
				ejxyAdoptFlg = listData.get(position).get("ejxyAdoptFlg")
						.toString();
			}
			String jwcAdoptFlg = null;
			if (listData.get(position).get("jwcAdoptFlg") != null) {
				jwcAdoptFlg = listData.get(position).get("jwcAdoptFlg")
						.toString();
			}

			// Status text and colour follow adoptFlg: "1" shows approved in green, "0" shows not
			// approved in red, and anything else shows unprocessed in orange.
			if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "1")) {
				viewHolder.tvState.setText("已批准");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.green_text));
			} else if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(),
					"0")) {
				viewHolder.tvState.setText("未批准");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.red));
			} else {
				viewHolder.tvState.setText("未处理");
				viewHolder.tvState.setTextColor(getResources().getColor(
						R.color.orange_text));
			}
			viewHolder.tvReason.setText(listData.get(position).get("chgReason")
					.toString());

			viewHolder.tvTime.setText(listData.get(position).get("chgApplyDt")
					.toString());
			viewHolder.tvClass.setText(listData.get(position).get("classNm")
					.toString());

			return convertView;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For any request code, a result code of 1 with non-null data replaces the row list with
		// an empty one and marks the list for rebuilding. No request is sent here; the next reply
		// creates a new adapter over the fresh list.
		if (data != null && resultCode == 1) {
			mlistData = new ArrayList<Map<String, Object>>();// ListView数据
			mIsListInited = true;
		}
	}

	/**
	 * Stores the values that getStuChgReqInfo reads into the request on every call, including each
	 * next-page pull.
	 */
	public void setMprcPeriodIdAndSearchKeyWord(String prcPeriodId,
			String mSearchKeyWord, String stuId, String roleId,
			String mStuPrcReqFlg) {
		mprcPeriodId = prcPeriodId;
		this.mSearchKeyWord = mSearchKeyWord;
		this.mStuId = stuId;
		this.roleId = roleId;
		this.mStuPrcReqFlg = mStuPrcReqFlg;
	}
}
