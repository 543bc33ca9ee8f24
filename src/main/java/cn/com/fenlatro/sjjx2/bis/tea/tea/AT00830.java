/*
 * Lists opening-report submissions for the teacher's school year in three tabs and pages through
 * them. Each tab sets mPaperTypeFlg to 9, 0 or 1, resets the page counter and row list, and calls
 * getTaskInfo. getTaskInfo sends the same value as adoptFlg in a getGradTaskReptListInfo request
 * on the shared thread pool. onResultReceived appends each returned page to mlistData as row maps
 * and, on the first non-empty page after a reset, builds the adapter and the pull-up listener;
 * later pulls ask for the next page of whichever tab is selected. Tapping a row opens AT00831, and
 * a result from it reloads the current tab from page one.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0080JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wst0010GradTaskReptDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0100.Wst0010TaskReptPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT00830 extends SchBaseActivity implements WT0080JsonKey, AT008XConst {

    private TextView                                 mtvTitle;
    private TextView                                 mtvNoData;
    private Button                                   mbtUntreated;
    private Button                                   mbtUnRatified;
    private Button                                   mbtRatified;
    private PullToRefreshListView                    mlvTaskList;
    /**
     * Row maps shown by the adapter. The adapter holds this same list object, because
     * getTaskListData appends to it and returns it, so clearing it here empties the visible list
     * once notifyDataSetChanged runs.
     */
    private List<Map<String, Object>>                mlistData              = new ArrayList<>();
    private List<Wst0010GradTaskReptDto>             mGradTaskReptDtoList;
    private Wst0010TaskReptPagingDto                 mTaskReptPagingDto;
    private ImageButton                              mibBackOrMenu;
    private ImageButton                              mibAddOrEdit;
    private ListView                                 mlistView;
    private OpeningReportAdapter                     mAdapter;
    /**
     * Set true by every reset. The next non-empty reply then creates a new adapter, attaches the
     * pull-up listener and clears the flag, so later pages only refresh the existing adapter.
     */
    private boolean                                  mIsListInited;
    /**
     * One request object is reused for all calls; each call overwrites schYearId, adoptFlg and the
     * page keys.
     */
    private JSONObject                               param                  = new JSONObject();
    /**
     * Page count from the last reply. It is sent back as total_pages and compared with
     * mCurrentPageNo to decide whether a pull-up fetches more.
     */
    private int                                      mTotalPages            = 0;
    /**
     * Selected tab, 9 for btUntreated, 0 for btUnRatified and 1 for btRatified, matching the
     * adoptFlg sent for each. The adapter also reads it to label every row.
     */
    private int                                      mPaperTypeFlg;
    /**
     * One-based page number sent as current_page_no. A pull-up advances it, and a failed request
     * during that pull steps it back.
     */
    private int                                      mCurrentPageNo         = 1;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView has to come first, because initData selects mbtUntreated and the reply to its
        // request uses the list views.
        setContentView(R.layout.activity_at00830);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        // The screen opens on the btUntreated tab with flag 9 and page 1, but without the button
        // restyling that onClick applies.
        mPaperTypeFlg = 9;
        mbtUntreated.setSelected(true);
        // get info
        getTaskInfo(R.id.btUntreated);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("开题报告");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mbtUntreated = (Button) findViewById(R.id.btUntreated);
        mbtUnRatified = (Button) findViewById(R.id.btUnRatified);
        mbtRatified = (Button) findViewById(R.id.btRatified);
        mlvTaskList = (PullToRefreshListView) findViewById(R.id.lvTaskList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // 未处理
        mbtUntreated.setOnClickListener(this);

        // 未定稿
        mbtUnRatified.setOnClickListener(this);

        // 已定稿
        mbtRatified.setOnClickListener(this);

        // 列表项点击事件
        mlvTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT00830.this, AT00831.class);
                // The "untreated" extra is added only on the 9 tab. The row position indexes
                // mlistData, and seqNo is passed as a String.
                if (mPaperTypeFlg == 9) {
                    intent.putExtra("untreated", "未处理");
                }
                Wst0010GradTaskReptDto rowDto = (Wst0010GradTaskReptDto) mlistData.get(position).get("dto");
                intent.putExtra("seqNo", String.valueOf(rowDto.seqNo));
                intent.putExtra("stuId", rowDto.stuId);
                intent.putExtra("thesisNm", rowDto.thesisNm);
                startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 5 with a non-null intent reloads; the request code is not checked.
        // This path also resets mTotalPages to 0 before asking for page 1 of the tab that
        // mPaperTypeFlg names.
        if (data != null && resultCode == 5) {
            mIsListInited = true;
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            if (mAdapter != null) {
                // The adapter shares mlistData, so the cleared list shows while the reload is
                // pending.
                mAdapter.notifyDataSetChanged();
            }
            if (mPaperTypeFlg == 9) {
                getTaskInfo(R.id.btUntreated);
            } else if (mPaperTypeFlg == 0) {
                getTaskInfo(R.id.btUnRatified);
            } else if (mPaperTypeFlg == 1) {
                getTaskInfo(R.id.btRatified);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // Each tab case restyles all three buttons and sets their selected state, which the
            // pull-up listener reads to pick the tab for the next page. It then resets paging and
            // reloads.
            case R.id.btUntreated:
                // 未处理
                mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_press_blue_shape));
                // 未定稿
                mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_center_unpress_blue_shape));
                // 已定稿
                mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_right_unpress_blue_shape));
                mbtUntreated.setSelected(true);
                mbtUnRatified.setSelected(false);
                mbtRatified.setSelected(false);

                // Restarting from page 1 with an emptied list and mIsListInited set makes the
                // reply fill the empty list and build a fresh adapter, not append to the previous
                // tab's rows.
                mIsListInited = true;
                mCurrentPageNo = 1;
                mlistData.clear();
                mPaperTypeFlg = 9;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getTaskInfo(R.id.btUntreated);
                break;
            case R.id.btUnRatified:
                // 未处理
                mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_left_unpress_blue_shape));
                // 未定稿
                mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_press_blue_shape));
                // 已定稿
                mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_right_unpress_blue_shape));
                mbtUnRatified.setSelected(true);
                mbtUntreated.setSelected(false);
                mbtRatified.setSelected(false);

                mIsListInited = true;
                mCurrentPageNo = 1;
                mlistData.clear();
                mPaperTypeFlg = 0;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getTaskInfo(R.id.btUnRatified);
                break;
            case R.id.btRatified:
                // 未处理
                mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_left_unpress_blue_shape));
                // 未定稿
                mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(),
                        R.drawable.com_tab_btn_center_unpress_blue_shape));
                // 已定稿
                mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_press_blue_shape));
                mbtRatified.setSelected(true);
                mbtUntreated.setSelected(false);
                mbtUnRatified.setSelected(false);

                mIsListInited = true;
                mCurrentPageNo = 1;
                mlistData.clear();
                mPaperTypeFlg = 1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getTaskInfo(R.id.btRatified);
                break;
        }
    }

    /**
     * 功能描述: <br>
     * 检索数据
     *
     * @param btId id of the tab button whose list is requested
     */
    private void getTaskInfo(int btId) {
        // A button id other than the three tabs leaves the previous adoptFlg in param.
        super.setJSONObjectItem(param, "schYearId", super.getTeaDto().schYear);
        // Page values go as strings. For example, the first pull after a three-page reply sends
        // current_page_no "2" and total_pages "3".
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        // adoptFlg takes the same value as mPaperTypeFlg for each tab: 0, 1 or 9.
        if (btId == R.id.btUnRatified) {
            super.setJSONObjectItem(param, "adoptFlg", 0);
        } else if (btId == R.id.btRatified) {
            super.setJSONObjectItem(param, "adoptFlg", 1);
        } else if (btId == R.id.btUntreated) {
            super.setJSONObjectItem(param, "adoptFlg", 9);
        }
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "wst0010", "getGradTaskReptListInfo");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String resultString, String methodName) {

        // A failed call ends a pull-up, stepping back the page it advanced, and shows "暂无数据" in
        // place of a list with no rows.
        if (StringUtil.isEquals(resultString, "SYSTEM_ERR")) {
            // Example: a pull-up moved the page from 1 to 2 and that request failed, so the
            // counter returns to 1 and the next pull asks for page 2 again. A failed first load
            // leaves page 1 as it is.
            if (mlvTaskList.isRefreshing() && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvTaskList.onRefreshComplete();
            if (mlistData.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("暂无数据");
                mlvTaskList.setVisibility(View.GONE);
            }
            return;
        }
        switch (methodName) {

            case "getGradTaskReptListInfo":
                // result Data
                mTaskReptPagingDto = WSHelper.getResData(resultString, new TypeToken<Wst0010TaskReptPagingDto>() {
                }.getType());

                // The reply carries the total page count and this page's rows; the count is stored
                // even when the page is empty.
                mTotalPages = mTaskReptPagingDto.totalPageNo;
                mGradTaskReptDtoList = mTaskReptPagingDto.wst0010GradTaskReptDtoList;
                // An empty page ends any pull-up and returns before the adapter code. After a
                // reset mIsListInited therefore stays true, and the next non-empty reply still
                // builds the adapter.
                if (mGradTaskReptDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvTaskList.setVisibility(View.VISIBLE);
                } else {
                    mlvTaskList.onRefreshComplete();
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mlvTaskList.setVisibility(View.GONE);
                    }
                    return;
                }
                // Appends the new rows to mlistData. For page 2 of 3 with 10 rows per page, the
                // list grows from 10 to 20 maps.
                mlistData = getTaskListData(mGradTaskReptDtoList);
                if (mIsListInited) {
                    mIsListInited = false;
                    mAdapter = new OpeningReportAdapter(this, mlistData);
                    mlistView = mlvTaskList.getRefreshableView();
                    mlistView.setAdapter(mAdapter);

                    // Only the pull from the bottom is enabled, so the refresh gesture means
                    // loading the next page.
                    mlvTaskList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mlvTaskList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // The test is inequality. With 3 pages, pulls on pages 1 and 2 fetch
                            // pages 2 and 3, and a pull on page 3 only shows the no-more-data
                            // message.
                            if (mCurrentPageNo != mTotalPages) {
                                mCurrentPageNo++;
                                if (mbtUntreated.isSelected()) {
                                    getTaskInfo(R.id.btUntreated);
                                } else if (mbtUnRatified.isSelected()) {
                                    getTaskInfo(R.id.btUnRatified);
                                } else if (mbtRatified.isSelected()) {
                                    getTaskInfo(R.id.btRatified);
                                }
                            } else {
                                // Completion is posted on the list view 1000 ms later rather than
                                // done inside this callback, and the no-more-data message follows
                                // it.
                                mlistView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mlvTaskList.onRefreshComplete();
                                        getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
                // Needed for every non-empty page, since the rows were appended to the list the
                // adapter already holds.
                mAdapter.notifyDataSetChanged();
                mlvTaskList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Turns each DTO into a map keyed by field name and also stores the DTO itself under "dto",
     * which the row click reads back. It appends to mlistData and returns that same list rather
     * than a new one.
     */
    private List<Map<String, Object>> getTaskListData(List<Wst0010GradTaskReptDto> data) {
        Map<String, Object> map;
        for (Wst0010GradTaskReptDto dto : data) {
            map = new HashMap<>();
            map.put("thesisNm", dto.thesisNm);
            map.put("finalFlg", dto.finalFlg);
            map.put("stuNm", dto.stuNm);
            map.put("classNm", dto.classNm);
            map.put("rptDt", dto.rptDt);
            map.put("dto", dto);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * Adapter over the shared row maps. It recycles row views through a ViewHolder kept as the
     * view's tag.
     */
    private class OpeningReportAdapter extends BaseAdapter {

        private Context                  context;
        private List<Map<String, Object>> listData;

        public OpeningReportAdapter(Context context, List<Map<String, Object>> listData) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when no recycled view is given; otherwise its holder is
            // taken back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at00830, null);
                viewHolder = new ViewHolder();
                viewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // thesisNm, stuNm, classNm and rptDt must be non-null in each row map, since toString
            // is called on each.
            viewHolder.tvTitle.setText(listData.get(position).get("thesisNm").toString());
            // The state label comes from the selected tab, not from the row, so every row in the
            // list shows the same state.
            switch (mPaperTypeFlg) {
                case 9:
                    viewHolder.tvState.setText("未处理");
                    break;
                case 0:
                    viewHolder.tvState.setText("未定稿");
                    break;
                case 1:
                    viewHolder.tvState.setText("已定稿");
                    break;
            }
            viewHolder.tvName.setText(listData.get(position).get("stuNm").toString());
            viewHolder.tvClass.setText(listData.get(position).get("classNm").toString());
            viewHolder.tvDate.setText(listData.get(position).get("rptDt").toString());
            return convertView;
        }

        private class ViewHolder {
            private TextView tvState;
            private TextView tvName;
            private TextView tvDate;
            private TextView tvTitle;
            private TextView tvClass;
        }
    }

}
