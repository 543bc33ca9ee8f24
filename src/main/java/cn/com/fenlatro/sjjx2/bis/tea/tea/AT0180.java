/*
 * An Android screen for reviewing plan documents: it fetches a paged list of plans from the
 * "wt0040" web service and shows each one's audit state, department, group and school year-term. A
 * drop-down popup holds a year/term filter and a status filter, each picked in a separate activity
 * and applied only when the confirm button is tapped. Every request goes through the shared
 * `param` JSON object and reports back asynchronously to onResultReceived, which dispatches on the
 * method name. Pulling up at the list's end loads the next page. Returning from the detail screen
 * reloads the list from page one.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WT0040JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ExtPrcPlanConfirmDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040PlanPageDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040SchTermDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 计划书审核
 */
public class AT0180 extends SchBaseActivity implements AT004xConst, WT0040JsonKey {

    //title
    private TextView                          mtvTitle;
    //返回
    private ImageButton                       mibBackOrMenu;
    //标题的右端菜单，默认不可见
    private TextView                          mtvSubmit;
    /**
     * Wraps the real ListView; mListView is taken from it with getRefreshableView when the adapter
     * is first attached.
     */
    private PullToRefreshListView             mlvMyReport;
    private ListView                          mListView;
    private TextView                          mtvNoData;
    private LinearLayout                      mllSchYearTerm;
    private TextView                          mtvSchYearTerm;
    private LinearLayout                      mllAt0043Status;
    private TextView                          mtvAt0043Status;
    /**
     * Status code sent as confirmStatus: empty means no restriction; "9", "1" and "0" map to the
     * three audit labels set in onActivityResult.
     */
    private String                            mFilterStatus     = null;
    private TextView                          mtvSure;
    //日期
    private LinearLayout                      mllDate;
    private TextView                          mtvDate;
    //实习情况
    private LinearLayout                      mllInternship;
    private TextView                          mtvInternship;
    //向下的箭头图标
    private ImageView                         mtvMark;
    //弹出项框
    private PopupWindow                       mPopupFilter;
    /**
     * Header view the filter popup is anchored under.
     */
    private RelativeLayout                    mhead;
    //当前页码
    private int                               mCurrentPageNo    = 1;
    //是否刷新
    private boolean                           mIsListInited;
    private String                            schYearNm;
    private String                            termNm;
    //总页数
    private int                               mTotalPages       = 0;
    //学年学期id
    private String                            schYearId;
    /**
     * Together with schYearId, an empty string is sent on the first load and is replaced by the
     * values the year/term filter screen returns.
     */
    private String                            termId;
    //共通请求参数
    private JSONObject                        param             = new JSONObject();
    //footer
    private View                              mFooter;
    /**
     * Backing list read directly by PrcPlanListAdapter and the item click handler; replaced on a
     * fresh load, extended on later pages.
     */
    private List<Wt0040ExtPrcPlanConfirmDto>  extPrcPlanConfirmDtoList;
    private PrcPlanListAdapter                prcPlanListAdapter;
    private List<Wt0040SchTermDto>            schTermDtoList;

    /**
     * InitData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //标记：列表没有初始化
        mIsListInited = true;
        // Runs asynchronously, so its reply may arrive before or after the list reply; it only
        // fills schTermDtoList and resets the year/term label.
        getTermsList();
        mtvAt0043Status.setText("不限");
        mFilterStatus = "";
        termId = "";
        schYearId = "";
        // First page load uses the empty filters set just above.
        getExtPrcPlanList();
    }

    /**
     * InitView.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The popup content is inflated once here and reused each time the filter menu opens; all
        // filter rows are looked up in it, not in the activity layout.
        View view = this.getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        //实习情况
        mllInternship = (LinearLayout) view.findViewById(R.id.llInternship);
        mtvInternship = (TextView) view.findViewById(R.id.tvInternship);
        // Date and internship rows belong to the shared filter layout and are hidden on this
        // screen.
        mllInternship.setVisibility(View.GONE);
        //日期
        mllDate = (LinearLayout) view.findViewById(R.id.llDate);
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) view.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);
        mllSchYearTerm = (LinearLayout) view.findViewById(R.id.llSchYearTerm);
        mllSchYearTerm.setVisibility(View.VISIBLE);
        mtvSchYearTerm = (TextView) view.findViewById(R.id.tvSchYearAndTerm);
        mtvAt0043Status = (TextView) view.findViewById(R.id.tvAt0043Status);
        mllAt0043Status = (LinearLayout) view.findViewById(R.id.llAt0043Status);
        mllAt0043Status.setVisibility(View.VISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("计划书审核");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvList);
        // Only pulling from the bottom triggers a refresh, which the listener set in
        // onResultReceived turns into a next-page request.
        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSure = (TextView) view.findViewById(R.id.tvSure);
        // Focusable popup; with a transparent background drawable and outside touch enabled,
        // tapping outside it dismisses it.
        mPopupFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The dismiss listener restores the dimmed background whatever way the popup closes.
        mPopupFilter.setOnDismissListener(new filterDismissListener());
    }

    /**
     * SetOnClickListener.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllSchYearTerm.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        mllAt0043Status.setOnClickListener(this);
        mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AT0180.this, AT0181.class);
                // Position indexes the backing list directly; planId, termId and schYearId
                // identify the plan on the detail screen.
                intent.putExtra("planId", extPrcPlanConfirmDtoList.get(position).planId);
                intent.putExtra("termId", extPrcPlanConfirmDtoList.get(position).termId);
                intent.putExtra("schYearId", extPrcPlanConfirmDtoList.get(position).schYearId);
                // Uses request code 15, the same as the year/term filter, so onActivityResult
                // tells the two apart by result code 15.
                startActivityForResult(intent, 15);
            }
        });
    }

    /**
     * onIcCreate.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes to the status label and fetches data,
        // and listeners are set only after the views exist.
        setContentView(R.layout.activity_at0180);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * common_click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu: {
                onBackPressed();
                break;
            }
            case R.id.llSchYearTerm: {
                // Passes the current ids so the filter screen can preselect them; the choice comes
                // back under request code 15.
                Intent intent = new Intent(AT0180.this, ATSchYearTermFilter.class);
                intent.putExtra("termId", termId);
                intent.putExtra("schYearId", schYearId);
                startActivityForResult(intent, 15);
            }
            break;
            case R.id.llAt0043Status: {
                // The status picker returns under result code 1 with a "status" extra.
                Intent intent = new Intent(this, ATFilterConfirmStatus.class);
                intent.putExtra("status", mFilterStatus);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tvSure: {
                // Filter choices are applied only here: the list and paging state are reset and
                // page one is fetched with the stored filter values.
                mPopupFilter.dismiss();
                if (extPrcPlanConfirmDtoList != null) {
                    extPrcPlanConfirmDtoList.clear();
                }
                //恢复初始值
                //总页数
                mTotalPages = 0;
                //当前页码
                mCurrentPageNo = 1;
                //标记：列表没有初始化
                mIsListInited = true;
                if (prcPlanListAdapter != null) {
                    // Notifying now makes the adapter show the cleared list before the new reply
                    // arrives.
                    prcPlanListAdapter.notifyDataSetChanged();
                }
                getExtPrcPlanList();
                break;
            }
            case R.id.tvSubmit: {
                mtvMark.setImageResource(R.drawable.common_down);
                // Opens the filter popup under the header and dims the rest of the screen until
                // onDismiss restores it.
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen usually returns no intent, so nothing changes then.
        if (data != null) {
            // Result code 15 comes back from the detail screen and reloads page one; the old list
            // is not cleared here because mIsListInited makes the reply replace it.
            if (resultCode == 15) {
                mIsListInited = true;
                mCurrentPageNo = 1;
                mTotalPages = 0;
                if (prcPlanListAdapter != null) {
                    prcPlanListAdapter.notifyDataSetChanged();
                }
                getExtPrcPlanList();
            } else if (requestCode == 15) {
                // 获取学年学期id
                termId = data.getExtras().getString("termId");
                schYearId = data.getExtras().getString("schYearId");
                // Shows "不限" only when both names are "不限"; otherwise it joins them, for example a
                // year name and a term name as "year-term".
                if (StringUtil.isEquals(data.getExtras().getString("termNm"), "不限") && StringUtil.isEquals(data.getExtras().getString("schYearNm"), "不限")) {
                    mtvSchYearTerm.setText("不限");
                } else {
                    mtvSchYearTerm.setText(StringUtil.getJoinString(data.getExtras().getString("schYearNm"), "-", data.getExtras().getString("termNm")));
                }
            }
            // Checked independently of the branches above, so the status picker's result is
            // handled whatever the request code.
            if (resultCode == 1) {
                mFilterStatus = data.getExtras().getString("status");
                if (StringUtil.isEquals(mFilterStatus, "9")) {
                    mtvAt0043Status.setText("未处理");
                } else if (StringUtil.isEquals(mFilterStatus, "1")) {
                    mtvAt0043Status.setText("已通过");
                } else if (StringUtil.isEquals(mFilterStatus, "0")) {
                    mtvAt0043Status.setText("未通过");
                } else {
                    mtvAt0043Status.setText(getResources().getText(R.string.common_all));
                }
                // Stored now, but getExtPrcPlanList writes confirmStatus again from mFilterStatus
                // before each request.
                super.setJSONObjectItem(param, "confirmStatus", mFilterStatus);
            }
        }
    }

    /**
     * 取得学年学期列表
     */
    private void getTermsList() {
        // Sends the shared param object as it stands when the task runs.
        WebServiceTool wst = new WebServiceTool(this, param, "wt0040", "getTermsList");
        // 设置网络请求侦听器
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取计划书审核列表
     */
    private void getExtPrcPlanList() {
        // Role and department come from the base activity; term, year and status come from the
        // current filter fields.
        super.setJSONObjectItem(param, "roleId", super.getRoleId());
        super.setJSONObjectItem(param, "termId", termId);
        super.setJSONObjectItem(param, "schYearId", schYearId);
        super.setJSONObjectItem(param, "deptId", super.getDeptId());
        // The page numbers are sent as strings; total_pages echoes the last value the server
        // reported.
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "confirmStatus", mFilterStatus);
        // 调用获取列表
        WebServiceTool wst = new WebServiceTool(this, param, "wt0040", "getExtPrcPlanList");
        // 设置网络请求侦听器
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取Json方法返回数据.
     */
    @Override
    public void onResultReceived(String result, String method) {

        // Both web service calls report here with their method name; the result string
        // "SYSTEM_ERR" marks a failed call.
        switch (method) {
            case "getTermsList": {
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 解析返回的JSON数据
                    schTermDtoList = WSHelper.getResData(result, new TypeToken<List<Wt0040SchTermDto>>() {
                    }.getType());
                    mtvSchYearTerm.setText("不限");
                }

                break;
            }
            case "getExtPrcPlanList": {
                //获取数据成功后补充信息显示
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    //获取报告列表信息
                    Wt0040PlanPageDto resDto;
                    resDto = WSHelper.getResData(result, new TypeToken<Wt0040PlanPageDto>() {
                    }.getType());
                    //获取dto相关数据
                    if (mIsListInited || extPrcPlanConfirmDtoList == null) {
                        // A fresh load, or one where no list exists yet, takes the reply's list as
                        // is; a later page adds its items to the end, and a page without items
                        // changes nothing.
                        extPrcPlanConfirmDtoList = resDto.detailDtoList;
                    } else if (resDto.detailDtoList != null) {
                        extPrcPlanConfirmDtoList.addAll(resDto.detailDtoList);
                    }
                    // Kept so the refresh listener can tell when the last page has been reached.
                    mTotalPages = resDto.totalPageNo;
                    if (extPrcPlanConfirmDtoList != null && extPrcPlanConfirmDtoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        // 初始化列表
                        if (mIsListInited) {
                            mIsListInited = false;
                            // The adapter and refresh listener are created only on the first
                            // non-empty load after a reset, so an empty result leaves any earlier
                            // adapter in place.
                            prcPlanListAdapter = new PrcPlanListAdapter(this);
                            mListView = mlvMyReport.getRefreshableView();
                            mListView.setAdapter(prcPlanListAdapter);
                            mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            //刷新机制
                            mlvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Example: with 3 total pages and page 3 loaded, pulling again
                                    // only shows the no-more-data message; on page 2 it requests
                                    // page 3.
                                    if (mCurrentPageNo == mTotalPages) {
                                        // The one-second delay lets the refresh indicator appear
                                        // before it is closed and the message shown.
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyReport.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    } else {
                                        // The page number advances before the request; a failed
                                        // reply rolls it back.
                                        mCurrentPageNo++;
                                        getExtPrcPlanList();
                                    }
                                }
                            });
                        }
                        prcPlanListAdapter.notifyDataSetChanged();
                        mlvMyReport.onRefreshComplete();
                    } else {
                        // The empty-state text comes from the server's noData field.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(resDto.noData);
                        mlvMyReport.setVisibility(View.GONE);
                    }

                } else if (!mIsListInited) {
                    // Undoes the increment made by the pull-up so the same page is requested on
                    // the next pull, and stops the refresh indicator.
                    mCurrentPageNo--;
                    mlvMyReport.onRefreshComplete();
                }
                break;
            }
            default:
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the opacity of the activity's root layout; 0.5 while the popup is open, 1.0
        // after it closes.
        findViewById(R.id.llActivity).setAlpha(bgAlpha);
    }

    /**
     * Restores full opacity, clears the root background and resets the arrow icon when the popup
     * closes.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
            findViewById(R.id.llActivity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }

    }

    /**
     * Reads the activity's extPrcPlanConfirmDtoList on each call rather than a copy, so
     * notifyDataSetChanged is enough to show replaced or appended pages.
     */
    public class PrcPlanListAdapter extends BaseAdapter {
        private Context mContext;

        public PrcPlanListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return extPrcPlanConfirmDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return extPrcPlanConfirmDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because items have no id of their own here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // 绑定数据的数据提供
            final Wt0040ExtPrcPlanConfirmDto extPrcPlanConfirmDto = extPrcPlanConfirmDtoList.get(position);
            // 优化数据绑定
            if (convertView == null) {
                // New rows are inflated only when no recycled view is given; the holder saves
                // repeated findViewById lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_at0180, null);
                viewHolder = new ViewHolder();
                viewHolder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                viewHolder.tvDeptNm = (TextView) convertView.findViewById(R.id.tvDeptNm);
                viewHolder.tvProTeamNm = (TextView) convertView.findViewById(R.id.tvProTeamNm);
                viewHolder.tvSchYearAndTerm = (TextView) convertView.findViewById(R.id.tvSchYearAndTerm);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // adoptFlg "0" shows as not passed in red, "1" as passed in green, and any other
            // value, null included, as unprocessed in orange.
            if (StringUtil.isEquals(extPrcPlanConfirmDto.adoptFlg, "0")) {
                viewHolder.auditState.setText("未通过");
                viewHolder.auditState.setTextColor(getResources().getColor(R.color.red_text));
            } else if (StringUtil.isEquals(extPrcPlanConfirmDto.adoptFlg, "1")) {
                viewHolder.auditState.setText("已通过");
                viewHolder.auditState.setTextColor(getResources().getColor(R.color.green_text));
            } else {
                viewHolder.auditState.setText("未处理");
                viewHolder.auditState.setTextColor(getResources().getColor(R.color.orange_text));
            }
            viewHolder.tvSchYearAndTerm.setText(StringUtil.getJoinString(extPrcPlanConfirmDto.schYearNm, "-", extPrcPlanConfirmDto.termNm));
            viewHolder.tvDeptNm.setText(extPrcPlanConfirmDto.deptNm);
            viewHolder.tvProTeamNm.setText(extPrcPlanConfirmDto.majorGrpNm);
            return convertView;
        }

        /**
         * Caches the four text views of one row; stored as the row view's tag.
         */
        public class ViewHolder {
            public TextView auditState;
            public TextView tvDeptNm;
            public TextView tvProTeamNm;
            public TextView tvSchYearAndTerm;
        }
    }
}
