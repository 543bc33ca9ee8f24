/*
 * Lets the user pick a practice period and returns it to the caller. initData reads the currently
 * selected prcPeriodId from the intent and requests getPrcInfo from wt0040 with the teacher's
 * school year, department, role and year-term id. The reply becomes a list of maps that starts
 * with a fixed unrestricted row. A check mark appears beside the row whose id matches the one
 * passed in. Tapping a row returns its five fields with result code 3 and closes the screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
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
 * 功能模块：评语专用实习阶段FilterActivity页面
 */
public class ATCommonFilter extends SchBaseActivity implements AT004xConst {
    private ListView mlvCommonFilter;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private CommonFilterAdapter mAdapter;
    /**
     * The id passed in by the caller; getView uses it only to choose which row shows the check
     * mark.
     */
    private String mprcPeriodId;
    /**
     * Each map holds the keys prcPeriodCtg, prcPeriodId, signInRate, termBeginDate and
     * termEndDate; the click handler calls toString on each, so each key needs a non-null value.
     */
    private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atcommon_filter);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE, rather than GONE, hides the button but keeps its space in the header layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习阶段");
        mlvCommonFilter = (ListView) findViewById(R.id.lvCommonFilter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 接收Intent数据
        mprcPeriodId = getIntent().getStringExtra("prcPeriodId");

        // 获取当前学年学期的实习阶段
        JSONObject wrapData = new JSONObject();
        setJSONObjectItem(wrapData, "schYearId",
                super.getTeaDto().schYear);
        setJSONObjectItem(wrapData, "deptId",
                super.getTeaDto().deptId);
        setJSONObjectItem(wrapData, "roleId", super.getRoleId());
        // Joined as schYear + "-" + termId; for example, schYear "S1" and termId "2" give "S1-2".
        setJSONObjectItem(wrapData, "schYearTermId",
                super.getTeaDto().schYear + "-" + super.getTeaDto().termId);
        WebServiceTool webServiceTool = new WebServiceTool(this,
                wrapData, "wt0040", "getPrcInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvCommonFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Returns the clicked row's five values as strings under the same key names;
                // callers must check for result code 3, not RESULT_OK.
                Intent i = new Intent();
                i.putExtra("prcPeriodCtg",
                        mlistData.get(position).get("prcPeriodCtg").toString());
                i.putExtra("prcPeriodId", mlistData.get(position)
                        .get("prcPeriodId").toString());
                i.putExtra("signInRate",
                        mlistData.get(position).get("signInRate").toString());
                i.putExtra("termBeginDate", mlistData.get(position)
                        .get("termBeginDate").toString());
                i.putExtra("termEndDate",
                        mlistData.get(position).get("termEndDate").toString());
                setResult(3, i);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String result, String functionName) {
        // Only the "SYSTEM_ERR" marker stops handling here; functionName goes straight to the
        // switch.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (functionName) {
        case "getPrcInfo":
            List<MSchExtPrcPeriod> list = WSHelper.getResData(result,
                    new TypeToken<List<MSchExtPrcPeriod>>() {
                    }.getType());
            // 添加默认筛选条件
            Map<String, Object> nullmap = new HashMap<String, Object>();
            // The default row has an empty id, a fixed start date and today's date as the end, so
            // choosing it returns an unrestricted date range.
            nullmap.put("prcPeriodCtg", "不限");
            nullmap.put("prcPeriodId", "");
            nullmap.put("signInRate", "");
            nullmap.put("termBeginDate", "20160101");
            nullmap.put("termEndDate", DateUtil.getNowYYYYMMDD());
            // The default row is added before the server rows, so it is always at position 0, even
            // when the reply is empty or cannot be parsed.
            mlistData.add(nullmap);
            if (list != null && list.size() > 0) {
                for (MSchExtPrcPeriod item : list) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("prcPeriodCtg", item.prcPeriodCtg);
                    map.put("prcPeriodId", item.prcPeriodId);
                    // An empty signInRate, as StringUtil judges it, is stored as "", so the click
                    // handler's toString gets a string instead of the original value.
                    if (StringUtil.isEmpty(item.signInRate)) {
                        map.put("signInRate", "");
                    } else {
                        map.put("signInRate", item.signInRate);
                    }
                    map.put("termBeginDate", item.termBeginDate);
                    map.put("termEndDate", item.termEndDate);
                    mlistData.add(map);
                }
            }
            // The adapter shares mlistData, so the row the click handler reads at a position is
            // the same row the list shows there.
            mAdapter = new CommonFilterAdapter(this, mlistData);
            mlvCommonFilter.setAdapter(mAdapter);
            break;
        }
    }

    private class CommonFilterAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        private CommonFilterAdapter(Context context,
                List<Map<String, Object>> list) {
            this.context = context;
            this.listData = list;
        }

        @Override
        public int getCount() {
            // No null check is needed here, because listData is always mlistData, which starts as
            // a non-null list.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_atcommon_filter, null);
                holder = new ViewHolder();
                holder.tvFilterNm = (TextView) convertView
                        .findViewById(R.id.tvFilterNm);
                holder.ivTrue = (ImageView) convertView
                        .findViewById(R.id.ivTrue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvFilterNm.setText(listData.get(position).get("prcPeriodCtg")
                    .toString());
            // Both branches set the check mark's visibility because row views are recycled;
            // without the GONE branch a reused row could keep the mark from another period.
            if (StringUtil.isEquals(mprcPeriodId, listData.get(position)
                    .get("prcPeriodId").toString())) {
                holder.ivTrue.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrue.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvFilterNm;
            private ImageView ivTrue;
        }
    }
}
