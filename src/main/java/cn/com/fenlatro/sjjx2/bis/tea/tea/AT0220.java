/*
 * Lists students' employment information page by page. getEmployList sends the role id and
 * mCurrentPageNo to ws0060 getEmployIndexInfo. onResultReceived appends the returned rows to two
 * parallel lists: mListData feeds the adapter and mDtoList serves the click handler. Pulling up
 * from the list end asks for the next page while mCurrentPageNo is below mTotalPages, and
 * otherwise shows the no-more-data message. Tapping a row opens AT0221 with that student's "stuId"
 * and "finishYear".
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0220.Wt0220Dto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0220.Wt0220PagingDto;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 就业跟踪：学生的就业信息一览（ws0060 getEmployIndexInfo，上拉加载下一页）。
 * 点击一行打开 AT0221，传入该学生的 "stuId" 和 "finishYear"。
 */
public class AT0220 extends SchBaseActivity {

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvNoData;
    private PullToRefreshListView mlvList;
    private SimpleAdapter mAdapter;
    /**
     * Every reply appends to this list and to mListData in the same loop, so index i in one
     * matches index i in the other.
     */
    private List<Wt0220Dto> mDtoList = new ArrayList<>();
    private List<Map<String, Object>> mListData = new ArrayList<>();
    /**
     * Starts at 0, so a pull made before the first reply arrives finds no further page to request.
     */
    private int mTotalPages = 0;
    /**
     * Page numbers start at 1. The page requested is always mCurrentPageNo, which is raised before
     * a load-more request and lowered again after a failed reply.
     */
    private int mCurrentPageNo = 1;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0220);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("就业跟踪");
        mtvTitle.setTextColor(Color.BLACK);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvList = (PullToRefreshListView) findViewById(R.id.lvList);
        // PULL_FROM_END makes the pull gesture a load-more at the bottom of the list instead of a
        // refresh at the top.
        mlvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter wraps mListData itself, so later appends only need notifyDataSetChanged
        // rather than a new adapter.
        mAdapter = new SimpleAdapter(this, mListData, R.layout.item_at0220, new String[]{"name", "classNm", "cmpNm"},
                new int[]{R.id.tvStuNm, R.id.tvClassNm, R.id.tvCmpNm});
        mlvList.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getEmployList();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0220.this, AT0221.class);
                intent.putExtra("stuId", mDtoList.get(position).stuId);
                intent.putExtra("finishYear", mDtoList.get(position).finishYear);
                startActivity(intent);
            }
        });
        mlvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPageNo 3, two pulls fetch pages 2 and 3. A third pull finds 3
                // < 3 false and shows the message instead.
                if (mCurrentPageNo < mTotalPages) {
                    mCurrentPageNo++;
                    getEmployList();
                } else {
                    // Posting to the view's queue runs onRefreshComplete after this refresh
                    // callback returns, so the pull indicator is reset even though no request is
                    // sent.
                    mlvList.post(new Runnable() {
                        @Override
                        public void run() {
                            mlvList.onRefreshComplete();
                            showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /** 取第 mCurrentPageNo 页 */
    private void getEmployList() {
        // Both values are sent as strings; the page number comes from mCurrentPageNo at the moment
        // of the call.
        JSONObject json = new JSONObject();
        setJSONObjectItem(json, "roleId", getRoleId());
        setJSONObjectItem(json, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool wst = new WebServiceTool(this, json, "ws0060", "getEmployIndexInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Rolling the number back makes the next pull request the same failed page again; page
            // 1 is never lowered below 1.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvList.onRefreshComplete();
            return;
        }
        Wt0220PagingDto page = WSHelper.getResData(result, Wt0220PagingDto.class);
        // The total is taken from every reply, so a changed page count from the server applies
        // from the next pull on.
        mTotalPages = page.totalPageNo;
        if (page.detailDtoList != null) {
            for (Wt0220Dto dto : page.detailDtoList) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", dto.name);
                map.put("classNm", dto.classNm);
                map.put("cmpNm", dto.cmpNm);
                mListData.add(map);
                mDtoList.add(dto);
            }
        }
        // 一件也没有时显示服务器的提示
        mtvNoData.setText(page.noData);
        // The no-data text is set from each reply, but it is shown only while no rows have been
        // loaded at all. A later empty page therefore leaves the earlier rows visible.
        mtvNoData.setVisibility(mDtoList.isEmpty() ? View.VISIBLE : View.GONE);
        // onRefreshComplete is called on both the success path and the error path, so the pull
        // indicator never stays spinning after a reply.
        mAdapter.notifyDataSetChanged();
        mlvList.onRefreshComplete();
    }
}
