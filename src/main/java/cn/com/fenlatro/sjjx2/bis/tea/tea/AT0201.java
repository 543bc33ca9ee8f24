/*
 * Shows the point records of one person. initData sends the id from the "inSchId" extra to the
 * wc0020 getPointDetailList service on asyncThreadPool. The reply comes back through
 * onResultReceived, which turns each record into a two-line list row. initView must run before
 * initData because initData writes to the title view. The list is filled once each time the screen
 * opens, with no paging or refresh.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.os.Bundle;
import android.view.View;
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.wc0020.Wc0020PointDto;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

/**
 * AT0201:积分明细。积分排行中点击的人（inSchId）的积分记录
 */
public class AT0201 extends SchBaseActivity {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private ListView mlvPoint;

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
        mlvPoint = (ListView) findViewById(R.id.lvList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("积分明细");
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "inSchId", getIntent().getStringExtra("inSchId"));
        WebServiceTool wst = new WebServiceTool(this, jo, "wc0020", "getPointDetailList");
        wst.setOnResultReceivedListener(this);
        // The request runs off the main thread, so nothing on screen changes until
        // onResultReceived is called.
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" reply returns before touching any view, so the list stays empty and the
        // no-data message is not shown either.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        List<Wc0020PointDto> points = WSHelper.getResData(result, new TypeToken<List<Wc0020PointDto>>() {
        }.getType());
        // A null parse result and an empty list are handled alike: only the "暂无积分" message is
        // shown and no adapter is set.
        if (points == null || points.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无积分");
            return;
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Wc0020PointDto dto : points) {
            Map<String, String> row = new HashMap<String, String>();
            // The first line of a row is built by StringUtil.getJoinString from the point name,
            // the separator "  +" and the point value. The second line is the raw createDt string,
            // not reformatted.
            row.put("pointNm", StringUtil.getJoinString(dto.pointNm, "  +", dto.point));
            row.put("createDt", dto.createDt);
            rows.add(row);
        }
        // A new SimpleAdapter is built over the finished rows. It maps "pointNm" to text1 and
        // "createDt" to text2 of the platform two-line item layout.
        mlvPoint.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] { "pointNm", "createDt" }, new int[] { android.R.id.text1, android.R.id.text2 }));
    }
}
