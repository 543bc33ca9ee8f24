/*
 * Shows a teacher the defense applications in one of three states (9 unprocessed, 0 not approved,
 * 1 approved), loaded page by page from the "wst0010" / "getGradOralExamListInfo" web service. A
 * tab click or a return from the detail screen resets the paging fields and mlistFlg, clears the
 * rows and requests page 1 through getAllExamine. The reply comes back in onResultReceived, which
 * appends the page to mlistData. On the first non-empty page after a reset it also builds the
 * adapter and the pull-from-end listener that asks for the next page. mLoadFlg is shared by the
 * request, the row state labels and the extras passed to AT00851, so it must always match the tab
 * that was last chosen.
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010OralExamDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010OralExamPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 答辩申请
 */
public class AT00850 extends SchBaseActivity implements AT008XConst {

    // 返回或菜单
    private ImageButton mibBackOrMenu;
    // 添加或编辑按钮
    private ImageButton mibAddOrEdit;
    // 大标题
    private TextView mtvTitle;
    // 未处理按钮
    private Button mbtUntreated;
    // 未批准按钮
    private Button mbtUnRatified;
    // 已批准按钮
    private Button mbtRatified;
    // list列表
    private PullToRefreshListView mpaperList;
    // listView
    private ListView mListView;
    // 论文答辩数据适配器
    private PleaAdapter mAdapter;
    // listView数据
    private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();
    // 答辩信息Dto
    private List<Wst0010OralExamDto> mOralExamDtoList;
    // 答辩申请情况判断标志 默认是未处理 创建3个标识：0:未批准;1:已批准;9:未处理
    private int mLoadFlg;
    // 显示的总页数
    private int mTotalPages = 0;
    // 当前页
    private int mCurrentPage = 1;
    // 发送给服务器的JSON对象
    private JSONObject mparam = new JSONObject();
    // 无数据
    private TextView mtvNoData;
    // listView初始化标志
    private boolean mlistFlg;

    /**
     * The views must be looked up before setOnClickListener attaches listeners to them, and before
     * the first reply arrives in onResultReceived, which shows or hides mpaperList and mtvNoData.
     */
    @Override
    public void onIcCreate(Bundle arg0) {
        setContentView(R.layout.activity_at00850);
        initView(arg0);
        initData(arg0);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // listView初始化标志
        mlistFlg = true;
        // 未处理
        mLoadFlg = 9;
        // The first load uses the unprocessed state without running the tab restyling in onClick,
        // so the buttons keep whatever look the layout gives them.
        getAllExamine(R.id.btUntreated);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 大标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("答辩申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // 返回或菜单
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 添加或编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // This screen only lists and opens applications, so the add/edit button is hidden.
        mibAddOrEdit.setVisibility(View.GONE);
        mbtUntreated = (Button) findViewById(R.id.btUntreated);
        mbtUnRatified = (Button) findViewById(R.id.btUnRatified);
        mbtRatified = (Button) findViewById(R.id.btRatified);
        mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtUntreated.setOnClickListener(this);
        mbtUnRatified.setOnClickListener(this);
        mbtRatified.setOnClickListener(this);
        // A tapped row opens AT00851 with the current state as the string "adoptFlg", plus the
        // student id and apply time from the row's DTO. The extra "unCheck" is sent only in the
        // unprocessed state.
        mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(AT00850.this, AT00851.class);
                if (mLoadFlg == 9) {
                    intent.putExtra("unCheck", "未处理");
                    intent.putExtra("adoptFlg", "9");
                } else if (mLoadFlg == 0) {
                    intent.putExtra("adoptFlg", "0");
                } else if (mLoadFlg == 1) {
                    intent.putExtra("adoptFlg", "1");
                }
                // The position indexes mlistData directly, and getListData stored the full DTO
                // under "dto" so it can be read back here.
                Wst0010OralExamDto dto = (Wst0010OralExamDto) mlistData.get(arg2).get("dto");
                intent.putExtra("stuId", dto.stuId);
                intent.putExtra("applyDt", dto.applyDt);
                // Request code 4 is passed, but onActivityResult reloads based on the result code
                // 4, not on this request code.
                AT00850.this.startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case follows the same pattern. It makes the chosen button white text on a
        // pressed shape and the other two blue on unpressed shapes. It then resets the paging and
        // list state and requests page 1 of its state.
        switch (v.getId()) {
        case R.id.btUntreated:
            // 未处理按钮被点击
            mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_press_blue_shape));
            mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
            mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
            mbtUntreated.setSelected(true);
            // listView初始化标志
            mlistFlg = true;
            // 9:未处理
            mlistData.clear();
            // mLoadFlg must be set before the request, because the refresh listener, the item
            // click and the adapter all read it later to know the current state.
            mLoadFlg = 9;
            // Resetting to page 1 with total 0 makes the next reply set the real page count and
            // start paging again from the start.
            mTotalPages = 0;
            mCurrentPage = 1;
            // The emptied list is redrawn at once, so the old tab's rows do not stay on screen
            // while the new request is in flight.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // This drops the previous reply's page, which onResultReceived will replace anyway
            // with the new reply's list.
            if (mOralExamDtoList != null && mOralExamDtoList.size() > 0) {
                mOralExamDtoList.clear();
            }
            // 未处理
            getAllExamine(R.id.btUntreated);
            break;
        case R.id.btUnRatified:
            // 未批准按钮被点击
            mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
            mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_press_blue_shape));
            mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
            mbtUnRatified.setSelected(true);
            // listView初始化标志
            mlistFlg = true;
            // 0:未批准
            mlistData.clear();
            mLoadFlg = 0;
            mTotalPages = 0;
            mCurrentPage = 1;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mOralExamDtoList != null && mOralExamDtoList.size() > 0) {
                mOralExamDtoList.clear();
            }
            // 未批准
            getAllExamine(R.id.btUnRatified);
            break;
        case R.id.btRatified:
            // 已批准按钮被点击
            mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
            mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
            mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
            mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_press_blue_shape));
            mbtRatified.setSelected(true);
            // listView初始化标志
            mlistFlg = true;
            // 1:已批准
            mlistData.clear();
            mLoadFlg = 1;
            mTotalPages = 0;
            mCurrentPage = 1;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mOralExamDtoList != null && mOralExamDtoList.size() > 0) {
                mOralExamDtoList.clear();
            }
            // 已批准
            getAllExamine(R.id.btRatified);
            break;
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * 拼接数据
     */
    private List<Map<String, Object>> getListData(List<Wst0010OralExamDto> pageDtoList) {
        // Rows are appended to the field mlistData rather than to a new list, so pages build up
        // across pull-to-refresh loads. For example, two pages of 10 give 20 rows. Tab switches
        // and reloads clear the list first.
        for (Wst0010OralExamDto paperItem : pageDtoList) {
            Map<String, Object> map = new HashMap<String, Object>();
            // adoptFlg：0:未批准",1:已批准",9:未处理
            map.put("adoptFlg", paperItem.adoptFlg);
            // 学生姓名
            map.put("stuNm", paperItem.stuNm);
            // 申请时间
            map.put("applyDt", paperItem.applyDt);
            // 学号
            map.put("stuId", paperItem.stuId);
            map.put("dto", paperItem);
            mlistData.add(map);
        }
        // The same list object is returned, so assigning it back to mlistData keeps the adapter,
        // which holds this list, in sync.
        return mlistData;
    }

    /**
     * 根据角色和adoptFlg分页查询论文答辩申请
     * 
     * @param viewId
     */
    private void getAllExamine(int viewId) {
        // mparam is a single JSONObject reused for every request, and this method sets the keys
        // again on each call before sending it.
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        // The page counters are sent as strings. After a reset they are "1" and "0".
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPage));
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "roleId", super.getRoleId());
        // 二级学院管理角色必须参数
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
            super.setJSONObjectItem(mparam, "deptId", super.getTeaDto().deptId);
        }
        // The clicked view id is mapped to the adoptFlg number sent to the service, which is the
        // same number stored in mLoadFlg by the caller.
        if (viewId == R.id.btUnRatified) {
            // 0:未批准
            super.setJSONObjectItem(mparam, "adoptFlg", 0);
        } else if (viewId == R.id.btRatified) {
            // 1:已批准
            super.setJSONObjectItem(mparam, "adoptFlg", 1);
        } else if (viewId == R.id.btUntreated) {
            // 9:未处理
            super.setJSONObjectItem(mparam, "adoptFlg", 9);
        }
        // The call runs on asyncThreadPool, and its reply is delivered to the listener built from
        // the page number being requested.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, mparam, "wst0010",
                "getGradOralExamListInfo");
        mWebServiceTool.setOnResultReceivedListener(thisList(mCurrentPage));
        asyncThreadPool.execute(mWebServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A SYSTEM_ERR result for a later page ends the pull and steps the page back, so the next
        // pull asks for it again. For the first page it is treated like an empty result: the list
        // is hidden and the no-data text is shown.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            mpaperList.onRefreshComplete();
            if (mCurrentPage > 1) {
                mCurrentPage--;
                return;
            }
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            mpaperList.setVisibility(View.GONE);
        } else {
            // Only replies to getGradOralExamListInfo are handled; any other method name is
            // ignored.
            switch (methodName) {
            case "getGradOralExamListInfo":
                // 解析返回过来的数据.
                Wst0010OralExamPagingDto mPagingDto =
                        WSHelper.getResData(result, new TypeToken<Wst0010OralExamPagingDto>() {
                        }.getType());
                // 设置页数
                mTotalPages = mPagingDto.totalPageNo;
                // 获取论文列表
                mOralExamDtoList = mPagingDto.wst0010OralExamDtoList;
                // A null or empty page hides the list view and shows the no-data text, unless rows
                // were loaded before it.
                if (mOralExamDtoList != null && mOralExamDtoList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mpaperList.setVisibility(View.VISIBLE);
                    // The new page is appended to the rows already shown; the reassignment leaves
                    // mlistData as the same object.
                    mlistData = getListData(mOralExamDtoList);
                    // mlistFlg is true after initData, a tab switch or a reload from the detail
                    // screen. Only then are a new adapter and refresh listener created, and the
                    // flag is cleared so later pages only notify.
                    if (mlistFlg) {
                        // 首次加载时初始化列表
                        mlistFlg = false;
                        mAdapter = new PleaAdapter(this, mlistData);
                        mListView = mpaperList.getRefreshableView();
                        mListView.setAdapter(mAdapter);
                        // Only pulling up at the end of the list triggers a refresh, which here
                        // means loading the next page.
                        mpaperList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mpaperList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Another page is requested while the current page is not the
                                // last. With mTotalPages 3, pulls move mCurrentPage from 1 to 2 to
                                // 3. A pull at page 3 gets the no-more-data message instead.
                                if (mCurrentPage != mTotalPages) {
                                    // 当前页自增
                                    mCurrentPage++;
                                    // 加载
                                    if (mLoadFlg == 9) {
                                        getAllExamine(R.id.btUntreated);
                                    } else if (mLoadFlg == 0) {
                                        getAllExamine(R.id.btUnRatified);
                                    } else if (mLoadFlg == 1) {
                                        getAllExamine(R.id.btRatified);
                                    }
                                } else {
                                    // 没有更多数据
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mpaperList.onRefreshComplete();
                                            AT00850.this.getActivity().showErrorMsg(
                                                    getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000L);
                                }
                            }
                        });
                    }
                    // Notifying after the rows are appended makes the list show the new page.
                    // onRefreshComplete then ends any pull that asked for it.
                    mAdapter.notifyDataSetChanged();
                    mpaperList.onRefreshComplete();
                } else {
                    // An empty page after rows were already loaded only ends the pull and leaves
                    // the existing rows visible.
                    mpaperList.onRefreshComplete();
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mpaperList.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 论文答辩申请listView适配器
     */
    private class PleaAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list it was given, which is the activity's mlistData at creation
         * time. Appends to that list show up after notifyDataSetChanged.
         */
        private Context context;
        private List<Map<String, Object>> listData;

        public PleaAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        /**
         * Get the data item associated with the specified position in the data
         * set.
         */
        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         */
        @Override
        public long getItemId(int position) {
            // The row id is just the position, because the rows carry no separate numeric key.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the
         * data set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views reuse the holder saved in their tag, so findViewById runs only
            // when a row view is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at00850, null);
                holder = new ViewHolder();
                holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 左侧状态
            // adoptFlg：0:未批准",1:已批准",9:未处理
            if (mLoadFlg == 9) {
                holder.tvState.setText("未处理");
            } else if (mLoadFlg == 0) {
                holder.tvState.setText("未批准");
            } else if (mLoadFlg == 1) {
                holder.tvState.setText("已批准");
            }

            holder.tvName.setText(listData.get(position).get("stuNm").toString());
            String applyDt = listData.get(position).get("applyDt").toString();
            // A numeric apply time of at least 14 digits has its first 14 digits read as
            // yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm:ss. Any other value is shown as
            // received.
            if (StringUtil.isNumber(applyDt) && applyDt.length() >= 14) {
                SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    Date baseDt = oldFormatter.parse(applyDt.substring(0, 14));
                    SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    applyDt = newFormatter.format(baseDt);
                } catch (ParseException e) {
                    // If parsing fails, applyDt keeps the original string, which is then displayed
                    // unchanged.
                    e.printStackTrace();
                }
            }
            holder.tvDate.setText(applyDt);
            return convertView;
        }

        /**
         * The holder caches the three text views of one row and is stored as that row view's tag.
         */
        private class ViewHolder {
            // 左侧状态
            private TextView tvState;
            // 姓名
            private TextView tvName;
            // 日期
            private TextView tvDate;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 from the detail screen reloads the current tab from page 1, so the list
        // reflects any change made there. Other results leave the list as it is.
        if (resultCode == 4) {
            // listView初始化标志
            mlistFlg = true;
            // The old rows and page counters are cleared before the reload, so the first reply
            // starts the list afresh instead of appending to it.
            mlistData.clear();
            mTotalPages = 0;
            mCurrentPage = 1;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mOralExamDtoList != null && mOralExamDtoList.size() > 0) {
                mOralExamDtoList.clear();
            }
            // 加载数据
            if (mLoadFlg == 9) {
                // 未处理
                getAllExamine(R.id.btUntreated);
            } else if (mLoadFlg == 0) {
                // 未批准
                getAllExamine(R.id.btUnRatified);
            } else if (mLoadFlg == 1) {
                // 已批准
                getAllExamine(R.id.btRatified);
            }
        }
    }
}
