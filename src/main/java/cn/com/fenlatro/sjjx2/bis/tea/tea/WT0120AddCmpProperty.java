/*
 * Shows a pick list of one company attribute (type, scale or industry) and hands the chosen code
 * and label back to the screen that started it. The "jobAddressKey" intent extra, parsed as 3, 4
 * or 5, picks both the title and which ws0040 method is called. The asynchronous reply is turned
 * into id/name maps in mListData and bound through ProCityAdapter. A tap on a row reads the same
 * extra again and finishes with result code 14, 15 or 16. The result carries the row's code under
 * "jobProIntentKey" and its label under "jobProTextIntentKey". initView must run before initData,
 * since initData writes to the title view.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MCode;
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
 * 类描述:选择企业属性画面
 */
public class WT0120AddCmpProperty extends SchBaseActivity {

    // 标题
    private TextView mtvTitle;
    // 返回/菜单
    private ImageButton mibBackOrMenu;
    // 添加/编辑
    private ImageButton mibAddOrEdit;

    // listview
    private ListView mListView;
    // list数据
    private List<Map<String, Object>> mListData;
    // 过滤list数据
    private List<Map<String, Object>> mFilterData;
    // 适配器
    private ProCityAdapter mAdapter;
    // 选择类别（3:企业类型 4:规模 5:行业类别）
    private int mProcityKey = 0;
    // 智能匹配用输入框
    private String mAddressIString ;
    // 职位地点
    String JOB_ADD_KEY = "jobAddressKey" ;
    // intent传递ID
    String ADDRESS_ID = "addressId" ;
    // intent传递名字
    String ADDRESS_NAME = "addressName" ;
    // intent传递职位地点
    String JOB_PRO_INTENT_KEY = "jobProIntentKey" ;
    // intent传递名称
    String JOB_PRO_TEXT_INTENT_KEY = "jobProTextIntentKey" ;

    /**
     * Views are looked up first because initData writes the title and setOnClickListener attaches
     * to the back button and list; calling them in another order would dereference null fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.at0120_add_cmp_property);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onResultReceived only appends to this list, and the adapter built there holds the same
        // reference, so the rows shown are exactly those added after this point.
        mListData = new ArrayList<>();

        String provinceCity = getIntent().getStringExtra(JOB_ADD_KEY) ;
        // parseInt throws NumberFormatException if the extra is missing or not numeric, so callers
        // must pass "3", "4" or "5" as a string; for example, WT0120AddEnterprise passes "4" for
        // scale.
        mProcityKey = Integer.parseInt(provinceCity);

        // Any key other than 3, 4 or 5 sets no title and sends no request, so the list stays empty
        // and no adapter is ever attached.
        switch(mProcityKey) {
            case 3:
                mtvTitle.setText("选择企业类型");
                getCmpKind();
                break;
            case 4:
                mtvTitle.setText("选择规模");
                getCmpScale();
                break;
            case 5:
                mtvTitle.setText("选择行业类别");
                getCmpIndustry();
                break;
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.BLACK);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The shared title bar shows only the back button here; add/edit is hidden because this
        // screen only selects.
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 编辑框
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        // listview
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnClickListener() {
        // The back button is routed to this activity's onClick.
        mibBackOrMenu.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The key is parsed again from the launching intent rather than read from the
                // field, giving the same value initData used.
                String provinceCity = getActivity().getIntent().getStringExtra("jobAddressKey");
                mProcityKey = Integer.parseInt(provinceCity);

                Intent intent = new Intent();

                // The result code tells the caller which attribute was chosen: 14 type, 15 scale,
                // 16 industry, the codes WT0120AddEnterprise switches on. Example: tapping row 2
                // of the scale list returns code 15 with that row's subCd and subNm, then closes
                // this screen.
                switch (mProcityKey) {
                    case 3:
                        // 接收企业类型
                        intent.putExtra(JOB_PRO_INTENT_KEY, mListData.get(position).get(ADDRESS_ID).toString());
                        // 接收企业类型文字
                        intent.putExtra(JOB_PRO_TEXT_INTENT_KEY, mListData.get(position).get(ADDRESS_NAME).toString());
                        setResult(14, intent);
                        finish();
                        break;
                    case 4:
                        // 接收规模ID
                        intent.putExtra(JOB_PRO_INTENT_KEY, mListData.get(position).get(ADDRESS_ID).toString());
                        // 接收规模
                        intent.putExtra(JOB_PRO_TEXT_INTENT_KEY, mListData.get(position).get(ADDRESS_NAME).toString());
                        setResult(15, intent);
                        finish();
                        break;
                    case 5:
                        // 接收行业类别ID
                        intent.putExtra(JOB_PRO_INTENT_KEY, mListData.get(position).get(ADDRESS_ID).toString());
                        // 接收行业类别
                        intent.putExtra(JOB_PRO_TEXT_INTENT_KEY, mListData.get(position).get(ADDRESS_NAME).toString());
                        setResult(16, intent);
                        finish();
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it acts like the system back key and returns no result
        // data.
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    /**
     * 获取公司类型
     */
    private void getCmpKind() {
        JSONObject jso = new JSONObject();
        // An empty JSON object is sent since the lookup takes no parameters; the method name given
        // here is the value onResultReceived switches on to parse the reply.
        WebServiceTool wst = new WebServiceTool(this, jso, "ws0040", "getCmpKind");
        // The reply comes back to this activity through onResultReceived.
        wst.setOnResultReceivedListener(this);
        // 执行异步线程
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取规模
     */
    private void getCmpScale() {
        JSONObject jso = new JSONObject();
        // Same request shape as getCmpKind; only the method name differs, which selects the
        // "getCmpScale" branch.
        WebServiceTool wst = new WebServiceTool(this, jso, "ws0040", "getCmpScale");
        wst.setOnResultReceivedListener(this);
        // 执行异步线程
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取行业类别
     */
    private void getCmpIndustry() {
        JSONObject jso = new JSONObject();
        // Same request shape again; "getCmpIndustry" selects the industry branch of
        // onResultReceived.
        WebServiceTool wst = new WebServiceTool(this, jso, "ws0040", "getCmpIndustry");
        wst.setOnResultReceivedListener(this);
        // 执行异步线程
        asyncThreadPool.execute(wst);
    }


    @Override
    public void onResultReceived(String result, String methodName) {
        // A "SYSTEM_ERR" result or a null method name skips both parsing and adapter creation,
        // leaving the list unbound.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR") && methodName != null) {
            switch (methodName) {
                case "getCmpKind":
                    // The JSON reply is decoded into a list of MCode; a null or empty list adds no
                    // rows, but the adapter below is still attached.
                    List<MCode> lstcmpKind = WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());

                    // 别表信息
                    if (lstcmpKind != null && lstcmpKind.size() != 0) {

                        // 将数据保存到地图中
                        for (MCode proCity : lstcmpKind) {
                            Map<String, Object> proCityMap = new HashMap<String, Object>();

                            // Each row maps ADDRESS_ID to the code and ADDRESS_NAME to the label;
                            // the click handler and adapter read these back with toString(), so
                            // both values must be non-null.
                            proCityMap.put(ADDRESS_ID, proCity.subCd);
                            proCityMap.put(ADDRESS_NAME, proCity.subNm);

                            mListData.add(proCityMap);
                        }

                    }

                    break;
                case "getCmpScale":
                    List<MCode> lstcmpScale = WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());

                    // 别表信息
                    if (lstcmpScale != null && lstcmpScale.size() != 0) {

                        for (MCode proCity : lstcmpScale) {
                            Map<String, Object> proCityMap = new HashMap<String, Object>();

                            proCityMap.put(ADDRESS_ID, proCity.subCd);
                            proCityMap.put(ADDRESS_NAME, proCity.subNm);

                            mListData.add(proCityMap);
                        }

                    }

                    break;
                case "getCmpIndustry":
                    List<MCode> lstcmpIndustry = WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());

                    // 别表信息
                    if (lstcmpIndustry != null && lstcmpIndustry.size() != 0) {

                        for (MCode cmpInd : lstcmpIndustry) {
                            Map<String, Object> cmpIndustryMap = new HashMap<String, Object>();

                            cmpIndustryMap.put(ADDRESS_ID, cmpInd.subCd);
                            cmpIndustryMap.put(ADDRESS_NAME, cmpInd.subNm);

                            mListData.add(cmpIndustryMap);
                        }

                    }

                    break;
            }

            // A new adapter is built after every reply and is given mListData itself, so it sees
            // every row appended so far.
            mAdapter = new ProCityAdapter(this, mListData);
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * 自定义适配器
     */
    private class ProCityAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        private ProCityAdapter(Context context, List<Map<String, Object>> listData) {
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
            // The row position doubles as the item id; rows carry no other id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the tag, skipping inflation and the
            // findViewById lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_as0071_common, null);
                holder = new ViewHolder();
                holder.tvCommon = (TextView) convertView.findViewById(R.id.tvCommon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The key is re-parsed from the intent on every bind; all three cases below show the
            // row's name, so the switch only limits binding to keys 3 to 5.
            String provinceCity = getActivity().getIntent().getStringExtra(JOB_ADD_KEY);
            mProcityKey = Integer.parseInt(provinceCity);

            switch (mProcityKey) {
                case 3:
                    holder.tvCommon.setText(listData.get(position).get(ADDRESS_NAME).toString());
                    break;
                case 4:
                    holder.tvCommon.setText(listData.get(position).get(ADDRESS_NAME).toString());
                    break;
                case 5:
                    holder.tvCommon.setText(listData.get(position).get(ADDRESS_NAME).toString());
                    break;
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tvCommon;
        }
    }

}
