/*
 * Loads the notice list from the getNoticeListInfo service and shows each notice's title and
 * publish date; tapping a row opens AC00881 with that notice's ID. initData sends the request with
 * an empty JSON body. onResultReceived parses the reply into mNoticeList and builds the adapter,
 * and the click handler reads mNoticeList by position.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchNotice;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * AC0088:通知一览（getNoticeListInfo），点击打开通知详细
 */
public class AC0088 extends SchBaseActivity implements AC008xConst {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ListView mlvNotice;
    /**
     * Set only when a reply is parsed, and rows are built in its order, so a list position is also
     * an index into it. Until the reply arrives no adapter is set, so no row can be clicked.
     */
    private List<TSchNotice> mNoticeList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvNotice = (ListView) findViewById(R.id.lvList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("通知");
        WebServiceTool wst = new WebServiceTool(this, new JSONObject(), PRG_ID, "getNoticeListInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AC0088.this, AC00881.class);
                // The detail screen receives only the notice ID, under NOTICE_ID, not the title or
                // date shown here.
                intent.putExtra(NOTICE_ID, mNoticeList.get(position).noticeId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type List<TSchNotice> at runtime,
        // which a plain class literal cannot express because of type erasure.
        mNoticeList = WSHelper.getResData(result, new TypeToken<List<TSchNotice>>() {
        }.getType());
        // A null or empty list shows the no-notice text and sets no adapter, so stale rows from an
        // earlier call are not replaced here.
        if (mNoticeList == null || mNoticeList.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无通知");
            return;
        }
        // Each map holds one row's title and date under the two keys that the SimpleAdapter below
        // binds to text1 and text2 of simple_list_item_2.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (TSchNotice notice : mNoticeList) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(NOTICE_TITTLE, notice.noticeTitle);
            row.put(NOTICE_PUBLISH_DATE, notice.noticePublishDate);
            rows.add(row);
        }
        mlvNotice.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] { NOTICE_TITTLE, NOTICE_PUBLISH_DATE }, new int[] { android.R.id.text1, android.R.id.text2 }));
    }
}
