/*
 * Shows a teacher a paged list of attendance records requested with confirmStatus "0" for the
 * teacher's prcPeriodId, loading one page per web-service call and appending it below the pages
 * already shown. onCreateView runs initView, then initData, which starts the first getWorkInfo
 * request; the request runs on BaseActivity.asyncThreadPool and its reply arrives in
 * onResultReceived. Each reply adds its records to mFinalWorklistInfo and a matching map to
 * listData in the same order, so a list position indexes both. Pulling from the end requests the
 * next page, and tapping a row opens AT004A for that record's student and work date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.fragment;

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
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT004A;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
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

public class AT0049DealFragment extends Fragment implements AT004xConst, WT0040JsonKey, WebServiceTool.OnResultReceivedListener {
    private PullToRefreshListView mlistView;
    private DealAdapter mAdapter;
    private ListView listView;
    /**
     * One map per loaded record with keys name, confirmFlg, deptNm, majorNm and createDt; the
     * adapter holds this same list, so adding to it and notifying the adapter updates the rows.
     */
    private List<Map<String, Object>> listData;
    private TextView mtvNoData;
    private List<Wt0040WorkTimeDto> mWorklistInfo;
    /**
     * Every record from every loaded page, in display order; onItemClick looks up the tapped row
     * here by position, relying on listData having the same order.
     */
    private List<Wt0040WorkTimeDto> mFinalWorklistInfo = new ArrayList<>();
    private SchBaseActivity mActivity;
    /**
     * Reused for every request; getWorkInfo overwrites its four keys each time, so no value from
     * an earlier page lingers.
     */
    private JSONObject param = new JSONObject();
    /**
     * True until the first non-empty page creates the adapter and refresh listener;
     * onResultReceived also uses it to tell a failed next-page load from a failed first load.
     */
    private boolean mIsListInited;
    /**
     * Page count from the last reply, 0 before any reply; it is sent back as total_pages and
     * compared with mCurrentPageNo on each pull.
     */
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;

    /**
     * Used when the system re-creates the fragment; mActivity is then taken from the host when the
     * view is created.
     */
    public AT0049DealFragment() {}

    public AT0049DealFragment(SchBaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the no-arg constructor was used, the host activity is taken here and must be a
        // SchBaseActivity, or the cast throws ClassCastException.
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
        mlistView = (PullToRefreshListView) view.findViewById(R.id.lvWorkTimeList);
        mtvNoData = (TextView) view.findViewById(R.id.tvNoData);
    }

    private void initData() {
        listData = new ArrayList<>();
        mIsListInited = true;
        getWorkInfo();
    }

    /**
     * 请求当前页的待处理考勤列表.
     */
    private void getWorkInfo() {
        mWorklistInfo = new ArrayList<>();
        mActivity.setJSONObjectItem(param, "total_pages" ,String.valueOf(mTotalPages));
        mActivity.setJSONObjectItem(param, "current_page_no" ,String.valueOf(mCurrentPageNo));
        mActivity.setJSONObjectItem(param, "prcPeriodId", mActivity.getTeaDto().prcPeriodId);
        mActivity.setJSONObjectItem(param, "confirmStatus", "0");

        WebServiceTool webServiceTool = new WebServiceTool(mActivity, param, "wt0040", "getPrcWorkTimeInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs on the shared pool, so getWorkInfo returns at once and the reply comes later
        // through onResultReceived.
        BaseActivity.asyncThreadPool.execute(webServiceTool);
    }

    private void setOnClickListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(),AT004A.class);
                intent.putExtra("stuId", mFinalWorklistInfo.get(position).stuId);
                // workDate is cut to its first ten characters before DateUtil.fromHyphenToYmd
                // converts it; a workDate shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                intent.putExtra("workDate",DateUtil.fromHyphenToYmd(mFinalWorklistInfo.get(position).workDate.substring(0,10)));
                startActivity(intent);

            }
        });
    }

    private class DealAdapter extends BaseAdapter {

        /**
         * Keeps the caller's list itself rather than a copy, so rows added to listData show after
         * notifyDataSetChanged.
         */
        private DealAdapter(Context context, List<Map<String, Object>> listData) {

            this.context = context;
            this.listData = listData;
        }


        private Context context;
        private List<Map<String, Object>> listData;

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
            ViewHolder hold;
            // Inflates a row only when no recycled view is given; recycled rows reuse the
            // TextViews stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0049_check, null);
                hold = new ViewHolder();
                hold.tv_Name = (TextView) convertView.findViewById(R.id.tvName);
                hold.tv_Department = (TextView) convertView.findViewById(R.id.tvDepartment);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }
            // Calls toString on the map values, so a record with a null name or deptNm throws
            // NullPointerException here.
            hold.tv_Name.setText(listData.get(position).get("name").toString());
            hold.tv_Department.setText(listData.get(position).get("deptNm").toString());

            return convertView;
        }

        private class ViewHolder {
            private TextView tv_Name;
            private TextView tv_Department;
        }
    }

    @Override
    public void onResultReceived(String result, String webMethod) {
        // Anything other than the "SYSTEM_ERR" marker is parsed. On the marker, the lists are left
        // unchanged; a failed next page restores the page counter and closes the pull indicator.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Wt0040CheckWorkPagingDto detailDto = WSHelper.getResData(result,
                    new TypeToken<Wt0040CheckWorkPagingDto>() {}.getType());
            mTotalPages = detailDto.totalPageNo;
            mWorklistInfo = detailDto.detailDtoList;
            // An empty page hides the list and shows the server's noData text, unless earlier
            // pages were already shown.
            if (mWorklistInfo.size() > 0) {
                mtvNoData.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);
                // 存放工作日列表
                for (Wt0040WorkTimeDto wtdto : mWorklistInfo) {
                    mFinalWorklistInfo.add(wtdto);
                }

                for (Wt0040WorkTimeDto wtdto : mWorklistInfo) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", wtdto.name);
                    map.put("confirmFlg", wtdto.confirmFlg);
                    map.put("deptNm", wtdto.deptNm);
                    map.put("majorNm", wtdto.majorNm);
                    map.put("createDt", wtdto.createDt);

                    listData.add(map);
                }
                // Only the first non-empty page sets up the adapter, pull mode and refresh
                // listener; later pages just add to listData and notify the adapter.
                if (mIsListInited) {
                    mIsListInited = false;
                    mAdapter = new DealAdapter(mActivity, listData);
                    listView = mlistView.getRefreshableView();
                    listView.setAdapter(mAdapter);

                    // 上拉加载更多
                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // At the last page, e.g. page 3 of 3, no request is sent; the
                            // indicator is closed after 1000 ms and a no-more-data message is
                            // shown.
                            if (mCurrentPageNo == mTotalPages) {
                                listView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mlistView.onRefreshComplete();
                                        mActivity.showErrorMsg(mActivity.getResources().getString(R.string.comm_no_more_data));
                                    }
                                }, 1000);
                            } else {
                                // Advances the counter before the request, e.g. from page 1 to 2
                                // of 3; a SYSTEM_ERR reply undoes the step.
                                mCurrentPageNo = mCurrentPageNo + 1;
                                getWorkInfo();
                            }
                        }
                    });
                    mlistView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mlistView.onRefreshComplete();
            } else if (!listData.isEmpty()) {
                mlistView.onRefreshComplete();
            } else {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText(detailDto.noData);
                mlistView.setVisibility(View.GONE);
            }
        } else if (!mIsListInited) {
            // A failed page 2 request, for example, sets the counter back to 1, so the next pull
            // asks for page 2 again; a failed first load changes nothing.
            mCurrentPageNo--;
            mlistView.onRefreshComplete();
        }
    }
}
