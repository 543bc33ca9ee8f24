/*
 * Shows a paged, pull-up-to-load list of work-time records from the "wt0040" service's
 * "getPrcWorkTimeInfo" method, always requested with confirmStatus "1", and opens AT004A for a
 * tapped record. onCreateView resolves the host activity, finds the views, starts an avatar load
 * and sends the first page request. Each reply comes back through onResultReceived, which appends
 * the page to two parallel lists. On the first non-empty page only, it also builds the adapter and
 * the pull listener. Pulling from the end raises mCurrentPageNo and repeats the request until the
 * counter equals mTotalPages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT004A;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040CheckWorkPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040WorkTimeDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0049UnDealFragment extends Fragment implements AT004xConst,
		WT0040JsonKey, WebServiceTool.OnResultReceivedListener {
	/**
	 * Host activity, taken from the one-argument constructor or otherwise from getActivity in
	 * onCreateView; it supplies the thread pool, the request helpers and the student and teacher
	 * DTOs.
	 */
	private SchBaseActivity mActivity;
	/**
	 * Display rows bound to DealAdapter; the adapter keeps this same list instance, so rows
	 * appended later show after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> listData;
	private PullToRefreshListView mlistView;
	private ListView listView;
	private DealAdapter mAdapter;
	private TextView mtvNoData;
	/**
	 * Holds only the most recent page; it is replaced on every request and every reply.
	 */
	private List<Wt0040WorkTimeDto> mWorklistInfo;
	/**
	 * Accumulates every page in arrival order, index-aligned with listData, so a clicked row
	 * position looks up its record here.
	 */
	private List<Wt0040WorkTimeDto> mFinalWorklistInfo = new ArrayList<Wt0040WorkTimeDto>();
	/**
	 * True until the first non-empty page builds the adapter; once false, it also tells
	 * onResultReceived that a failure came from a next-page request.
	 */
	private boolean mIsListInited;
	private CircleImageView mcivThumb;

	/**
	 * Reused for every request; each call overwrites the same keys with the current paging values.
	 */
	private JSONObject param = new JSONObject();
	private int mTotalPages = 0;
	private int mCurrentPageNo = 1;// 默认从1开始

	public AT0049UnDealFragment(SchBaseActivity activity) {
		mActivity = activity;
	}

	public AT0049UnDealFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed after the no-argument constructor, since initView and getWorkInfo dereference
		// mActivity.
		if (mActivity == null) {
			mActivity = (SchBaseActivity) getActivity();
		}
		View view = inflater.inflate(R.layout.item0049_fragment_listview, null);
		initView(view);
		initData();
		setOnClickListener();
		return view;
	}

	private void initView(View view) {
		mlistView = (PullToRefreshListView) view
				.findViewById(R.id.lvWorkTimeList);
		mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
		// The cache file name is the text after the last "/", so "x/y/z.png" gives "z.png"; a path
		// without "/" gives lastIndexOf -1, and the whole path is used.
		String photoPathS = mActivity.getStuDto().photoPathS;
		if (!StringUtil.isBlank(photoPathS)) {
			ImageUtil.AsyncBitMap bmpLoad = new ImageUtil.AsyncBitMap(getActivity(), photoPathS,
					FileUtil.getCacheRootPath(),
					photoPathS.substring(photoPathS.lastIndexOf("/") + 1));
			// On failure the thumbnail falls back to the default head picture; on success the
			// bitmap is scaled to the view's current width and height.
			bmpLoad.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

				@Override
				public void onLoadBmpFailed() {
					mcivThumb.setImageResource(R.drawable.common_default_head_pic);
				}

				@Override
				public void onBmpGot(Bitmap bitmap) {
					ImageUtil.setScaledImg(mcivThumb, bitmap,
							mcivThumb.getWidth(), mcivThumb.getHeight());
				}
			});
			mActivity.asyncThreadPool.execute(bmpLoad);
		}
	}

	private void initData() {
		listData = new ArrayList<Map<String, Object>>();// ListView数据
		// Set before the request so that the first non-empty reply takes the adapter-building
		// branch.
		mIsListInited = true;

		getWorkInfo();

	}

	private void getWorkInfo() {
		mWorklistInfo = new ArrayList<Wt0040WorkTimeDto>();
		// Paging values go out as strings; with the defaults, the first request asks for page 1
		// with total_pages "0".
		mActivity.setJSONObjectItem(param, "total_pages",
				String.valueOf(mTotalPages));
		mActivity.setJSONObjectItem(param, "current_page_no",
				String.valueOf(mCurrentPageNo));
		mActivity
				.setJSONObjectItem(param, "prcPeriodId",
						mActivity.getTeaDto().prcPeriodId);
		mActivity.setJSONObjectItem(param, "confirmStatus", "1");
		WebServiceTool service = new WebServiceTool(mActivity, param, "wt0040",
				"getPrcWorkTimeInfo");
		service.setOnResultReceivedListener(this);
		// The request runs on the activity's pool, and its reply arrives in onResultReceived, the
		// registered listener.
		mActivity.asyncThreadPool.execute(service);
	}

	private void setOnClickListener() {
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), AT004A.class);
				intent.putExtra("stuId", mFinalWorklistInfo.get(position).stuId);
				// Only the first ten characters of workDate are passed to
				// DateUtil.fromHyphenToYmd; a workDate shorter than ten characters makes substring
				// throw.
				intent.putExtra("workDate", DateUtil.fromHyphenToYmd(mFinalWorklistInfo.get(position).workDate.substring(0, 10)));
				// The thumbnail's drawing-cache bitmap, when there is one, is recycled before the
				// detail screen starts.
				Bitmap tmp = mcivThumb != null ? mcivThumb.getDrawingCache() : null;

				if (tmp != null) {
					tmp.recycle();
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResultReceived(String result, String method) {
		// A "SYSTEM_ERR" reply leaves the list and the views as they were; a failed next page
		// restores the page counter and closes the pull indicator.
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			Wt0040CheckWorkPagingDto mCheckWorkPagingDto = WSHelper.getResData(
					result,
					new TypeToken<Wt0040CheckWorkPagingDto>() {
					}.getType());
			mTotalPages = mCheckWorkPagingDto.totalPageNo;
			mWorklistInfo = mCheckWorkPagingDto.detailDtoList;
			// An empty page shows the server's noData text in place of the list.
			if (mWorklistInfo.size() > 0) {
				mtvNoData.setVisibility(View.GONE);
				mlistView.setVisibility(View.VISIBLE);
				for (Wt0040WorkTimeDto info : mWorklistInfo) {
					mFinalWorklistInfo.add(info);
				}
				for (Wt0040WorkTimeDto work : mWorklistInfo) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", work.name);
					map.put("confirmFlg", work.confirmFlg);
					map.put("deptNm", work.deptNm);
					map.put("majorNm", work.majorNm);
					map.put("createDt", work.createDt);
					listData.add(map);
				}
				// Only the first non-empty page builds the adapter and registers the pull
				// listener; later pages just refresh the existing adapter.
				if (mIsListInited) {
					mIsListInited = false;
					mAdapter = new DealAdapter(mActivity, listData);
					listView = mlistView.getRefreshableView();
					listView.setAdapter(mAdapter);

					// With PULL_FROM_END, the user pulls up at the bottom of the list to load the
					// next page.
					mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 设置模式为上拉刷新
					// 设置OnRefreshListener事件
					mlistView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									// For example, with mTotalPages 3, pulls at pages 1 and 2
									// request pages 2 and 3; a pull at page 3 sends nothing.
									if (mCurrentPageNo != mTotalPages) {// 当前页数不等于总页数时，刷新
										mCurrentPageNo++;// 当前页数加1
										getWorkInfo();
									} else {
										// With no page left, after 1000 ms the indicator closes
										// and the no-more-data message shows.
										listView.postDelayed(new Runnable() {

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
				// Closes the pull indicator after each non-empty page, including a page that a
				// pull requested.
				mlistView.onRefreshComplete();
			} else {
				mtvNoData.setVisibility(View.VISIBLE);
				mtvNoData.setText(mCheckWorkPagingDto.noData);
				mlistView.setVisibility(View.GONE);

			}
		} else if (!mIsListInited) {
			mCurrentPageNo--;
			mlistView.onRefreshComplete();
		}

	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		private TextView tv_Name;
		private TextView tv_Department;
	}

	/**
	 * 数据展示
	 */
	private class DealAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> listData;

		private DealAdapter(Context context, List<Map<String, Object>> listData) {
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

			// Looks up the two text views only for a newly inflated row; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.item_at0049_check, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_Name = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tv_Department = (TextView) convertView
						.findViewById(R.id.tvDepartment);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The "name" and "deptNm" entries must be non-null, since toString is called on each.
			viewHolder.tv_Name.setText(listData.get(position).get("name")
					.toString());
			viewHolder.tv_Department.setText(listData.get(position).get("deptNm")
					.toString());
			return convertView;
		}

	}
}
