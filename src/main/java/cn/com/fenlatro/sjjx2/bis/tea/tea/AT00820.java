/*
 * Lists graduation task books for the teacher's school year, split into an unpublished tab
 * (adoptFlg "0") and a published tab (adoptFlg "1"), with pull-up paging. getAllCommitments writes
 * the year, page number, total pages and flag into the shared mparam and posts
 * "getGradTaskListInfo". onResultReceived appends each returned Wst0010GradTaskTeaDto as a string
 * map to mlistData and refreshes mTotalPages. It builds the adapter and pull-up listener only on
 * the first non-empty response after mIsListInited is set. Switching tabs resets paging, clears
 * the rows and fetches again. Tapping a row opens AT00821 with its stuId only while the published
 * tab is selected.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010GradTaskTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010TaskPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AT00820
 * 毕业任务书
 *
 */
public class AT00820 extends SchBaseActivity implements AT008XConst {

    /** 标题 */
    private TextView mtvTitle;

    /** 返回按钮 */
    private ImageButton mibBackOrMenu;

    /** 添加编辑按钮 */
    private ImageButton mibAddOrEdit;

    /** 未发布按钮 */
    private Button mbtnNoIssue;

    /** 公布按钮 */
    private Button mbtnIssue;

    /** 学生信息 */
    private PullToRefreshListView mpaperList;

    /** 任务书 */
    private ListView mlistView;

    /** 任务书标签列表 */
    private List<Map<String, String>> mlistData = new ArrayList<Map<String, String>>();

    /** 任务书学生 Adapter */
    private CommitmentsAdapter mAdapter;

    /** 暂无数据显示标签 */
    private TextView mtvNoData;

    /** 参数 类 */
    private JSONObject mparam;

    /** 毕业安排返回子dto */
    private Wst0010TaskPagingDto mTaskPagingDto;

    /** 任务书Dto list */
    private List<Wst0010GradTaskTeaDto> mGradTaskTeaDto;

    /** 判断listView是否被初始化 */
    private boolean mIsListInited;

    /** 总页数 */
    private int mTotalPages = 0;

    /** 当前页 */
    private int mCurrentPageNo = 1;

    /**
     * mparam must exist before initData, because getAllCommitments writes into it. The same object
     * is reused, so each request overwrites schYearId, adoptFlg and the page keys.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        mparam = new JSONObject();
        // 初始化布局
        setContentView(R.layout.activity_at00820);
        // 初始化控件
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听
        setOnClickListener();
    }

    /**
     * Only the selected state of the unpublished tab is set here; the pressed colours that onClick
     * applies are left as the layout defines them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化布局第一次显示
        mIsListInited = true;
        // 选中未发布按钮
        mbtnNoIssue.setSelected(true);
        // 从服务器获取全部任务书
        getAllCommitments(R.id.btnNoIssue);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("任务书");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));

        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        // 添加编辑按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        // 未发布按钮
        mbtnNoIssue = (Button) findViewById(R.id.btnNoIssue);

        // 公布按钮
        mbtnIssue = (Button) findViewById(R.id.btnIssue);

        // 任务书学生信息View
        mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);

        // 无数据时显示View
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    @Override
    public void setOnClickListener() {
        // 返回按钮
        mibBackOrMenu.setOnClickListener(this);
        // 未发布按钮
        mbtnNoIssue.setOnClickListener(this);
        // 公布按钮
        mbtnIssue.setOnClickListener(this);

        // The tab's selected state decides the outcome: published rows open the edit screen, and
        // unpublished rows only show a message.
        mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 当已发布按钮选中时，才能跳转
                if (mbtnIssue.isSelected()) {
                    // 携带学生ID跳转页面，修改内容
                    Intent intentForChange = new Intent(AT00820.this, AT00821.class);
                    // arg2 indexes mlistData, which holds every loaded row.
                    intentForChange.putExtra("stuId", mlistData.get(arg2).get("stuId"));
                    startActivity(intentForChange);
                } else {
                    // Unpublished task books cannot be opened here; the message tells the user to
                    // issue them from the PC client instead.
                    getActivity().showErrorMsg("请登录PC端下发任务书");
                    return;
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                // 返回键
                onBackPressed();
                break;
            // A tab switch restyles both buttons, marks the list for re-setup, empties the rows,
            // resets paging to page 1 of 0 and then fetches the first page for that tab.
            case R.id.btnNoIssue:
                // 切换字体颜色button
                mbtnNoIssue.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mbtnNoIssue.setBackground(getResources()
                        .getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mbtnIssue.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtnIssue.setBackground(getResources()
                        .getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                // 选中未发布按钮
                mbtnNoIssue.setSelected(true);
                mbtnIssue.setSelected(false);
                // Setting this makes the next non-empty response build a fresh adapter and
                // register the pull-up listener again.
                mIsListInited = true;
                mlistData.clear();

                // 初始化总页数及当前页
                mTotalPages = 0;
                mCurrentPageNo = 1;
                // 重新获取列表
                if (mAdapter != null) {
                    // Notifying right after clearing keeps the ListView in step with the now empty
                    // list while the new request is pending.
                    mAdapter.notifyDataSetChanged();
                }
                if (mGradTaskTeaDto != null && mGradTaskTeaDto.size() > 0) {
                    // This is the list from the previous response; the next response replaces the
                    // reference anyway.
                    mGradTaskTeaDto.clear();
                }
                getAllCommitments(v.getId());
                break;
            // Mirrors the unpublished branch with the colours and selection swapped, so the
            // published tab starts from page 1 with no rows.
            case R.id.btnIssue:
                // 切换字体颜色button
                mbtnNoIssue.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mbtnNoIssue.setBackground(getResources()
                        .getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mbtnIssue.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mbtnIssue.setBackground(getResources()
                        .getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                // 选中已发布按钮
                mbtnIssue.setSelected(true);
                mbtnNoIssue.setSelected(false);
                mIsListInited = true;
                mlistData.clear();

                // 初始化总页数及当前页
                mTotalPages = 0;
                mCurrentPageNo = 1;
                // 重新获取列表
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mGradTaskTeaDto != null && mGradTaskTeaDto.size() > 0) {
                    mGradTaskTeaDto.clear();
                }

                getAllCommitments(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 获取全部任务书
     *
     * @param intBtnPress 被按下的按钮ID
     */
    private void getAllCommitments(int intBtnPress) {
        // The same mparam is reused, so each call overwrites these keys. Example: the third page
        // of the published tab sends current_page_no "3", the last known total_pages and adoptFlg
        // "1".
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        // Any other ID leaves adoptFlg at whatever the previous request set.
        if (intBtnPress == R.id.btnNoIssue) {
            super.setJSONObjectItem(mparam, "adoptFlg", "0");
        } else if (intBtnPress == R.id.btnIssue) {
            super.setJSONObjectItem(mparam, "adoptFlg", "1");
        }
        WebServiceTool task = new WebServiceTool(this, mparam, "wst0010", "getGradTaskListInfo");
        task.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(task);

    }

    @Override
    public void onResultReceived(String result, String action) {

        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (action) {
                case "getGradTaskListInfo":
                    // 取得任务书分页信息
                    Type type = new TypeToken<Wst0010TaskPagingDto>() {
                    }.getType();
                    // Every response replaces mTotalPages with the server's totalPageNo, so the
                    // paging bound follows the latest page received.
                    mTaskPagingDto = WSHelper.getResData(result, type);
                    // 获取当前显示的总页数
                    mTotalPages = mTaskPagingDto.totalPageNo;
                    mGradTaskTeaDto = mTaskPagingDto.wst0010GradTaskTeaDtoList;
                    // A page with rows hides the no-data label and shows the list before
                    // appending; rows accumulate across pages until a tab switch clears them.
                    if (mGradTaskTeaDto != null && mGradTaskTeaDto.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mpaperList.setVisibility(View.VISIBLE);
                        for (Wst0010GradTaskTeaDto odto : mGradTaskTeaDto) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("thesisNm", odto.thesisNm);
                            map.put("thesisSelectedFlg", odto.thesisSelectedFlg);
                            map.put("stuNm", odto.stuNm);
                            map.put("majorNm", odto.majorNm);
                            map.put("classNm", odto.classNm);
                            map.put("thesisType", odto.thesisType);
                            map.put("stuId", odto.stuId);
                            mlistData.add(map);
                        }
                        // mIsListInited is true on the first load and after each tab switch, so
                        // the adapter and listener are rebuilt at most once per switch.
                        if (mIsListInited) {
                            // 标记下次点击不再初始化
                            mIsListInited = false;
                            mAdapter = new CommitmentsAdapter(AT00820.this, mlistData);
                            mlistView = mpaperList.getRefreshableView();
                            mlistView.setAdapter(mAdapter);
                            // 设置上拉加载
                            mpaperList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mpaperList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Paging example: with mTotalPages 3, successive pull-ups
                                    // request pages 2 and 3; at page 3 the counter equals the
                                    // total, so no request is sent.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        // The selected tab picks the flag, so later pages stay in
                                        // the same category as the first.
                                        if (mbtnNoIssue.isSelected()) {
                                            getAllCommitments(R.id.btnNoIssue);
                                        } else if (mbtnIssue.isSelected()) {
                                            getAllCommitments(R.id.btnIssue);
                                        }
                                    } else {
                                        // When there are no more pages, the spinner stops and a
                                        // "no more data" message appears after a 1000 ms delay
                                        // rather than at once.
                                        mlistView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpaperList.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        // 更新列表
                        mAdapter.notifyDataSetChanged();
                        mpaperList.onRefreshComplete();
                    } else {
                        // An empty page stops the spinner, but the no-data label replaces the list
                        // only when nothing has been loaded at all, so earlier pages stay visible.
                        mpaperList.onRefreshComplete();
                        if (mlistData.isEmpty()) {
                            // 无数据时显示提示并隐藏列表
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText("暂无数据");
                            mpaperList.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A failed pull-up steps back the page it advanced
            if (mpaperList.isRefreshing() && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            // The refresh indicator is stopped on every error, whether or not a pull-up started
            // the request.
            mpaperList.onRefreshComplete();
            // On error the no-data view is shown only if no rows exist, so a failed later page
            // keeps the rows already shown.
            if (mlistData.isEmpty()) {
                // 无数据时显示提示并隐藏列表
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("暂无数据");
                mpaperList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 任务书学生Adapter
     *
     */
    private class CommitmentsAdapter extends BaseAdapter {

        private Context context;

        private List<Map<String, String>> listData;

        public CommitmentsAdapter(Context context, List<Map<String, String>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item ID, since the maps carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // 初始化convertView
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Each row view is inflated once and then reused through the ViewHolder kept in
                // its tag.
                convertView = layoutInflater.inflate(R.layout.item_at00820, null);
                holder = new ViewHolder();
                holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvProposition = (TextView) convertView.findViewById(R.id.tvProposition);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(listData.get(position).get("thesisNm"));
            // State text comes from thesisSelectedFlg: "1" shows finalized, "0" shows unfinalized,
            // and any other value, including a missing one, shows the unmanaged string.
            if (StringUtil.isEquals(listData.get(position).get("thesisSelectedFlg"), "1")) {
                holder.tvState.setText(R.string.at00820_finalized);
            } else if (StringUtil.isEquals(listData.get(position).get("thesisSelectedFlg"), "0")) {
                holder.tvState.setText(R.string.at00820_unfinalized);
            }else {
                holder.tvState.setText(R.string.at00820_un_manage);
            }
            holder.tvName.setText(listData.get(position).get("stuNm").toString());
            // A missing majorNm shows as an empty field instead of reaching toString.
            if (listData.get(position).get("majorNm") != null) {
                holder.tvMajor.setText(listData.get(position).get("majorNm").toString());
            } else {
                holder.tvMajor.setText("");
            }
            holder.tvClass.setText(listData.get(position).get("classNm").toString());
            // thesisType is shown exactly as the server returned it.
            holder.tvProposition.setText(listData.get(position).get("thesisType"));

            return convertView;
        }

        /**
         * 界面绘画类
         *
         */
        private class ViewHolder {
            private TextView tvState;
            private TextView tvName;
            private TextView tvProposition;
            private TextView tvTitle;
            private TextView tvClass;
            private TextView tvMajor;
        }
    }
}
