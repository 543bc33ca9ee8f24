/*
 * Shows a teacher a paged list of students' self-evaluations, split by evaluation flag into two
 * tabs and narrowed by a practice period and a name keyword. Each tab switch, filter, search or
 * return from the detail screen resets the paging state and calls getInteInfo, which sends one
 * "getSelfEvalList" request to the wt0040 service through the thread pool. onResultReceived
 * appends each returned page to two parallel lists and builds the adapter and pull-up listener
 * only on the first page after a reset. Pulling up the list asks for the next page with the same
 * keyword until the server's page count is reached. Tapping a row opens AT0231 for that student
 * and period.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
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
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040EvalListDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040EvalPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生自我评价
 */
public class AT0230 extends SchBaseActivity implements AT004xConst {

    // 提示文言
    public static final String MNOT_CHECK = "未批阅";
    private ImageButton mibBackOrMenu;
    private TextView mtvNoData;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private ImageView mtvMark;
    private PullToRefreshListView mlistView;
    /**
     * Row maps shown by ReportAdapter, one per student, holding only the fields getView reads;
     * kept in the same order as mFinalInternshipDto.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Request body reused by every getInteInfo call; each call rewrites all seven keys, so no
     * value from an earlier query survives.
     */
    private JSONObject mParam = new JSONObject();
    private RelativeLayout mhead;
    private PopupWindow mPopupFilter;
    private TextView mtvInternship;
    private LinearLayout mllInternship;
    private TextView mtvDate;
    private LinearLayout mllDate;
    private TextView mtvSure;
    private EditText metSearch;
    private ReportAdapter mAdapter;
    private RelativeLayout rlBtn;

    private Button btnHasPos;

    private Button btnOther;
    /**
     * True after a reset until the next non-empty page arrives; that page then creates a fresh
     * adapter and refresh listener instead of notifying the old one.
     */
    private boolean mIsListInited;
    /**
     * Page count from the last response; 0 until a page has loaded.
     */
    private int mTotalPages = 0;
    /**
     * One-based page to request next; pulling up raises it and a "SYSTEM_ERR" reply lowers it
     * again.
     */
    private int mCurrentPageNo = 1;
    /**
     * Every DTO loaded since the last reset, in list order, so a row position from the item click
     * indexes the matching student.
     */
    private List<Wt0040EvalListDto> mFinalInternshipDto = new ArrayList<>();
    /**
     * Only the most recent page from the server; its rows are copied into the two accumulated
     * lists.
     */
    private List<Wt0040EvalListDto> mInternshipDto;
    private ListView mListView;
    private String mSearchKeyWord;
    /** 当前列表请求所用的关键字 */
    private String mLoadedKeyWord;
    /**
     * Practice period sent as "prcPeriodId"; starts empty and is replaced by the period chosen in
     * ATCommonFilter.
     */
    private String mprcPeriodId;
    private JSONObject param = new JSONObject();

    /**
     * Evaluation flag sent as "evalFlg": "0" for the btnHasPos tab, "1" for the btnOther tab.
     */
    private String subFlg;

    /**
     * Student id passed in by the caller; when present the llSubmit bar is hidden.
     */
    private String stuId;

    private LinearLayout llSubmit;

    private String indexFlg;

    @Override
    public void onIcCreate(Bundle bundle) {
        // initView must run before initData and setOnClickListener, since both use the views it
        // looks up.
        setContentView(R.layout.activity_at0230);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle bundle) {
        // The first tab is selected on entry, matching subFlg "0" below.
        btnHasPos.setSelected(true);
        btnOther.setSelected(false);
        subFlg = "0";
        mListData = new ArrayList<>();
        mIsListInited = true;
        indexFlg = getIntent().getStringExtra("indexFlg");
        stuId = getIntent().getStringExtra("stuId");
        // Both checks must pass, so a null or empty stuId keeps llSubmit visible.
        if (!StringUtil.isEmpty(stuId) && !StringUtil.isEquals(stuId, "")) {
            llSubmit.setVisibility(View.GONE);
        }
        rlBtn.setVisibility(View.VISIBLE);
        mtvTitle.setVisibility(View.GONE);
        mtvTitle.setText("学生自我评价");
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark.setVisibility(View.VISIBLE);
        mtvMark.setImageResource(R.drawable.common_down);
        if (mprcPeriodId == null) {
            mtvSubmit.setVisibility(View.INVISIBLE);
            mtvMark.setVisibility(View.INVISIBLE);
        } else {
            mtvSubmit.setVisibility(View.VISIBLE);
            mtvMark.setVisibility(View.VISIBLE);
        }
        // First load: page 1, no keyword, first tab, empty period.
        getInteInfo(null);
    }

    @Override
    public void initView(Bundle bundle) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        btnHasPos = (Button) findViewById(R.id.btnHasPos);
        btnOther = (Button) findViewById(R.id.btnOther);
        rlBtn = (RelativeLayout) findViewById(R.id.rlBtn);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlistView = (PullToRefreshListView) findViewById(R.id.listView);
        mhead = (RelativeLayout) findViewById(R.id.head);
        // The filter popup's views come from a separate inflated layout, so they are looked up on
        // that view rather than on the activity.
        View view = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) view.findViewById(R.id.llInternship);
        mtvInternship = (TextView) view.findViewById(R.id.tvInternship);
        mtvInternship.setText("不限");
        mllDate = (LinearLayout) view.findViewById(R.id.llDate);
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) view.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);
        mtvSure = (TextView) view.findViewById(R.id.tvSure);

        // The final true makes the popup focusable; with outside touch enabled and a background
        // set, a tap outside dismisses it and runs filterDismissListener.
        mPopupFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // Empty period means no period filter, matching the "不限" labels set on tvInternship and
        // tvSubmit.
        mprcPeriodId = "";
        mtvSubmit.setText("不限");
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");
        llSubmit = (LinearLayout) findViewById(R.id.llSubmit);
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        btnHasPos.setOnClickListener(this);
        btnOther.setOnClickListener(this);

        // Position indexes mFinalInternshipDto directly, so that list must stay in the same order
        // as the adapter rows.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent intent = new Intent(AT0230.this, AT0231.class);
                intent.putExtra("prcPeriodCtg", mFinalInternshipDto.get(position).prcPeriodCtg);
                intent.putExtra("prcPeriodId", mFinalInternshipDto.get(position).prcPeriodId);
                intent.putExtra("stuId", mFinalInternshipDto.get(position).stuId);
                // Request code 4; the detail screen answers with result code 4 to make this list
                // reload.
                startActivityForResult(intent, 4);
            }
        });
    }



    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                AT0230.this.onBackPressed();
                break;
            case R.id.tvSubmit:
                mtvMark.setImageResource(R.drawable.common_down);
                // Shows the filter below the header and dims the page; filterDismissListener
                // restores full opacity.
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha((float) 0.5);
                break;
            case R.id.llInternship:
                Intent intent = new Intent(AT0230.this, ATCommonFilter.class);
                // Passes the current period so the filter screen can show it; the choice comes
                // back with request code 3.
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            case R.id.tvSure:
                mPopupFilter.dismiss();
                // Reset pattern used by every new query: clear both lists, return paging to page 1
                // of 0, and mark the list for rebuild. The notify call empties the visible list at
                // once so stale rows do not show while the request runs.
                mListData.clear();
                mFinalInternshipDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // The confirm button reloads without a keyword, so a name typed earlier is not
                // kept.
                getInteInfo(null);
                break;
            case R.id.etSearch:
                Intent intent2 = new Intent(AT0230.this, CommonSearch.class);
                intent2.putExtra("1", "姓名");
                startActivityForResult(intent2, 1013);
                break;
            case R.id.btnHasPos:
                btnHasPos.setSelected(true);
                btnOther.setSelected(false);
                btnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                btnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                btnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                btnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mListData.clear();
                mFinalInternshipDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                // Changing subFlg before getInteInfo makes the request carry the new tab's
                // evalFlg.
                subFlg = "0";
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getInteInfo(null);
                break;
            case R.id.btnOther:
                btnHasPos.setSelected(false);
                btnOther.setSelected(true);
                btnHasPos.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                btnHasPos.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                btnOther.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                btnOther.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                mListData.clear();
                mFinalInternshipDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                // Selects the "1" flag tab; otherwise the same reset as btnHasPos.
                subFlg = "1";
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getInteInfo(null);
                break;
            default:
                break;
        }
    }

    private void getInteInfo(String keyWord) {
        // Kept so that later pages loaded by pulling up use the same keyword as the first page.
        mLoadedKeyWord = keyWord;
        super.setJSONObjectItem(mParam, "searchKeyWord", keyWord);
        super.setJSONObjectItem(mParam, "evalFlg", subFlg);
        super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
        // Paging values are sent as strings; after a reset this is total 0, page 1.
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mParam, "schYearId", super.getSchYearId());
        super.setJSONObjectItem(mParam, "termId", super.getTermId());
        WebServiceTool task = new WebServiceTool(this, mParam, "wt0040", "getSelfEvalList");
        task.setOnResultReceivedListener(thisList(mCurrentPageNo));
        // The request runs off the UI thread and its reply comes back through onResultReceived.
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result ends the refresh and steps back a page advanced by a pull, without
        // touching the list.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Undoes the increment made in onRefresh, so the next pull asks for the same page
            // again; page 1 is never lowered.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlistView.onRefreshComplete();
            return;
        }
        if (method != null) {
            Wt0040EvalPagingDto resData = WSHelper.getResData(result, new TypeToken<Wt0040EvalPagingDto>() {
            }.getType());
            // The server's page count replaces the stored one on every page, and it bounds
            // onRefresh.
            mTotalPages = resData.totalPageNo;
            mInternshipDto = resData.detailDtoList;
            // An empty page shows the server's noData text and hides the list when no rows are
            // loaded yet.
            if (mInternshipDto.size() > 0) {
                mtvNoData.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);
                // Both lists grow by the same rows in the same order, which keeps row positions
                // shared between the adapter and the item click.
                for (Wt0040EvalListDto dto : mInternshipDto) {
                    mFinalInternshipDto.add(dto);
                }
                for (Wt0040EvalListDto dto : mInternshipDto) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", dto.stuNm);
                    map.put("stuId", dto.stuId);
                    map.put("evalFlg", dto.evalFlg);
                    map.put("prcPeriodId", dto.prcPeriodId);
                    map.put("prcPeriodCtg", dto.prcPeriodCtg);
                    map.put("classNm", dto.classNm);
                    mListData.add(map);
                }
                // Only the first non-empty page after a reset reaches this branch; later pages
                // append to the same mListData and just notify the adapter.
                if (mIsListInited) {
                    mIsListInited = false;
                    mAdapter = new ReportAdapter(getActivity(), mListData);
                    mListView = mlistView.getRefreshableView();
                    mListView.setAdapter(mAdapter);
                    // Only pulling from the bottom is enabled, so the list loads more pages but
                    // never refreshes from the top.
                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Example: with 3 pages and page 1 shown, two pulls request pages 2
                            // and 3; a third pull finds 3 == 3 and shows the no-more-data message
                            // instead of a request.
                            if (mCurrentPageNo != mTotalPages) {
                                mCurrentPageNo++;
                                getInteInfo(mLoadedKeyWord);
                            } else {
                                // The 1000 ms delay lets the pull animation run before it is
                                // closed and the message appears.
                                mListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mlistView.onRefreshComplete();
                                        getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                    }
                                }, 1000);
                            }
                        }
                    });
                    mlistView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Closes the pull spinner opened by onRefresh.
                mlistView.onRefreshComplete();
            } else if (!mListData.isEmpty()) {
                mlistView.onRefreshComplete();
            } else {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText(resData.noData);
                mlistView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置页面布局透明度
     *
     * @param bgAlpha 透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the llAt0060Activity view, so the popup itself stays fully opaque.
        findViewById(R.id.llAt0060Activity).setAlpha(bgAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 4 from the detail screen reloads from page 1 whatever the request code
            // was; this test comes before the request-code test.
            if (resultCode == 4) {
                mListData.clear();
                mFinalInternshipDto.clear();
                mAdapter.notifyDataSetChanged();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getInteInfo(null);
            } else if (requestCode == 3) {
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
                mtvSubmit.setText(data.getExtras().getString("prcPeriodCtg"));
                mListData.clear();
                mFinalInternshipDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getInteInfo(null);
            }
            // Result code 1 from the search screen; tested on its own, not as part of the chain
            // above.
            if (resultCode == 1) {
                // The same extra is read again below for the hint comparison.
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                mListData.clear();
                mFinalInternshipDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // 检索词为提示文言"姓名"时按无条件检索
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    getInteInfo(null);
                } else {
                    getInteInfo(mSearchKeyWord);
                }
            }
        }
    }

    /**
     * 学生一览 Adapter
     */
    private class ReportAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> listData;

        /**
         * Keeps the list it is given, so rows added to mListData appear after notifyDataSetChanged
         * without a new adapter.
         */
        public ReportAdapter(Context context, List<Map<String, Object>> listData) {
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
            ViewHolder holder = null;

            // Inflates a row only when no recycled view is given; a recycled view brings its
            // ViewHolder in its tag, which saves the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tea_ziwopingjia, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvNoEval = (TextView) convertView.findViewById(R.id.tvNoEval);
                holder.tvBeEval = (TextView) convertView.findViewById(R.id.tvBeEval);
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                holder.tvPrcPeriodCtg = (TextView) convertView.findViewById(R.id.tvPrcPeriodCtg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only an evalFlg of "1" shows the evaluated mark; any other value shows the
            // not-evaluated mark. Each call sets both views, since a recycled row may carry the
            // other state.
            if (StringUtil.isEquals(listData.get(position).get("evalFlg").toString(), "1")) {
                holder.tvBeEval.setVisibility(View.VISIBLE);
                holder.tvNoEval.setVisibility(View.GONE);
            } else {
                holder.tvBeEval.setVisibility(View.GONE);
                holder.tvNoEval.setVisibility(View.VISIBLE);
            }
            // Name and student id are joined as "name(stuId)"; each key read here must be in the
            // row map built in onResultReceived.
            holder.tvName.setText(StringUtil.getJoinString(listData.get(position).get("name").toString(), "(", listData.get(position).get("stuId").toString(), ")"));
            holder.tvMajor.setText(listData.get(position).get("classNm").toString());
            holder.tvPrcPeriodCtg.setText(listData.get(position).get("prcPeriodCtg").toString());
            return convertView;
        }

        /**
         * Caches one row's views; stored as the row view's tag.
         */
        private class ViewHolder {
            /**
             * 姓名
             */
            TextView tvName;
            /**
             * 未评价
             */
            TextView tvNoEval;
            /**
             * 已评价
             */
            TextView tvBeEval;
            /**
             * 班级
             */
            TextView tvMajor;
            /**
             * 实习期间
             */
            TextView tvPrcPeriodCtg;
        }
    }

    /**
     * Runs whenever the filter popup closes, by confirm or by an outside tap, and undoes the
     * dimming set when it opened.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            // Clears any background resource on the page layout and resets the header arrow icon.
            findViewById(R.id.llAt0060Activity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }
    }
}
