/*
 * Loads the list of practice periods from a web service and lets the user pick one for the calling
 * screen. initData sends the school year, department and role as JSON to the getPrcInfo method and
 * runs the request on asyncThreadPool. The response arrives in onResultReceived, which flattens
 * each MSchExtPrcPeriod into a map in mlistData and binds that list to the ListView through
 * CommonFilterAdapter. Tapping a row reads the same map and returns its fields under result code
 * 3. Because mlistData is the one list shared by the adapter and the click handler, row positions
 * match map indexes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 共通实习阶段筛选
 */
public class AT0049CommonFilter extends SchBaseActivity implements AT004xConst {
    private ImageButton         mibAddOrEdit;
    private ImageButton         mibBackOrMenu;
    private TextView            mtvTitle;
    private ListView            mlvCommonFilter;
    private CommonFilterAdapter mAdapter;
    /**
     * Appended to on each getPrcInfo response and never cleared; the adapter holds this same
     * reference rather than its own list.
     */
    private List<Map<String, Object>> mlistData = new ArrayList<>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设置显示内容
        setContentView(R.layout.activity_atcommon_filter);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    public void initData(Bundle savedInstanceState) {
        JSONObject json = new JSONObject();
        setJSONObjectItem(json, "schYearId", getTeaDto().schYear);
        setJSONObjectItem(json, "deptId", getTeaDto().deptId);
        setJSONObjectItem(json, "roleId", super.getRoleId());
        // Service "wt0040", method "getPrcInfo"; the method name comes back as the second argument
        // of onResultReceived and selects the switch branch.
        WebServiceTool wst = new WebServiceTool(this, json, "wt0040", "getPrcInfo");
        wst.setOnResultReceivedListener(this);
        // The request runs off the UI thread. Its answer reaches onResultReceived only because
        // this activity was registered as the listener on the line above, which must happen before
        // execute.
        asyncThreadPool.execute(wst);
    }


    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习阶段");
        mlvCommonFilter = (ListView) findViewById(R.id.lvCommonFilter);
    }

    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // Each value is converted with toString, so every field read here must be non-null
                // in the chosen row.
                returnIntent.putExtra("prcPeriodCtg", mlistData.get(position).get("prcPeriodCtg").toString());
                returnIntent.putExtra("prcPeriodId", mlistData.get(position).get("prcPeriodId").toString());
                // For that one school id, signInRate is always returned as "0" and the stored
                // value is not read.
                if (StringUtil.isEquals(getSchId(), "sziit")) {
                    returnIntent.putExtra("signInRate", "0");
                } else{
                    returnIntent.putExtra("signInRate", mlistData.get(position).get("signInRate").toString());
                }
                // The key weekNo holds the period's prcWeeks value, as stored in onResultReceived.
                returnIntent.putExtra("weekNo", mlistData.get(position).get("weekNo").toString());
                returnIntent.putExtra("termBeginDate", mlistData.get(position).get("termBeginDate").toString());
                returnIntent.putExtra("termEndDate", mlistData.get(position).get("termEndDate").toString());
                setResult(3, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String responseString, String method) {
        // A SYSTEM_ERR response is ignored entirely, so no adapter is set and the list stays
        // blank.
        if (!StringUtil.isEquals(responseString, "SYSTEM_ERR")) {
            switch (method) {
                case "getPrcInfo": {
                    // The anonymous TypeToken subclass keeps the generic element type, so the
                    // response is read as a list of MSchExtPrcPeriod rather than raw objects.
                    List<MSchExtPrcPeriod> prcList = WSHelper.getResData(responseString, new TypeToken<List<MSchExtPrcPeriod>>() {
                    }.getType());
                    // A null or empty result adds no rows, but the adapter is still set below, so
                    // the list shows as empty.
                    if (prcList != null && prcList.size() > 0) {
                        for (MSchExtPrcPeriod prcs : prcList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("prcPeriodCtg", prcs.prcPeriodCtg);
                            map.put("prcPeriodId", prcs.prcPeriodId);
                            map.put("signInRate", prcs.signInRate);
                            map.put("weekNo", prcs.prcWeeks);
                            map.put("termBeginDate", prcs.termBeginDate);
                            map.put("termEndDate", prcs.termEndDate);
                            mlistData.add(map);
                        }
                    }
                    // A new adapter is made for each response, wrapping the shared mlistData.
                    mAdapter = new CommonFilterAdapter(AT0049CommonFilter.this, mlistData);
                    mlvCommonFilter.setAdapter(mAdapter);
                	break;
                }
            }
        }
    }

    private class CommonFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        private CommonFilterAdapter(Context context, List<Map<String, Object>> list) {
            this.context = context;
            this.listData = list;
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
            // Row position doubles as the id; the click handler likewise indexes mlistData by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled rows reuse the ViewHolder kept in the view's tag, so the lookup of
            // tvFilterNm only happens when a row is first inflated.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_atcommon_filter, null);
                mViewHolder.tvFilterNm = (TextView) convertView.findViewById(R.id.tvFilterNm);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the period's prcPeriodCtg text, the same value returned first
            // when the row is tapped.
            mViewHolder.tvFilterNm.setText(listData.get(position).get("prcPeriodCtg").toString());
            return convertView;
        }

        private class ViewHolder {
            private TextView tvFilterNm;
        }
    }
}
