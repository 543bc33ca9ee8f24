/*
 * Lets the user pick a province or a city from a list that a web service returns, and sends the
 * choice back to the calling screen. The "jobAddressKey" extra sets the mode: 1 asks for
 * provinces, and 2 asks for the cities of the province whose id comes in "jobProIntentKey".
 * Replies arrive in onResultReceived, which turns each record into a map with "addressId" and
 * "addressName", adds it to mListData and shows it through ProCityAdapter. Tapping the search
 * field opens CommonSearch, and the text it returns narrows the list into mFilterData. A tap on a
 * row returns its id and name, then closes the screen.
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.ClearEditText;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120CityListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ProvinceListDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所在省市選択画面<br>
 * 
 */

public class WT0120AddProvinceCity extends SchBaseActivity {

    /**
     * Rows from the web service, each a map with "addressId" and "addressName"; created empty once
     * in initData and only ever appended to.
     */
    private List<Map<String, Object>> mListData;

    private ClearEditText mEtProvinceCity;

    private TextView mtvTitle;

    private ImageButton mibAddOrEdit;

    private ImageButton mibBackOrMenu;

    private ListView mListView;

    private ProCityAdapter mAdapter;

    /**
     * Mode from the "jobAddressKey" extra, where 1 is province and 2 is city; the item click and
     * getView parse the extra again and overwrite this value.
     */
    private int mProcityKey = 0;

    private List<Wt0120ProvinceListDto> mProvinceList;

    private List<Wt0120CityListDto> mCityList;

    /**
     * Stays null until the first filterData call; after that it holds only the rows whose names
     * matched the last search.
     */
    private List<Map<String, Object>> mFilterData;

    // 省ID
    private String mAddressIString;

    // 过滤数据标志
    private boolean isFilter = false;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the title on mtvTitle, which
        // initView finds.
        setContentView(R.layout.wt0120_add_province_city);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mListData = new ArrayList<Map<String, Object>>();

        // The extra must be a numeric string, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        mProcityKey = Integer.parseInt(getIntent().getStringExtra("jobAddressKey"));

        // Any value other than 1 or 2 leaves the title unset and sends no request, so the list
        // stays empty.
        switch (mProcityKey) {
        case 1:
            mtvTitle.setText("所在省");
            getProvinceInfo();
            break;
        case 2:
            mtvTitle.setText("所在市");
            mAddressIString = getIntent().getStringExtra("jobProIntentKey");
            getCityInfo();
            break;
        }

    }

    /**
     * 搜索数据
     * 
     * @param search 搜索的地址名
     */
    public void filterData(String search) {
        mFilterData = new ArrayList<Map<String, Object>>();
        // 过滤掉不需要的数据
        String key = search == null ? "" : search.toLowerCase();
        for (int i = 0; i < mListData.size(); i++) {
            // Names containing the search text, ignoring letter case, are kept. An empty search
            // keeps every row, so the full list can be shown again.
            if (mListData.get(i).get("addressName").toString().toLowerCase().contains(key)) {
                mFilterData.add(mListData.get(i));
            }
        }
        // A new adapter over the filtered rows replaces the shown one, so list positions now index
        // into mFilterData.
        mAdapter = new ProCityAdapter(WT0120AddProvinceCity.this, mFilterData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.BLACK);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.listView);
        mEtProvinceCity = (ClearEditText) findViewById(R.id.etProvinceCity);
    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        // Clicks on the search field go to onClick, which opens the search screen instead of
        // editing the text in place.
        mEtProvinceCity.setOnClickListener(this);
        // 给ListView选项添加监听器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));

                // 返回数据
                Intent intent = new Intent();
                // Once a search has run, isFilter stays true, so positions are read from
                // mFilterData, the list the adapter is showing; reading mListData instead would
                // return the wrong row.
                if (isFilter == true) {
                    switch (mProcityKey) {
                    case 1:
                        // The province id goes under "jobCityIntentKey" and its name under
                        // "jobCls2IntentKey", with result code 12. The city case uses
                        // "jobCityTextIntentKey" for the name and result code 13.
                        intent.putExtra("jobCityIntentKey", mFilterData.get(position).get("addressId").toString());
                        intent.putExtra("jobCls2IntentKey", mFilterData.get(position).get("addressName").toString());
                        setResult(12, intent);
                        finish();
                        break;
                    case 2:
                        intent.putExtra("jobCityIntentKey", mFilterData.get(position).get("addressId").toString());
                        intent.putExtra("jobCityTextIntentKey", mFilterData.get(position).get("addressName").toString());
                        setResult(13, intent);
                        finish();
                        break;
                    }
                    return;
                }

                switch (mProcityKey) {
                case 1:
                    intent.putExtra("jobCityIntentKey", mListData.get(position).get("addressId").toString());
                    intent.putExtra("jobCls2IntentKey", mListData.get(position).get("addressName").toString());
                    setResult(12, intent);
                    finish();
                    break;
                case 2:
                    intent.putExtra("jobCityIntentKey", mListData.get(position).get("addressId").toString());
                    intent.putExtra("jobCityTextIntentKey", mListData.get(position).get("addressName").toString());
                    setResult(13, intent);
                    finish();
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.etProvinceCity:
            Intent intent = new Intent(WT0120AddProvinceCity.this, CommonSearch.class);
            // The search screen's reply comes back through onActivityResult; only its result code
            // is checked there, not this request code 1013.
            startActivityForResult(intent, 1013);
            break;
        }
    }

    /**
     * 取得省信息
     */
    private void getProvinceInfo() {
        // Web服务引数
        JSONObject obj = new JSONObject();

        // Web服务返回临时对象
        WebServiceTool mWebServiceTool = new WebServiceTool(this, obj, "ws0030", "getProvinceInfo");
        // Registering this activity as the listener routes the reply, with its method name
        // "getProvinceInfo", to onResultReceived; the request itself runs on asyncThreadPool.
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * 取得市信息
     */
    private void getCityInfo() {
        // Web服务引数
        JSONObject jSON = new JSONObject();
        // 所在省
        setJSONObjectItem(jSON, "provinceId", mAddressIString);
        // Web服务返回临时对象
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jSON, "ws0030", "getCityInfo");
        // The reply carries the method name "getCityInfo", which onResultReceived uses to parse it
        // as a city list.
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data applies a search. The text is used to filter, then shown in
        // the field, for example "guang" keeps every name that contains it in any letter case.
        if (data != null) {
            switch (resultCode) {
            case 1:
                filterData(data.getStringExtra("FT-XIAOQI_WS"));
                isFilter = true;
                mEtProvinceCity.setText(data.getStringExtra("FT-XIAOQI_WS"));
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // 如果出现系统错误，不继续执行。
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // On a system error the method returns before any adapter is set, so the list keeps
            // whatever it showed before.
            return;
        }

        if (method != null) {
            switch (method) {
            case "getProvinceInfo":
                Type collectionType = new TypeToken<List<Wt0120ProvinceListDto>>() {
                }.getType();
                mProvinceList = WSHelper.getResData(result, collectionType);
                // An empty or unparsed reply skips the loop, but the adapter below is still reset
                // over mListData as it stands.
                if (mProvinceList == null || 0 == mProvinceList.size()) {
                    break;
                }
                for (Wt0120ProvinceListDto resDto : mProvinceList) {
                    Map<String, Object> addressMap = new HashMap<String, Object>();
                    // Province records are mapped to the same two keys as city records, so the
                    // adapter, the filter and the click handler work the same in both modes.
                    addressMap.put("addressId", resDto.provinceId);
                    addressMap.put("addressName", resDto.province);
                    mListData.add(addressMap);
                }
                break;
            case "getCityInfo":
                Type collectionType1 = new TypeToken<List<Wt0120CityListDto>>() {
                }.getType();
                mCityList = WSHelper.getResData(result, collectionType1);
                if (mCityList == null || 0 == mCityList.size()) {
                    break;
                }
                for (Wt0120CityListDto resDto : mCityList) {
                    Map<String, Object> addressMap = new HashMap<String, Object>();
                    addressMap.put("addressId", resDto.cityId);
                    addressMap.put("addressName", resDto.city);
                    mListData.add(addressMap);
                }
                break;
            }
            // Runs for any non-null method name, even one matching neither case, and shows the
            // full mListData rather than any filtered rows.
            mAdapter = new ProCityAdapter(WT0120AddProvinceCity.this, mListData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Shows the "addressName" of each map in the list it was given. That list is either mListData
     * or mFilterData, and it is never copied.
     */
    private class ProCityAdapter extends BaseAdapter {

        private Context context;

        private List<Map<String, Object>> listData;

        private ViewHolder viewHolder;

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
            // The row position doubles as the id; the click handler reads rows by position, not by
            // this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflates a row only when the ListView has none to recycle, and keeps its
                // TextView in a ViewHolder tag so recycled rows skip findViewById.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wt0120pc_common, null);
                viewHolder = new ViewHolder();
                viewHolder.tvCommon = (TextView) convertView.findViewById(R.id.tvCommon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Parses the intent extra again on every row and writes the result into the outer
            // activity's mProcityKey.
            mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));

            // Both modes show the same field. For any other key the recycled row keeps its old
            // text.
            switch (mProcityKey) {
            case 1:
                viewHolder.tvCommon.setText(listData.get(position).get("addressName").toString());
                break;
            case 2:
                viewHolder.tvCommon.setText(listData.get(position).get("addressName").toString());
                break;
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tvCommon;

        }
    }
}
