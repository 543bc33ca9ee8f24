/*
 * Shows a pick list and returns the tapped entry to the caller. The intent's "commoncode" extra
 * selects the content: only code 3 fills the list from the period records in the "prcperIodList"
 * extra and sets the title, and any other code leaves the list empty. initView must run before
 * initData, because initData writes the title and attaches the adapter to the list view. Tapping a
 * row returns its period id, category, start date and end date with result code 3 and closes the
 * screen.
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.ExtPrcPeriodDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 实习阶段选择
 * </p>
 */
public class WT0120Common extends SchBaseActivity implements AT004xConst,AT0120xConst {

    private ImageButton mibAddOrEdit;
    private TextView tvSubmit;

    private ListView mlistView;
    /**
     * One map per period with the keys prcPeriodId, prcPeriodCtg, beginTime and endTime, shared by
     * reference with the adapter.
     */
    private List<Map<String, Object>> mlistData;
    private CommonAdapter mAdapter;
    /**
     * Parsed from "commoncode" in initData, and parsed again on every click and every row bind.
     */
    private int mComkey;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 画面设定
        setContentView(R.layout.activity_wt0120_common);
        // 画面初始化
        initView(savedInstanceState);
        // 初始化参数
        initData(savedInstanceState);

        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mlistData = new ArrayList<>();
        // Integer.parseInt throws on a null or non-numeric extra, so "commoncode" has to carry a
        // decimal integer string.
        mComkey = Integer.parseInt(getIntent().getStringExtra("commoncode"));
        if (mComkey == 3) {
            mtvTitle.setText("实习阶段选择");
            // 实习阶段
            List<ExtPrcPeriodDto> mPrcPeriodDtoList = (List<ExtPrcPeriodDto>) getIntent().getSerializableExtra("prcperIodList");
            // termBeginDate and termEndDate are stored under beginTime and endTime, the keys
            // onItemClick reads back.
            for (ExtPrcPeriodDto termsDto : mPrcPeriodDtoList) {
                Map<String, Object> map = new HashMap<>();
                map.put("prcPeriodId", termsDto.prcPeriodId);
                map.put("prcPeriodCtg", termsDto.prcPeriodCtg);
                map.put("beginTime", termsDto.termBeginDate);
                map.put("endTime", termsDto.termEndDate);
                mlistData.add(map);
            }
        }
        // The adapter is attached even when the code is not 3, which shows an empty list.
        mAdapter = new CommonAdapter(this, mlistData);
        mlistView.setAdapter(mAdapter);

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(0xff000000);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mlistView = (ListView) findViewById(R.id.listView);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mComkey = Integer.parseInt(getActivity().getIntent().getStringExtra("commoncode"));
                Intent intent = new Intent();
                // Each value goes through toString, so all four keys need non-null values in the
                // tapped row's map.
                intent.putExtra("prcPeriodId", mlistData.get(position).get("prcPeriodId").toString());
                intent.putExtra("prcPeriodCtg", mlistData.get(position).get("prcPeriodCtg").toString());
                intent.putExtra("beginTime", mlistData.get(position).get("beginTime").toString());
                intent.putExtra("endTime", mlistData.get(position).get("endTime").toString());
                // The caller receives the chosen period with result code 3, and the screen closes.
                setResult(3, intent);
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

    /**
     * listAdapter
     */
    private class CommonAdapter extends BaseAdapter {
        private Context context = null;
        private List<Map<String, Object>> listData = null;

        private CommonAdapter(Context context, List<Map<String, Object>> listData) {
            super();
            this.context = context;
            this.listData = listData;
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;

            // A row view is inflated, with tvCommon cached in its tag, only when there is no
            // recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wt0120_common, null);
                holder = new ViewHolder();
                holder.tvCommon = ((TextView) convertView.findViewById(R.id.tvCommon));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            mComkey = Integer.parseInt(getActivity().getIntent().getStringExtra("commoncode"));
            // Only code 3 writes the label; under other codes, tvCommon keeps whatever the layout
            // or an earlier bind left in it.
            if (mComkey == 3) {
                holder.tvCommon.setText(listData.get(position).get("prcPeriodCtg").toString());
            }
            return convertView;
        }

        private class ViewHolder {

            private TextView tvCommon;

        }
    }

}
