/*
 * Shows the majors returned by the "wt0090" action "getMajorInfo" for the "academy" extra and lets
 * the user pick exactly one. The "major" extra seeds mStrFilter, which marks the currently chosen
 * row. Tapping a row stores its code there and returns it as "major", with its displayed name as
 * "majorText", under result code KBN_MAJOR, then finishes. MajorAdapter and the item listener are
 * attached only after a non-empty list has arrived.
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
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT009xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0090.Wt0090MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AT009xChooseMajor extends SchBaseActivity implements
                                                      AT009xConst, AdapterView.OnItemClickListener {

    private ListView mlvMajor;//AT0090.0     专业列表
    private ImageButton mibBackOrMenu;//AT0090.0  返回键
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;//AT0090.0  标题
    private MajorAdapter mAdpter;
    private List<Wt0090MCodeDto> mMajorList;
    /**
     * Result intent; carries "major" and "majorText" back to the caller.
     */
    Intent mIntent = new Intent();
    /**
     * Code of the chosen major. It starts as the "major" extra and may be null or empty, and
     * MajorAdapter then ticks a row whose code is also empty.
     */
    private String mStrFilter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0090_choose_major);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden but keeps its space in the layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvMajor = (ListView) findViewById(R.id.lvMajor);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("专业");
        String academy = getIntent().getStringExtra("academy");
        mStrFilter = getIntent().getStringExtra("major");
        JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject, "KEY_FILTER_ACADEMY", academy);
        WebServiceTool wst = new WebServiceTool(this, jsonObject, "wt0090", "getMajorInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        // Only the back button is registered, so onClick handles no other id.
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ImageView ivAT0090Major = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0090MajorNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0090Major = (TextView) view.findViewById(R.id.tvAT009xNm);
        // Ticks the tapped row at once; getView later keeps or clears each row's tick from
        // mStrFilter.
        ivAT0090Major.setVisibility(View.VISIBLE);
        mStrFilter = tvAT0090MajorNo.getText().toString();
        // Redraws the ticks against the new mStrFilter, so only the picked row stays marked before
        // the screen closes.
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra("major", mStrFilter);
        // majorText is the name shown in the row's tvAT009xNm, not a value looked up in
        // mMajorList.
        mIntent.putExtra("majorText", tvAT0090Major.getText().toString());
        setResult(StartActivityForResult.KBN_MAJOR, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String actionName) {
        if (actionName == null) {
            return;
        }
        switch (actionName) {
            case "getMajorInfo":
                // On "SYSTEM_ERR" the list gets no adapter or click listener.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    break;
                }
                mMajorList = WSHelper.getResData(result, new TypeToken<List<Wt0090MCodeDto>>() {
                }.getType());
                // A null or empty list also leaves no adapter, so MajorAdapter never runs with a
                // null mMajorList.
                if (mMajorList != null && mMajorList.size() != 0) {
                    mAdpter = new MajorAdapter();
                    mlvMajor.setAdapter(mAdpter);
                    mlvMajor.setOnItemClickListener(this);
                }
                break;
        }
    }

    //专业listadapter
    private class MajorAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mMajorList.size();
        }

        @Override
        public Object getItem(int position) {

            return mMajorList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            if (convertView == null) {
                LayoutInflater layout = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layout.inflate(R.layout.item_at009x_choose, null);

                viewCache = new ViewCache();
                //赋值
                viewCache.tvAT0090Major = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0090MajorNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0090Major = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            if (position < mMajorList.size()) {
                viewCache.tvAT0090Major.setText(mMajorList.get(position).subNm);
                viewCache.tvAT0090MajorNo.setText(mMajorList.get(position).subCd);
                //赋值打勾
                if (StringUtil.isEquals(mStrFilter, mMajorList.get(position).subCd)) {
                    viewCache.ivAT0090Major.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mMajorList.get(position).subCd) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0090Major.setVisibility(View.VISIBLE);
                } else {
                    viewCache.ivAT0090Major.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds one row's views in its tag so recycled rows skip findViewById.
         */
        public final class ViewCache {

            public TextView tvAT0090Major;
            public TextView tvAT0090MajorNo;
            public ImageView ivAT0090Major;
        }
    }
}
