/*
 * Shows a paged list of students and their internship agreements, filtered by a
 * submitted/unsubmitted tab, an internship stage and a name keyword. onIcCreate must run initView
 * before initData, because initData touches the tab buttons and the stage label and then sends the
 * first getPrcConInfo request. Each request sends the page number, page total, stage id, confirm
 * status and keyword to the wt0040 web service on asyncThreadPool, and onResultReceived appends
 * the returned students to mFinalClassStuDto, the same list object ReqAgreementAdapter reads. Each
 * tab switch, filter confirmation or search result clears that list, resets paging to page 1 and
 * sets mIsListInited, so the next non-empty response builds a fresh adapter and pull-up listener.
 * Tapping a row opens AT0077 only for a student with at least one agreement.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ClassStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ProManDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040ProtocolInfoPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：实习协议界面
 */
public class AT0076 extends SchBaseActivity implements AT004xConst {

    private ImageButton mibBackOrMenu, mibAddOrEdit; // 顶部左侧返回图标：ibBackOrMenu，顶部右侧添加，编辑图标：ibAddOrEdit
    private TextView mtvNoData; // 没有协议:tvNoData
    private TextView mtvTitle, mtvSubmit, mtvSure, mtvInternship; // 顶部标题：tvTitle，实习协议筛选：tvSure，实习筛选：tvSubmit，实习状态筛选：tvInternship
    private ImageView mtvMark;
    private Wt0040ProtocolInfoPagingDto mWt0040ProtocolInfoPagingDto; // 实习协议响应Dto
    private String mSearchKeyWord; // 关键字搜索：mSearchKeyWord
    private ReqAgreementAdapter mAdapter;// 学生协议列表适配器：mAdapter
    private Intent mIntent;
    private EditText metSearch;// 搜索框:etSearch
    /**
     * Gets one map per loaded student in onResultReceived and is cleared on every reset; the
     * adapter draws its rows from mFinalClassStuDto, not from these maps.
     */
    private List<Map<String, Object>> mListData;// 学生协议数据集合:mListData
    private PullToRefreshListView mlvMyAgreement;//我的协议
    private LinearLayout mllInternship, mllDate;//实习，时间
    private PopupWindow mPopupFilter;// 筛选弹窗
    /**
     * Taken from each response's totalPageNo and compared with mCurrentPageNo on a pull-up to
     * decide whether another page exists.
     */
    private int mTotalPages = 0; // 总页码数
    /**
     * confirmStatus is "1" while the 已提交 tab is selected and "" while the 未提交 tab is selected; an
     * empty mprcPeriodId goes with the 不限 stage label.
     */
    private String mprcPeriodId, confirmStatus;//实习阶段,提交状态
    private Button mBtnAlreadyCommit, mBtnNotCommit;
    /**
     * True after a reset, so the next non-empty response creates the adapter and refresh listener;
     * set back to false once that is done.
     */
    private boolean mIsListInited;
    private String stuId;
    private ListView mListView;
    private RelativeLayout mhead;

    /**
     * Starts at 1, is raised by one per pull-up, and is lowered again when that request returns
     * SYSTEM_ERR.
     */
    private int mCurrentPageNo = 1;// 取得数据页数
    /**
     * Accumulates every page received since the last reset; the adapter holds this same list, so
     * it must be cleared in place rather than replaced.
     */
    private List<Wt0040ClassStuDto> mFinalClassStuDto = new ArrayList<>();
    private List<Wt0040ProManDto> mWt0040ProManDtoList = new ArrayList<>();
    private List<Wt0040ClassStuDto> newStuList = new ArrayList<>();
    private JSONObject param = new JSONObject();
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, whose findViewById calls look up views in it.
        setContentView(R.layout.activity_at0076);
        // 参数初始化设定
        initView(savedInstanceState);
        // initData reads mBtnAlreadyCommit and mtvInternship, which exist only after initView has
        // run.
        initData(savedInstanceState);// 初始获取数据
        // 作用:控件监听设置
        setOnClickListener();

    }

    /**
     * 功能描述：初始化
     *
     * @param bundle
     */
    @Override
    public void initData(Bundle bundle) {
        // The starting state matches the 已提交 tab: confirmStatus "1", no stage id and page 1, so
        // the first request lists students under the submitted filter.
        mBtnAlreadyCommit.setSelected(true);
        mBtnNotCommit.setSelected(false); // 默认已提交选中

        mprcPeriodId = "";
        mtvInternship.setText("不限");
        mIsListInited = true;
        confirmStatus = "1";
        // Filled with one map per row as responses arrive.
        mListData = new ArrayList<>();
        getPrcConInfo(null);// 获取协议信息
    }

    @Override
    public void initView(Bundle bundle) {
        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);

        // 加载筛选的pop
        View filterView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);

        // 筛选id
        mllInternship = (LinearLayout) filterView.findViewById(R.id.llInternship);
        mtvInternship = (TextView) filterView.findViewById(R.id.tvInternship);
        mllDate = (LinearLayout) filterView.findViewById(R.id.llDate);
        // Only the internship-stage row of this filter layout is used here, so the date row is
        // hidden.
        mllDate.setVisibility(View.GONE);
        mtvSure = (TextView) filterView.findViewById(R.id.tvSure);

        // 初始化pop
        mPopupFilter = new PopupWindow(filterView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        // A fully transparent background is set together with outside-touchable, so that a touch
        // outside the popup dismisses it.
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        // The dismiss listener undoes the dimming applied when the popup was opened from tvSubmit.
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习协议");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // ListViewd的设置
        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        // No pull-down refresh: pulling up at the end loads the next page, through the listener
        // attached after the first non-empty response.
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只能手动上拉刷新

        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");

        mBtnAlreadyCommit = (Button) findViewById(R.id.btnAlreadyCommit);
        mBtnNotCommit = (Button) findViewById(R.id.btnNotCommit);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);// 返回
        // 在冒泡事件触发的情况下，使用setOnItemClickListener事件设置监听
        mlvMyAgreement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is built for every tap but started only when the student has
                // agreements.
                Intent intent = new Intent(AT0076.this, AT0077.class);

                Bundle bundle = new Bundle();
                // position is used directly as the index into mFinalClassStuDto, the list the
                // adapter draws its rows from.
                bundle.putString("stuId", mFinalClassStuDto.get(position).stuId);
                if (mFinalClassStuDto.get(position).wt0040PrcConDtoList != null
                        && mFinalClassStuDto.get(position).wt0040PrcConDtoList.size() > 0) {
                    // The stage id is added only when the student's agreement list is non-empty,
                    // the same case in which the intent is started.
                    bundle.putString("prcPeriodId", mFinalClassStuDto.get(position).prcPeriodId);
                }
                // Both extras travel inside one Bundle under the key "bundle", so AT0077 must read
                // them from there.
                intent.putExtra("bundle", bundle);
                if (mFinalClassStuDto.get(position).wt0040PrcConDtoList != null && mFinalClassStuDto
                        .get(position).wt0040PrcConDtoList.size() > 0) {
                    startActivity(intent);
                } else {
                    showErrorMsg("暂无实习协议");
                }

            }
        });
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);

        // The search box is used as a button: a tap opens CommonSearch, and the chosen text comes
        // back through onActivityResult.
        metSearch.setOnClickListener(this);
        mBtnAlreadyCommit.setOnClickListener(this);
        mBtnNotCommit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etSearch:// 搜索框
                // Request code 1013 is sent, but onActivityResult branches on resultCode, which
                // must be 1 for a search result to be applied.
                Intent intent = new Intent(this, CommonSearch.class);
                intent.putExtra("1", "姓名");
                startActivityForResult(intent, 1013);
                break;
            case R.id.btnAlreadyCommit:// 已提交按钮：btn_already_cmt
                // Tab state is drawn by hand: the selected flag, text color and left/right pressed
                // shape are set for both buttons on each switch.
                mBtnAlreadyCommit.setSelected(true);
                mBtnNotCommit.setSelected(false);
                mBtnAlreadyCommit.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnAlreadyCommit
                        .setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mBtnNotCommit.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnNotCommit
                        .setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                // Selecting this tab sends confirmStatus "1"; the other tab sends "".
                confirmStatus = "1";
                // Clearing in place keeps the adapter's list reference valid, and
                // notifyDataSetChanged empties the visible list at once, before the new request
                // returns.
                mListData.clear();// 清空数据信息
                mFinalClassStuDto.clear();
                // After this reset the request carries total_pages "0" and current_page_no "1",
                // the same values as the very first load.
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The keyword is dropped, so switching tabs lists all names, not only earlier
                // search matches.
                mSearchKeyWord = null;
                getPrcConInfo(null);
                break;
            case R.id.btnNotCommit://未提交按钮：btn_not_cmt
                mBtnNotCommit.setSelected(true);
                mBtnAlreadyCommit.setSelected(false);
                mBtnAlreadyCommit
                        .setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnAlreadyCommit.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnNotCommit.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnNotCommit.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                // An empty confirmStatus selects the not-submitted listing; the rest of the reset
                // matches the submitted tab.
                confirmStatus = "";
                mListData.clear();// 清空数据信息
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mSearchKeyWord = null;
                getPrcConInfo(null);// 获取全部学生协议
                break;

            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // The popup opens below the header and the page behind it is dimmed to half
                // opacity; filterDismissListener restores it.
                mtvMark.setImageResource(R.drawable.common_down);
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            case R.id.llInternship://选择实习阶段
                // The picker is handed the current stage id, and its choice returns with
                // resultCode 3.
                intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            case R.id.tvSure:
                // The stage chosen earlier is already stored in mprcPeriodId, so confirming only
                // has to reset paging and request page 1 again.
                mPopupFilter.dismiss();
                mListData.clear();// 清空数据信息
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mSearchKeyWord = null;
                getPrcConInfo(null);// 获取全部学生协议
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, so neither the stage nor the keyword changes.
        if (data != null) {
            // A stage result only stores the id and label; no request is sent until tvSure is
            // tapped.
            if (resultCode == 3) {
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
            }
            // A search result replaces the box text and restarts from page 1; mSearchKeyWord keeps
            // the returned text even when it is the hint 姓名, which is why onRefresh also maps 姓名
            // to null.
            if (resultCode == 1) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                mListData.clear();// 清空数据信息
                mFinalClassStuDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // 姓名
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    getPrcConInfo(null);// 获取全部学生协议
                } else {
                    getPrcConInfo(mSearchKeyWord);
                }
            }
        }
    }

    /**
     * 功能描述：学生实习协议信息列表获取
     *
     */
    private void getPrcConInfo(String searchKeyWord) {
        // Page numbers are sent as strings; setJSONObjectItem comes from the superclass.
        JSONObject JOStu = new JSONObject();
        super.setJSONObjectItem(JOStu, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(JOStu, "roleId", getRoleId());
        super.setJSONObjectItem(JOStu, "schYearId", getTeaDto().schYear);
        // Example: the first request sends total_pages "0" and current_page_no "1"; after a
        // response with totalPageNo 3 and one pull-up it sends "3" and "2".
        super.setJSONObjectItem(JOStu, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(JOStu, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(JOStu, "confirmStatus", confirmStatus);
        super.setJSONObjectItem(JOStu, "searchKeyWord", searchKeyWord);
        WebServiceTool webServiceTool = new WebServiceTool(this, JOStu, "wt0040", "getPrcConInfo");
        // The listener is made from the page number current at send time.
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        // The request runs on asyncThreadPool, so this method returns before any reply arrives.
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 功能描述：学生实习协议信息列表获取
     *
     * @param result
     * @param methodName
     */
    @Override
    public void onResultReceived(String result, String methodName) {

        // On a system error the list is left as it is, a page advanced by a pull is stepped back,
        // and the refresh indicator is ended.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Example: a pull from page 2 to 3 that fails sets the page back to 2, so the next
            // pull asks for 3 again; page 1 never goes below 1.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlvMyAgreement.onRefreshComplete();
            return;
        }
        switch (methodName) {

            case "getPrcConInfo":
                mWt0040ProtocolInfoPagingDto = WSHelper.getResData(result,
                        new TypeToken<Wt0040ProtocolInfoPagingDto>() {
                }.getType());

                // The page total is overwritten by every successful response, including empty
                // ones.
                mTotalPages = mWt0040ProtocolInfoPagingDto.totalPageNo;
                this.newStuList = mWt0040ProtocolInfoPagingDto.wt0040ClassStuDtoList;
                if (newStuList != null && newStuList.size() > 0) {
                    mtvNoData.setVisibility(View.GONE);
                    mlvMyAgreement.setVisibility(View.VISIBLE);
                    // Pages accumulate: a page of 20 rows followed by a second page of 20 leaves
                    // 40 entries in mFinalClassStuDto.
                    for (Wt0040ClassStuDto mwt0040 : newStuList) {
                        mFinalClassStuDto.add(mwt0040);
                    }
                    for (Wt0040ClassStuDto mwt0040 : newStuList) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("photoPathS", mwt0040.photoPathS);
                        map.put("stuNm", mwt0040.stuNm);
                        map.put("classNm", mwt0040.classNm);
                        map.put("deptNm", mwt0040.deptNm);
                        map.put("stuId", mwt0040.stuId);
                        map.put("gender", mwt0040.gender);
                        map.put("cmpNm", mwt0040.cmpNm);
                        map.put("protocol", mwt0040.wt0040PrcConDtoList);

                        // Each student with a photo path gets a download into the wt0040 temp
                        // folder, named by the text after the last "/": "a/b.jpg" gives "b.jpg",
                        // and "b.jpg" gives lastIndexOf -1, so substring(0) keeps "b.jpg", the
                        // same name getView computes from its "/"-prefixed path.
                        if (!StringUtil.isBlank(mwt0040.photoPathS)) {
                            ImageUtil.AsyncBitMap at2 = new ImageUtil.AsyncBitMap(getActivity(), mwt0040.photoPathS,
                                    FileUtil.getTempImagePath("wt0040"), mwt0040.photoPathS
                                    .substring(mwt0040.photoPathS.lastIndexOf("/") + 1));
                            asyncThreadPool.execute(at2);
                        }
                        mListData.add(map);
                    }
                    // Only the first non-empty response after a reset builds the adapter and
                    // listener; later pages reach the screen through notifyDataSetChanged, because
                    // the adapter holds mFinalClassStuDto itself.
                    if (mIsListInited) {
                        mIsListInited = false;
                        // 作用:内部类adapter初始化
                        mAdapter = new ReqAgreementAdapter(getActivity(), mFinalClassStuDto);
                        // 作用:设置ListView数据格式
                        mListView = mlvMyAgreement.getRefreshableView();
                        // 作用:设置adapter样式
                        mListView.setAdapter(mAdapter);

                        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // 作用:下面为上拉刷新的异步方法
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo++;
                                    // The hint text 姓名 is sent as a null keyword, matching
                                    // onActivityResult.
                                    getPrcConInfo(StringUtil.isEquals(mSearchKeyWord, "姓名") ? null : mSearchKeyWord);//不是最后一页则获取下一页数据
                                } else {
                                    // 如果是最后一页,则直接在1秒钟之后显示刷新完成, 这样能给用户事实的感觉数据不会再增加,就是最后一页
                                    mListView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mlvMyAgreement.onRefreshComplete();
                                            getActivity()
                                                    .showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }
                    // 数据适配器更新
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull indicator for both the first load and any pulled page.
                    mlvMyAgreement.onRefreshComplete();
                } else {
                    // An empty later page leaves the rows already loaded on screen and only ends
                    // the indicator.
                    mlvMyAgreement.onRefreshComplete();
                    // An empty response with no rows loaded shows the server's noData text and
                    // hides the list.
                    if (mFinalClassStuDto.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(mWt0040ProtocolInfoPagingDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The dimming is applied to the llPrc view's alpha, not to the window.
        findViewById(R.id.llPrc).setAlpha(bgAlpha);
    }

    /**
     * 筛选的pop取消
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity, removes llPrc's background resource and resets the arrow
            // image.
            backgroundAlpha(1.0f);
            findViewById(R.id.llPrc).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }

    /**
     * 功能描述：学生协议ListView的内部类Adapter
     */
    public class ReqAgreementAdapter extends BaseAdapter {

        /**
         * The context is used only to inflate row layouts.
         */
        private Context context;
        private List<Wt0040ClassStuDto> listData;

        // 作用:将数据源赋值到adapter
        public ReqAgreementAdapter(Context context, List<Wt0040ClassStuDto> wt0040ClassStuDtoList) {
            this.context = context;
            // The reference passed in is kept, so changes the activity makes to mFinalClassStuDto
            // show in getCount and getView after notifyDataSetChanged.
            this.listData = wt0040ClassStuDtoList;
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

            // The row position serves as the item id.
            return position;
        }

        @Override
        // 作用:单条数据的初始化
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;

            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0076, null);
                viewHolder = new ViewHolder();
                viewHolder.civUserImg = (CircleImageView) convertView.findViewById(R.id.civUserImg);
                viewHolder.tvStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                viewHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                viewHolder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
                viewHolder.commitFlg = (TextView) convertView.findViewById(R.id.commitFlg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every row field is set on each call, because a recycled view still shows the
            // previous student's values.
            final Wt0040ClassStuDto wt0040Protocol = listData.get(position);
            viewHolder.tvStuNm.setText(wt0040Protocol.stuNm);//姓名
            viewHolder.tvClass.setText(wt0040Protocol.classNm);//班级
            // An empty company name is replaced by the placeholder 暂无实习单位.
            if (StringUtil.isEmpty(wt0040Protocol.cmpNm)) {//公司
                viewHolder.tvCompany.setText("暂无实习单位");
            } else {
                viewHolder.tvCompany.setText(wt0040Protocol.cmpNm);
            }
            // Uses the same test as the item click: a non-empty agreement list shows 已提交 in
            // orange, otherwise 未提交 in gray.
            if (wt0040Protocol.wt0040PrcConDtoList != null && wt0040Protocol.wt0040PrcConDtoList.size() > 0) {
                viewHolder.commitFlg.setText("已提交");
                viewHolder.commitFlg
                        .setTextColor(getResources().getColor(R.color.orange_text));
            } else {
                viewHolder.commitFlg.setText("未提交");
                viewHolder.commitFlg
                        .setTextColor(getResources().getColor(R.color.gray_text));
            }
            // The leading "/" ensures lastIndexOf finds a slash: "b.jpg" becomes "/b.jpg", whose
            // file name is "b.jpg".
            String photopath = "/" + wt0040Protocol.photoPathS;
            // A recycled image view may have been bound by bindTo in an earlier use, so it is
            // unbound before the default head picture is set.
            if (StringUtil.isBlank(wt0040Protocol.photoPathS)) {
                ImageUtil.AsyncBitMap.unbind(viewHolder.civUserImg);
                // Gender "1" gets the male default picture; any other value, including null, gets
                // the female one.
                if (StringUtil.isEquals(wt0040Protocol.gender, "1")) {
                    viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            } else {
                ImageUtil.AsyncBitMap at = new ImageUtil.AsyncBitMap(getActivity(), photopath, FileUtil.getTempImagePath
                        ("wt0040"),
                        photopath.substring(photopath.lastIndexOf("/") + 1));
                // If loading fails, the row falls back to the same gender-based default used for a
                // blank path.
                at.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        if (StringUtil.isEquals(wt0040Protocol.gender, "1")) {
                            viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            viewHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(viewHolder.civUserImg, bmp);
                    }
                });

                // The image view is bound to this load before it is queued on the shared
                // asyncThreadPool.
                at.bindTo(viewHolder.civUserImg);
                BaseActivity.asyncThreadPool.execute(at);
            }

            return convertView;
        }

        /**
         * Caches one row's child views so getView does not look them up again on reuse.
         */
        private class ViewHolder {

            private TextView tvStuNm,// 姓名
                    tvClass,// 班级
                    tvCompany,//实习单位
                    commitFlg;//提交状态

            private CircleImageView civUserImg;

        }
    }
}
