/*
 * Shows students' leave requests for approval in a list that loads one more page each time the
 * user pulls up, fetched from the wc0120 web service method getStuLeaveList. onIcCreate must call
 * initView before initData and setOnClickListener, because both use the views that initView looks
 * up; initData then requests page 1. Each successful response appends its page to stuLeaves, which
 * LeaveApplyAdapter reads directly, while mCurrentPageNo, mTotalPages and mIsListInited track
 * paging and whether the adapter must be rebuilt. Confirming the period filter, returning from the
 * name search screen and returning from the AT0171 detail screen with data each clear the list,
 * reset to page 1 and fetch again.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.WC0120JsonKey;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AC0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120PageDto;
import cn.com.fenlatro.sjjx2.bis.tea.wc0120.Wc0120StuLeaveDto;
import cn.com.fenlatro.sjjx2.bis.tea.web_method.WC0120Method;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Request codes used with startActivityForResult are 14 for the detail screen, 3 for the period
 * filter and 1013 for the search screen; the search result is recognised in onActivityResult by
 * result code 1 rather than by its request code.
 */
public class AT0170 extends SchBaseActivity implements
        AC0120xConst, WC0120Method, WC0120JsonKey {

    /**
     * Anchor view under which the filter popup drops down.
     */
    private RelativeLayout mhead;
    private LinearLayout mllInternship;
    private LinearLayout mllDate;
    private TextView mtvInternship;
    private TextView mtvDate;
    private TextView mtvSure;
    private String indexFlg;
    /**
     * When true, the next non-empty response builds a new adapter and registers the refresh
     * listener; when false, that response only notifies the existing adapter. It starts true and
     * is set true again at every reset.
     */
    private boolean mIsListInited;
    /**
     * Sent as stuId only when it is non-empty.
     */
    private String mStuId;
    private EditText metSearch;
    private TextView mtvTitle;
    private TextView mtvSubmitBtn;
    private ImageButton mibBackOrMenu;
    private PullToRefreshListView mlvMyReport;
    /**
     * A response whose list is empty shows the server's noData text here, but only while no rows
     * have been loaded at all.
     */
    private View mFooter;
    private TextView mtvNoData;
    private TextView mtvSubmit;
    private ImageView mtvMark;
    private ListView mListView;
    private View searchLine;
    private View searchLayout;

    // 后台取得的实习周期Id
    private String mprcPeriodId;
    // 当前页码默认为1
    private int mCurrentPageNo = 1;

    private PopupWindow mPopupFilter;

    /**
     * Total page count from the latest response; it is 0 after a reset until the next response
     * arrives, and loading more stops once mCurrentPageNo equals it.
     */
    private int mTotalPages = 0;
    // 学生请假List
    private List<Wc0120StuLeaveDto> stuLeaveLists;
    //请假Adapter
    private LeaveApplyAdapter applyAdapter;
    // 请假临时保存List
    private List<Wc0120StuLeaveDto> stuLeaves = new ArrayList<>();
    // 输入值
    private String mSearchKeyWord;
    // PageDto
    private Wc0120PageDto wc0120PageDto;

    /**
     * 数据初始化
     */
    @Override
    public void initData(Bundle bundle) {
        // Set before the first fetch so that its first non-empty page builds the adapter.
        mIsListInited = true;

        // 从上个画面获取学生ID
        mStuId = getIntent().getStringExtra("stuId");
        // 页面来源判断
        indexFlg = getIntent().getStringExtra("indexFlg");
        // indexFlg为1时隐藏搜索栏，否则显示
        if (StringUtil.isEquals(indexFlg, "1")) {
            searchLine.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLine.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        }
        // 请假申请List取得
        getStuLeaveList(null);
    }

    /**
     * 匹配布局对象
     */
    @Override
    public void initView(Bundle bundle) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("请假审批");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        // mtvSubmitBtn and mtvSubmit below both look up R.id.tvSubmit, so they are the same view:
        // it is hidden here, then made visible again as the 筛选 button.
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.GONE);
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 请假列表
        mlvMyReport = (PullToRefreshListView) findViewById(R.id.lvList);
        // Only pulling from the end is enabled, so a pull loads the next page instead of reloading
        // from the top.
        mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // listViewFooter
        mFooter = View.inflate(this, R.layout.list_footer, null);
        // 无数据提示
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // 筛选按钮
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        // 筛选箭头
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);

        mhead = (RelativeLayout) findViewById(R.id.head);
        // Only the period row and the confirm button of this popup layout are used; its date row
        // and date text are hidden below.
        View pudFilter = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        // 实习周期
        mllInternship = (LinearLayout) pudFilter.findViewById(R.id.llInternship);
        mtvInternship = (TextView) pudFilter.findViewById(R.id.tvInternship);
        // This label is replaced with 不限 later in this method, together with the empty period id.
        mtvInternship.setText(super.getPrcPeriodCtg());
        // 按照日制，年度筛选
        mllDate = (LinearLayout) pudFilter.findViewById(R.id.llDate);
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) pudFilter.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);
        // 确定按钮
        mtvSure = (TextView) pudFilter.findViewById(R.id.tvSure);
        // 筛选画面
        mPopupFilter = new PopupWindow(pudFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable; on older platform
        // versions a PopupWindow without a background does not close on an outside touch.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The dismiss listener undoes the dimming that onClick applies when the popup opens.
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        // 默认获取默认周期.
        mprcPeriodId = "";
        // 周期不限
        mtvInternship.setText("不限");

        // These views must be found here because initData shows or hides them right after this
        // method returns.
        searchLine = findViewById(R.id.searchLine);
        searchLayout = findViewById(R.id.searchLayout);
        metSearch = (EditText) findViewById(R.id.etSearch);
        // The hint text 姓名 also works as a marker value: typedKeyWord and onActivityResult send it
        // as a null keyword.
        metSearch.setHint("姓名");
    }

    /**
     * 设置按钮点击事件。
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        // A tap on the search box goes to onClick, which opens the CommonSearch screen instead of
        // letting the user type in place.
        metSearch.setOnClickListener(this);

        // 请假列表项目点击OnItemClickListener
        mlvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到请假详细画面
                Intent intent = new Intent(AT0170.this, AT0171.class);
                // The clicked position indexes stuLeaves directly; wfNo goes to AT0171, and
                // request code 14 makes onActivityResult reload the list when that screen returns
                // with data.
                intent.putExtra("wfNo", stuLeaves.get(position).wfNo);
                startActivityForResult(intent, 14);
            }
        });
    }


    /**
     * onIc_Create。
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The order matters: initData and setOnClickListener both use the views that initView
        // assigns.
        setContentView(R.layout.activity_at0170);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * onClick。
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.tvSubmit:
                // Opening the popup dims the screen to half opacity; filterDismissListener
                // restores it however the popup closes.
                mtvMark.setImageResource(R.drawable.common_down);
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;

            case R.id.tvSure:
                // Confirming applies the period chosen earlier through ATCommonFilter. The popup
                // is closed, the rows and paging are reset, and the list is fetched again with the
                // period id and the current keyword.
                mPopupFilter.dismiss();

                stuLeaves.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (applyAdapter != null) {
                    // Notifying while stuLeaves is empty clears the visible rows before the new
                    // response arrives.
                    applyAdapter.notifyDataSetChanged();
                }
                // The reload keeps the name search shown in the search box.
                getStuLeaveList(typedKeyWord());
                break;

            case R.id.llInternship://周期
                // The current period id is passed along; the choice returns under request code 3
                // and takes effect only when 确定 is tapped.
                Intent intentInternship = new Intent(this, ATCommonFilter.class);
                intentInternship.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intentInternship, 3);
                break;

            case R.id.etSearch:
                Intent in1 = new Intent(this, CommonSearch.class);
                // Extra key "1" carries the hint text; the typed keyword returns with result code
                // 1 in the FT-XIAOQI_WS extra.
                in1.putExtra("1", "姓名");
                startActivityForResult(in1, 1013);
                break;

            default:
                break;
        }
    }

    /**
     * 取得学生请假列表
     */
    public void getStuLeaveList(String searchKeyWord) {
        // The request holds the keyword, the period id and the page number as a string. For
        // example, the first load on the default period sends searchKeyWord null, prcPeriodId ""
        // and current_page_no "1".
        final JSONObject subSaveObject = new JSONObject();
        // 检索关键字
        super.setJSONObjectItem(subSaveObject, "searchKeyWord", searchKeyWord);
        // 周期id
        super.setJSONObjectItem(subSaveObject, "prcPeriodId", mprcPeriodId);
        // 当前页号
        super.setJSONObjectItem(subSaveObject, "current_page_no", String.valueOf(mCurrentPageNo));
        // A screen opened without a stuId extra sends no stuId item at all.
        if (!StringUtil.isEmpty(mStuId)) {
            // 学生ID
            super.setJSONObjectItem(subSaveObject, "stuId", mStuId);
        }

        // The call runs on the shared asyncThreadPool; its listener comes from thisList, built
        // with the page number current at the time of the call, and onResultReceived handles the
        // response under the method name getStuLeaveList.
        final WebServiceTool task0120 = new WebServiceTool(this, subSaveObject, "wc0120", "getStuLeaveList");
        task0120.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(task0120);
    }

    /**
     * 成功返回的数据的处理。
     *
     * @param result result
     * @param mth    mth
     */
    @Override
    public void onResultReceived(String result, String mth) {
        // A response that is not SYSTEM_ERR is parsed into a Wc0120PageDto; its page of rows is
        // appended and the list is shown, or the no-data text is shown if nothing has been loaded.
        // On SYSTEM_ERR the page number that a pull added is taken back.
        switch (mth) {
            case "getStuLeaveList":
                // 结果为“SYSTEM_ERR”时结束刷新状态，并退回上拉时加的页号
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // Json转换成Dto
                    wc0120PageDto = WSHelper.getResData(result, Wc0120PageDto.class);
                    // 总页数
                    mTotalPages = wc0120PageDto.totalPageNo;

                    // detailDtoList holds a single page, and the loop below appends it to
                    // stuLeaves, so pages pile up: a page 1 and a page 2 of 10 rows each give 20
                    // rows.
                    stuLeaveLists = wc0120PageDto.detailDtoList;
                    // 判断List是否为空，如果不为空set到Adapter里面
                    if (stuLeaveLists != null && stuLeaveLists.size() > 0) {
                        for (Wc0120StuLeaveDto stuLeave : stuLeaveLists) {
                            stuLeaves.add(stuLeave);
                        }

                        mtvNoData.setVisibility(View.GONE);
                        mlvMyReport.setVisibility(View.VISIBLE);
                        // 如果是接口初始化
                        if (mIsListInited) {
                            // Cleared so that later pages of the same search only notify the
                            // adapter instead of building a new one.
                            mIsListInited = false;

                            applyAdapter = new LeaveApplyAdapter(this);

                            // 刷新ListView监听事件
                            mListView = mlvMyReport.getRefreshableView();
                            mListView.setAdapter(applyAdapter);
                            mlvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // With mTotalPages 3, pulls at pages 1 and 2 fetch pages 2 and
                                    // 3; a pull at page 3 sends no request, and after 1000 ms it
                                    // ends the pull indicator and shows comm_no_more_data.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getStuLeaveList(typedKeyWord());
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyReport.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });

                            // The adapter is set on both the inner ListView and the
                            // pull-to-refresh wrapper.
                            mlvMyReport.setAdapter(applyAdapter);
                        } else {
                            applyAdapter.notifyDataSetChanged();
                        }

                        // Ends the pull indicator started by the user's pull.
                        mlvMyReport.onRefreshComplete();
                    } else {
                        // An empty page always ends the indicator, but the no-data text replaces
                        // the list only when stuLeaves is empty, so an empty later page leaves the
                        // earlier rows in place.
                        mlvMyReport.onRefreshComplete();
                        if (stuLeaves.isEmpty()) {
                            mtvNoData.setVisibility(View.VISIBLE);
                            mtvNoData.setText(wc0120PageDto.noData);
                            mlvMyReport.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Undoing the pull's increment makes the next pull ask for the same page
                    // again; page 1 is never decremented.
                    if (mCurrentPageNo > 1) {
                        mCurrentPageNo--;
                    }
                    mlvMyReport.onRefreshComplete();
                }
                break;
        }
    }

    /**
     * 处理其他画面的返回结果。
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return with null data changes nothing, whatever its request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Returning from the detail screen with data reloads from page 1, so a changed audit
            // state shows up. The reload keeps the name search shown in the search box.
            if (requestCode == 14) {
                // 重置翻页为1
                mIsListInited = true;
                // Resets paging and empties both the last page and the accumulated rows, so the
                // reload starts from page 1 with a new adapter.
                mCurrentPageNo = 1;
                mTotalPages = 0;
                if (stuLeaveLists != null && stuLeaveLists.size() > 0) {
                    stuLeaveLists.clear();
                }
                if (stuLeaves != null && stuLeaves.size() > 0) {
                    stuLeaves.clear();
                }
                if (applyAdapter != null) {
                    applyAdapter.notifyDataSetChanged();
                }
                getStuLeaveList(typedKeyWord());
            } else if (requestCode == 3) {
                // Only the period id and its label are stored here; the list is fetched again only
                // when 确定 is tapped.
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
            }
            // This check runs after the request-code branches, for any request code; result code 1
            // marks a keyword returned by CommonSearch.
            if (resultCode == 1) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);

                mTotalPages = 0;
                stuLeaves.clear();
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (applyAdapter != null) {
                    applyAdapter.notifyDataSetChanged();
                }
                // A returned keyword equal to the hint 姓名 means no name filter and is sent as
                // null, but it is still stored and shown in the search box.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名"))
                    getStuLeaveList(null);
                else
                    getStuLeaveList(mSearchKeyWord);
            }
        }
    }

    /**
     * 设置外部阴影
     * @param bgAlpha bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the llActivity view, using 0.5 when the filter popup opens and 1 when it closes.
        View view = findViewById(R.id.llActivity);
        view.setAlpha(bgAlpha);
    }

    /**
     * Runs however the popup closes, whether by an outside touch or by 确定, and restores the
     * opacity, background and arrow icon.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 背景不变暗。
            backgroundAlpha(1f);
            View view = findViewById(R.id.llActivity);
            view.setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * 请假Adapter
     */
    public class LeaveApplyAdapter extends BaseAdapter {
        /**
         * The adapter has no data of its own; it reads the activity's stuLeaves, so any clear or
         * append followed by notifyDataSetChanged is what it shows.
         */
        private Context mContext;

        public LeaveApplyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return stuLeaves.size();
        }

        @Override
        public Object getItem(int position) {
            return stuLeaves.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions in stuLeaves.
            return position;
        }

        /**
         * A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when a
         * new row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final Wc0120StuLeaveDto stuLeaveDto = stuLeaves.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_at0170, null);
                holder = new ViewHolder();
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivImage);
                holder.auditState = (TextView) convertView.findViewById(R.id.auditState);
                holder.dateLeave = (TextView) convertView.findViewById(R.id.dateLeave);
                holder.typeLeave = (TextView) convertView.findViewById(R.id.typeLeave);
                holder.leaveDays = (TextView) convertView.findViewById(R.id.tvLeaveDays);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 取得画像
            String imgPath = "/" + stuLeaveDto.photoPathM;
            if (!StringUtil.isBlank(stuLeaveDto.photoPathM)) {
                // The image is cached in the wc0120 temp directory under the part after the last
                // slash: photoPathM "a/b/c.jpg" gives imgPath "/a/b/c.jpg" and the file name
                // "c.jpg".
                ImageUtil.AsyncBitMap bitmapTask = new ImageUtil.AsyncBitMap(AT0170.this.getActivity(), imgPath, FileUtil.getTempImagePath("wc0120"), imgPath.substring(imgPath.lastIndexOf("/") + 1));
                final ViewHolder finalHolder = holder;
                bitmapTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // When loading fails, gender "1" gets the male default picture and any
                        // other value gets the woman default, the same rule used when there is no
                        // photo path.
                        if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                            // 男性
                            finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else
                            finalHolder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalHolder.mIcon, bmp);
                    }
                });
                bitmapTask.bindTo(finalHolder.mIcon);
                BaseActivity.asyncThreadPool.execute(bitmapTask);
            } else if (StringUtil.isEquals(stuLeaveDto.gender, "1")) {
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                // 男性
                holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
            } else {
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
            }

            // 请假是否通过
            if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "0")) {
                // 未通过
                holder.auditState.setText("未通过");
                holder.auditState.setTextColor(ContextCompat.getColor(mContext, R.color.red_text));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "1")) {
                // 已通过
                holder.auditState.setText("已通过");
                holder.auditState.setTextColor(ContextCompat.getColor(mContext, R.color.green_text));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "2")) {
                // 已撤回
                holder.auditState.setText("已撤回");
                holder.auditState.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "9")) {
                // 未处理
                holder.auditState.setText("未处理");
                holder.auditState.setTextColor(ContextCompat.getColor(mContext, R.color.orange_text));
            }

            // 请假天数
            holder.dateLeave.setText(StringUtil.getJoinString(stuLeaveDto.leaveDays + "天"));
            // 姓名+请假分类名称
            holder.typeLeave.setText(StringUtil.getJoinString(stuLeaveDto.stuNm, "(", stuLeaveDto.stuLeaveCtgNm, ")"));
            // 请假开始日期-请假结束日期
            holder.leaveDays.setText(StringUtil.getJoinString(stuLeaveDto.beginYmd, "~", stuLeaveDto.endYmd));

            return convertView;
        }

        /**
         * Despite their names, dateLeave shows the day count such as "3天", leaveDays shows the
         * beginYmd~endYmd range, and typeLeave shows the name with the leave category in brackets.
         */
        public class ViewHolder {
            public CircleImageView mIcon;
            public TextView dateLeave;
            public TextView auditState;
            public TextView leaveDays;
            public TextView typeLeave;
        }
    }

    /** The keyword typed into the search box, or null while it shows its hint. */
    private String typedKeyWord() {
        // A null keyword stays null, and the hint text 姓名 is also turned into null, so reloads
        // send a name filter only when a real keyword was returned from the search screen.
        return StringUtil.isEquals(mSearchKeyWord, "姓名") ? null : mSearchKeyWord;
    }
}
