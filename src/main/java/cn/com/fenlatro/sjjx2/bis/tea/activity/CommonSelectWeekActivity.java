/*
 * Lets the user pick one attendance week of a practice period. initData calls
 * getExtPrcPeriodWeeks, which sends the "prcPeriodId" extra to the "getExtPrcPeriodWeeks" service
 * on asyncThreadPool. onResultReceived turns each Wt0040TermWeeksDto into a map with weekNo,
 * beginDate and endDate, replaces mlistData with them and binds ReturnAdapter. Tapping a row looks
 * up that position in mlistData and returns its weekNo under "weekNo" with result code 1.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040TermWeeksDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 选择考勤周
 */
public class CommonSelectWeekActivity extends SchBaseActivity implements AC008xConst {

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private PullToRefreshListView mlvReturn;
    private ListView mListView;
    private ReturnAdapter mAdapter;
    private boolean mIsListInited;
    private TextView mtvNoData;
    private TextView mtvAddMarkers;
    private LinearLayout mllAddMarkers;
    private ImageButton mibAddOrEdit;

    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;

    /**
     * Replaced as a whole by each reply; the item click handler reads from it by the tapped
     * position.
     */
    private List<Map<String, String>> mlistData = new ArrayList<Map<String, String>>();
    private JSONObject mparam = new JSONObject();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Reuses the marker list layout; initView hides its add-marker parts and the add/edit
        // button.
        setContentView(R.layout.activity_common_marker);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;

        getExtPrcPeriodWeeks();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("选择考勤周");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mlvReturn = (PullToRefreshListView) findViewById(R.id.lvReturn);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mtvAddMarkers = (TextView) findViewById(R.id.tvAddMarkers);
        mtvAddMarkers.setVisibility(View.GONE);

        mllAddMarkers = (LinearLayout) findViewById(R.id.llAddMarkers);
        mllAddMarkers.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes straight into mlistData to find the week.
                String weekNo = mlistData.get(i).get("weekNo");

                Intent resultIntent = new Intent();
                resultIntent.putExtra("weekNo", weekNo);
                // The result is set before onBackPressed so that it goes back with the closing
                // screen; the code is 1, not RESULT_OK.
                setResult(1, resultIntent);
                onBackPressed();
            }
        });
    }

    private void getExtPrcPeriodWeeks() {
        // A fresh body is built on each call, so mparam is not used for this request.
        JSONObject param2 = new JSONObject();

        // A missing extra gives null, which is sent as is.
        String prcPeriodId = getIntent().getStringExtra("prcPeriodId");
        super.setJSONObjectItem(param2, "prcPeriodId", prcPeriodId);

        WebServiceTool mWebServiceTool = new WebServiceTool(CommonSelectWeekActivity.this,
                param2, "wt0040",
                "getExtPrcPeriodWeeks");
        mWebServiceTool
                .setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    /**
     * @param result
     * @param action
     * @Function: void
     * @Description: 返回结果处理
     */
    @Override
    public void onResultReceived(String result, String action) {
        if (action == null) {
            return;
        }
        // Only "SYSTEM_ERR" is filtered here; any other reply goes on to parsing.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (action) {
            case "getExtPrcPeriodWeeks":
                List<Wt0040TermWeeksDto> list = WSHelper.getResData(result,
                        new TypeToken<List<Wt0040TermWeeksDto>>() {
                        }.getType());

                List<Map<String, String>> listData = new ArrayList<>();
                // List order from the service is kept, so row i is the i-th week returned.
                for (int i = 0; i < list.size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("beginDate", list.get(i).beginDate);
                    // weekNo is turned into a string so that every value in the map is a String.
                    String weekNo = list.get(i).weekNo.toString();
                    map.put("weekNo", weekNo);
                    map.put("endDate", list.get(i).endDate);
                    listData.add(map);
                }


                mlistData = listData;
                mAdapter = new ReturnAdapter(CommonSelectWeekActivity.this, mlistData);
                // The adapter is set on both the pull-to-refresh wrapper and its inner ListView,
                // so both show the same list.
                mlvReturn.setAdapter(mAdapter);

                mListView = mlvReturn.getRefreshableView();
                mListView.setAdapter(mAdapter);
                // Pulling is turned off because one call loads every week and there is no paging.
                mlvReturn.setMode(PullToRefreshBase.Mode.DISABLED);
                mAdapter.notifyDataSetChanged();
                // Ends any refresh indicator still showing on the list.
                mlvReturn.onRefreshComplete();
                break;
        }
    }

    /**
     * @description 考勤周列表Adapter设置
     */
    private class ReturnAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, String>> listData;

        public ReturnAdapter(Context context, List<Map<String, String>> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            ViewHolder holder;

            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_common_marker, null);

                holder = new ViewHolder();
                holder.tvMarker = (TextView) contentView.findViewById(R.id.tvMarker);

                holder.tvDel = (TextView) contentView.findViewById(R.id.tvDel);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            // Hidden on every bind, because a recycled row could come from a layout where it is
            // visible.
            holder.tvDel.setVisibility(View.GONE);

            // 周次及日期范围
            String wordDate = StringUtil.getJoinString("第", listData.get(i).get("weekNo"),
                    "周", "(", listData.get(i).get("beginDate"),
                    "~", listData.get(i).get("endDate"), ")");

            holder.tvMarker.setText(wordDate);

            return contentView;
        }

        private class ViewHolder {
            private TextView tvMarker;
            private TextView tvDel;

        }
    }
}
