/*
 * Shows the details of a scanned asset. initData takes the scanned text from the "content" extra,
 * and getWorkInfo sends it as "assetInfo" to the "getAssetInfo" service. The request runs on
 * asyncThreadPool with this activity as the listener, so the reply arrives in onResultReceived.
 * That method parses the reply into Wc0030AssetDto and the scanned text into Wc0030AssetScanDto,
 * fills the detail TextViews, and binds the asset's operation records to MobileRemovalAdapter. The
 * views must be found in initView before the reply arrives or before any click listener is set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0030.Wc0030AsseOpraRectDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0030.Wc0030AssetDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0030.Wc0030AssetScanDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonScanContent extends SchBaseActivity {

    /**
     * Raw scanned text; it is sent to the service and parsed again when the reply arrives, because
     * the asset id is taken from it.
     */
    private String strContent;
    /**
     * Request body shared with getWorkInfo, which puts the scanned text in it under "assetInfo".
     */
    JSONObject mParam = new JSONObject();
    private ListView mListView;
    private MobileRemovalAdapter mAdapter;
    private List<Wc0030AsseOpraRectDto> mListData;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    private TextView tvAssetsId;
    private TextView tvAssetsNm;
    private TextView tvAssetsPrice;
    private TextView tvAssetsDate;
    private TextView tvAssetsProducer;
    private TextView tvAssetsAdmin;
    private TextView tvAssetsLocation;
    private TextView tvAssetsLab;
    private TextView tvAssetsModel;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_scan_content);

        // initView must run first: setOnClickListener uses mibBackOrMenu, and the reply handler
        // writes to the TextViews found there.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("资产详细");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        tvAssetsId = (TextView) findViewById(R.id.tvAssetsId);
        tvAssetsNm = (TextView) findViewById(R.id.tvAssetsNm);
        tvAssetsPrice = (TextView) findViewById(R.id.tvAssetsPrice);
        tvAssetsDate = (TextView) findViewById(R.id.tvAssetsDate);
        tvAssetsProducer = (TextView) findViewById(R.id.tvAssetsProducer);
        tvAssetsAdmin = (TextView) findViewById(R.id.tvAssetsAdmin);
        tvAssetsLocation = (TextView) findViewById(R.id.tvAssetsLocation);
        tvAssetsLab = (TextView) findViewById(R.id.tvAssetsLab);
        tvAssetsModel = (TextView) findViewById(R.id.tvAssetsModel);

        // The record list lives in the view with id tvAssetsLog, even though the name looks like a
        // TextView.
        mListView = (ListView) findViewById(R.id.tvAssetsLog);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // If the extra is missing this is null and is still sent as is.
        strContent = getIntent().getStringExtra("content");

        getWorkInfo(strContent);
    }

    private void getWorkInfo(String content) {
        super.setJSONObjectItem(mParam, "assetInfo", content);
        WebServiceTool mWebServiceTool = new WebServiceTool(CommonScanContent.this, mParam, "wt0030",
                "getAssetInfo");
        // Registering this activity routes the reply to onResultReceived, tagged with the action
        // "getAssetInfo".
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    @Override
    public void onClick(View view) {
        // Only the back button gets this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onResultReceived(String result, String action) {
        if (action == null)
            return;
        // The literal text "null" is treated as an empty reply, just like a missing or
        // "SYSTEM_ERR" result.
        if (result == null || StringUtil.isEquals(result, "SYSTEM_ERR") || StringUtil.isEquals(result, "null"))
            return;

        switch (action) {
            case "getAssetInfo":
                Wc0030AssetDto dt = WSHelper.getResData(result,
                        new TypeToken<Wc0030AssetDto>() {
                        }.getType());

                // The asset id shown comes from the scanned text rather than the service reply, so
                // the scan must itself be JSON that Wc0030AssetScanDto can read.
                Wc0030AssetScanDto dt2 = WSHelper.getResData(strContent,
                        new TypeToken<Wc0030AssetScanDto>() {
                        }.getType());

                //设置listView数据
                mListData = new ArrayList<Wc0030AsseOpraRectDto>();
                // The adapter keeps this same list reference, so each reply replaces the whole
                // record list.
                mListData = dt.assetOpraRecList;
                mAdapter = new MobileRemovalAdapter(getActivity(), mListData);
                mListView.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();

                //设置其他数据
                tvAssetsId.setText(dt2.assetId);
                tvAssetsNm.setText(dt.assetNm);
                tvAssetsPrice.setText(dt.price);
                tvAssetsDate.setText(dt.purchaseDate);
                tvAssetsProducer.setText(dt.manufacturer);
                tvAssetsAdmin.setText(dt.mngTeaNm);
                tvAssetsLocation.setText(dt.place);
                tvAssetsLab.setText(dt.traRoomNm);
                tvAssetsModel.setText(dt.specModel);

                break;

        }

    }

    /**
     * Each row shows one record's status change date, its status category name and the person who
     * created it.
     */
    public class MobileRemovalAdapter extends BaseAdapter {
        private Context context;
        private List<Wc0030AsseOpraRectDto> listData;

        public MobileRemovalAdapter(Context context, List<Wc0030AsseOpraRectDto> list) {
            this.context = context;
            this.listData = list;
        }

        public int getCount() {
            return this.listData.size();
        }

        public Object getItem(int i) {
            return this.listData.get(i);
        }

        public long getItemId(int i) {
            // Row ids are just positions, so they carry no meaning beyond order.
            return i;
        }

        public View getView(int i, View contentView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder as its tag, so findViewById runs only when a row
            // is first inflated.
            if (contentView == null) {
                contentView = LayoutInflater.from(this.context).inflate(R.layout.activity_common_scan_content_log_item, null);
                holder = new ViewHolder();

                holder.tvAssetsLogHolder = (TextView) contentView.findViewById(R.id.tvAssetsLogHolder);
                holder.tvAssetsLogDetail = (TextView) contentView.findViewById(R.id.tvAssetsLogDetail);
                holder.tvAssetsLogMaster = (TextView) contentView.findViewById(R.id.tvAssetsLogMaster);

                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            //日期
            holder.tvAssetsLogHolder.setText(listData.get(i).statusChgDt);
            //详情
            holder.tvAssetsLogDetail.setText(listData.get(i).assetStatusCtgNm);
            //责任人
            holder.tvAssetsLogMaster.setText(listData.get(i).createrNm);

            return contentView;

        }

        public class ViewHolder {
            public TextView tvAssetsLogHolder;
            public TextView tvAssetsLogDetail;
            public TextView tvAssetsLogMaster;
        }
    }
}
