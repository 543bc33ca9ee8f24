/*
 * Lists the daily, weekly and monthly reports cached in the local database for the current
 * student, found by school id and in-school id. getReportCache reads the rows through RptDBUtil
 * into mrptList and copies them into mListData, the row maps bound to a SimpleAdapter subclass.
 * mrptList and mListData are kept in the same order, so a list position indexes both. Tapping a
 * row loads AS0051 by class name and passes a bundle that depends on the report kind. When that
 * screen returns, onActivityResult clears both lists and rebuilds the adapter from the database.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC007xConst;
import cn.com.fenlatro.sjjx2.bis.tea.rptdbutil.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.tea.rptdbutil.RptInfo;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AC0070:本地缓存的日报、周报、月报一览 */
public class AC0070 extends SchBaseActivity implements AC007xConst {
	/**
	 * Created whenever mIsListInited is true; on later loads it is only notified.
	 */
	private ReportCacheAdapter  myAdapter;

	private ListView    mlvMyReportCache;
	private TextView    mtvNoData;

	private TextView    mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;

  /**
   * One map per cached report, in mrptList order, with keys "date", "reprotContent" and
   * "reprotType" matching the adapter's from array.
   */
  private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();

    /**
     * True means the next getReportCache builds and sets a new adapter instead of notifying the
     * old one.
     */
    private boolean mIsListInited;
    private RptDBUtil mrptDBUtil;
    /**
     * Source read by position in both the click handler and getView, so it must match mListData
     * row for row.
     */
    private List<RptInfo> mrptList = new ArrayList<RptInfo>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0070);

        // 初始化View
        initView(savedInstanceState);

        // 初始化数据
        initData(savedInstanceState);

        // 设置事件监听
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 设置页签
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.report_cache));
        // 设置菜单按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        // 数据列表
        mlvMyReportCache = (ListView) findViewById(R.id.lvMyReportCache);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before loading so the first call builds the adapter.
        mIsListInited = true;
        getReportCache();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvMyReportCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Kind "1" sends prcKbn "1" and rptDate set to the stored detail, with request
                // code 5.
                if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "1")) { // 日报
                    try {
                        // The target is resolved by name at runtime; if the class is missing, a
                        // "SYSTEM_ERR" toast appears instead.
                        Class<?> cl = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.AS0051");
                        Intent intent = new Intent(AC0070.this, cl);

                        Bundle bundle = new Bundle();
                        bundle.putString("prcKbn", "1");
                        bundle.putString("rptDate", mrptList.get(position).getRptDetail());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 5);
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                } else if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "2")) {// 周报
                    try {
                        Class<?> cl = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.AS0051");
                        Intent intent = new Intent(AC0070.this, cl);

                        Bundle bundle = new Bundle();
                        bundle.putString("prcKbn", "2");
                        bundle.putString("beginTime", mrptList.get(position).getBeginDate());
                        bundle.putString("endTime", mrptList.get(position).getEndDate());
                        // Strips "第" and "周" so the week is a bare number: "第12周" becomes "12",
                        // and "12" stays unchanged.
                        bundle.putString("spinnerWeek", mrptList.get(position).getRptDetail().replace("第", "").replace("周", ""));
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 6);
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                } else if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "3")) { // 月报
                    try {
                        Class<?> cl = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.AS0051");
                        Intent intent = new Intent(AC0070.this, cl);

                        Bundle bundle = new Bundle();
                        bundle.putString("prcKbn", "3");
                        bundle.putString("prcMonth", mrptList.get(position).getRptDetail());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 7);
                    } catch (ClassNotFoundException e) {
                        Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * 从数据库获取报告缓存
     *
     */
    private void getReportCache() {
    	
    	
        mrptDBUtil = new RptDBUtil(this);
        final UserStuDto stuDto = super.getStuDto();
        // Reports are looked up by the student's schId and inSchId.
        final RptInfo rptInfo = new RptInfo(stuDto.schId, stuDto.inSchId);
        // Replaces mrptList with the query result. A null or empty result leads to the no-data
        // branch.
        mrptList = mrptDBUtil.getInfos(rptInfo);

        if (mrptList != null && mrptList.size() > 0) {

            mtvNoData.setVisibility(View.GONE);
            mlvMyReportCache.setVisibility(View.VISIBLE);

            Map<String, Object> eachDataMap;

            for (RptInfo tmpRpt : mrptList) {
                eachDataMap = new HashMap<String, Object>();
                eachDataMap.put("date", tmpRpt.getRptDetail());
                eachDataMap.put("reprotContent", tmpRpt.getRptContent());
                eachDataMap.put("reprotType", tmpRpt.getRptKbn());

                // Rows are appended, so a reload must clear mListData first or rows would repeat;
                // onActivityResult does this.
                mListData.add(eachDataMap);
            }

            if (mIsListInited) {
                mIsListInited = false;
                // The adapter holds the mListData list itself, so later notifyDataSetChanged calls
                // see rows added to that same list.
                myAdapter = new ReportCacheAdapter(this, mListData, R.layout.item_ac0070, new String[] {
                        "date", "reprotContent", "reprotType" }, new int[] {
                        R.id.tvDate, R.id.tvReportContent, R.id.tvReportType });
                mlvMyReportCache.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        } else {
            // Shows "暂无数据" and hides the list when no reports are cached.
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            mlvMyReportCache.setVisibility(View.GONE);
        }
    }

    /**
     * No web service call is made here, so replies are ignored.
     */
    @Override
    public void onResultReceived(String result, String methodName) {

    }

    /**
     * Adds a report-kind label and weekly formatting on top of the plain key-to-view binding.
     */
    private class ReportCacheAdapter extends SimpleAdapter {
        public ReportCacheAdapter(Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tvReportType = (TextView) view.findViewById(R.id.tvReportType);
            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);

            // Reads the kind from mrptList at the same position, relying on its order matching the
            // adapter's rows.
            if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "1")) {
                tvReportType.setText("日报");
            } else if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "2")) {
                // Weekly rows show the stored detail wrapped as "第", detail, "周", so "12" displays
                // as "第12周" and replaces the bound date text.
                tvDate.setText(StringUtil.getJoinString("第", mrptList.get(position).getRptDetail(), "周"));
                tvReportType.setText("周报");
            } else if (StringUtil.isEquals(mrptList.get(position).getRptKbn(), "3")) {
                tvReportType.setText("月报");
            }
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every return, whatever the request or result code. It resets mIsListInited so
        // the reload builds a fresh adapter.
        mIsListInited = true;
        mrptDBUtil = null;
        // Both lists are emptied and the old adapter notified, so the list shows no stale rows
        // before getReportCache refills it.
        mListData.clear();
        if (null!=mrptList&&mrptList.size()>0) {
			mrptList.clear();
		}
        if (null!=myAdapter) {
			myAdapter.notifyDataSetChanged();
		}
        getReportCache();

    }
}
