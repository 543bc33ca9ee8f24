/*
 * Shows a paged, searchable list of visit records fetched from the "wt0120" service's
 * getExtPrcVisitList operation, and opens a detail screen for a tapped row. initData sends the
 * first page request. onResultReceived parses each page and appends its rows to
 * mWt0120VisitItemDtoList, which item clicks use, and to mListData, which VisitAdapter draws; on
 * the first non-empty page after a reset it builds the adapter and a pull-from-end listener that
 * asks for the next page. A search result, activity result code 2 or the "刷新了！" event bus tag
 * clears the lists, resets paging to page 1 with mIsListInited set, and reloads. The activity
 * registers on the event bus in initData and unregisters in onDestroy.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitItemDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120VisitItemPagingDto;

import com.google.gson.jpush.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class VisitRecordListActivity extends SchBaseActivity implements AT0120xConst, AT004xConst {

    private PullToRefreshListView lvMyReport;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ImageView tvMark;
    private EditText metSearch;

    private VisitAdapter mAdapter;
    private List<Map<String, Object>> mListData;
    private ListView mListView;
    private ImageButton ibAddOrEdit;

    private TextView mtvTitle;

    private LinearLayout mllInternship;
    private TextView mtvInternship;
    private TextView mtvDate;
    private TextView mtvNoData;


    private PopupWindow pop;
    private View view;

    private TextView mtvSure;
    private TextView mtvSubmit;

    private String deptId;

    private String stuId;
    private String mdateString;

    /**
     * Practice period id read from the base class in initData and sent with every list request.
     */
    private String mprcPeriodId;
    /**
     * Last keyword returned by the search screen, also shown in the search box.
     */
    private String mSearchKeyWord;
    /** 当前列表请求所用的关键字 */
    private String mLoadedKeyWord;
    /**
     * Most recently parsed page; its noData text is shown when a reload finds no rows at all.
     */
    private Wt0120VisitItemPagingDto mWt0120VisitItemPagingDto;
    private Wt0120VisitItemDto mWt0120VisitItemDto;
    private Intent mIntent;

    /**
     * Total page count from the last response. The pull listener compares mCurrentPageNo against
     * it to decide whether another page exists.
     */
    private int mTotalPages = 0;
    /**
     * 1-based page number sent as current_page_no. A pull raises it before the request, and a
     * SYSTEM_ERR reply lowers it again.
     */
    private int mCurrentPageNo = 1;

    /**
     * Each reset sets this back to true so that the next non-empty page rebuilds the adapter and
     * the pull listener.
     */
    private boolean mIsListInited;       //listview是否初始化 true表示将要初始化 false表示初始化完毕

    /**
     * DTOs from every page loaded since the last reset, kept index-aligned with mListData so a
     * clicked position finds its visitId and teaNm.
     */
    private List<Wt0120VisitItemDto> mWt0120VisitItemDtoList = new ArrayList<>();

    /**
     * Rows of the latest page only; each response replaces it.
     */
    private List<Wt0120VisitItemDto> VisitItemDtoList = new ArrayList<Wt0120VisitItemDto>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visit_record_list);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mprcPeriodId = super.getPrcPeriodId();
        mIsListInited = true;
        mListData = new ArrayList<>();
        // Only the XNZDJS role sees the add button; every other role hides it and stores its dept
        // id.
        if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), super.getRoleId())) {
            ibAddOrEdit.setVisibility(View.VISIBLE);
        } else {
            ibAddOrEdit.setVisibility(View.GONE);
            deptId = super.getDeptId();
        }
        // The first load has no keyword and uses page 1, the initial value of mCurrentPageNo.
        getVisitItemInfo(null);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvTitle.setOnClickListener(this);
        ibAddOrEdit.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        lvMyReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VisitRecordListActivity.this, VisitRecordDetailsActivity.class);
                // The position indexes the accumulated DTO list, which is filled in the same order
                // as the adapter's rows.
                intent.putExtra("visitId", mWt0120VisitItemDtoList.get(position).visitId);
                intent.putExtra("teaNm", mWt0120VisitItemDtoList.get(position).teaNm);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the request JSON from the keyword, period id, role id (as actorId) and current page,
     * then runs WebServiceTool on the shared thread pool. The reply arrives in onResultReceived
     * under the api name "getExtPrcVisitList".
     */
    private void getVisitItemInfo(String searchKeyWord) {
        // Kept so that later pages requested by a pull use the same filter as page 1.
        mLoadedKeyWord = searchKeyWord;
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(json, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(json, "actorId", super.getRoleId());
        super.setJSONObjectItem(json, "current_page_no", String.valueOf(mCurrentPageNo));

        WebServiceTool wt = new WebServiceTool(this, json, "wt0120", "getExtPrcVisitList");
        wt.setOnResultReceivedListener(this);

        asyncThreadPool.execute(wt);
    }

    @Override
    public void onResultReceived(String result, String apiName) {
        // A "SYSTEM_ERR" result leaves the list as it is. For the list request it steps back a
        // page advanced by a pull and ends the pull indicator.
        if ("getExtPrcVisitList".equals(apiName) && StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Example: a pull raised the page from 2 to 3 and the call failed, so it returns to 2
            // and the next pull asks for page 3 again. Page 1 is never lowered.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            lvMyReport.onRefreshComplete();
            return;
        }
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (apiName) {
                case "getExtPrcVisitList":
                    // WSHelper turns the reply into the paging DTO, using the Gson TypeToken for
                    // the generic type.
                    mWt0120VisitItemPagingDto = WSHelper.getResData(result,
                            new TypeToken<Wt0120VisitItemPagingDto>() {
                            }.getType());

                    mTotalPages = mWt0120VisitItemPagingDto.totalPageNo;
                    VisitItemDtoList = mWt0120VisitItemPagingDto.detailDtoList;


                    // An empty page shows the server's noData text and hides the list when no
                    // rows are loaded yet.
                    if (VisitItemDtoList.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        lvMyReport.setVisibility(View.VISIBLE);
                        // The DTOs are appended first and the display maps second, in the same
                        // order, so index i in both lists describes the same visit.
                        for (Wt0120VisitItemDto visitItemDto : VisitItemDtoList) {
                            mWt0120VisitItemDtoList.add(visitItemDto);
                        }
                        for (Wt0120VisitItemDto visitItemDto : VisitItemDtoList) {
                            Map<String, Object> tempMap = new HashMap<String, Object>();
                            tempMap.put("cmpId", visitItemDto.cmpId);
                            tempMap.put("photoPathM", visitItemDto.photoPathM);
                            tempMap.put("cmpNm", visitItemDto.cmpNm);
                            tempMap.put("visitAddr", visitItemDto.visitAddr);
                            tempMap.put("visitDate", visitItemDto.visitDate);
                            tempMap.put("teaNm", visitItemDto.teaNm);
                            // Builds the count label from prcStuCnt; for example, 4 gives
                            // "(走访4人)".
                            tempMap.put("visitNum", "(走访" + String.valueOf(visitItemDto.prcStuCnt) + "人)");
                            tempMap.put("visitId", visitItemDto.visitId);
                            tempMap.put("gender",visitItemDto.gender);
                            mListData.add(tempMap);
                        }
                        // The adapter and the refresh listener are created once per reset. Later
                        // pages only append to mListData, which the adapter holds by reference,
                        // and then notify it.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new VisitAdapter(VisitRecordListActivity.this.getActivity(), mListData);
                            mListView = lvMyReport.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            lvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            lvMyReport.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Uses != instead of <. With mTotalPages 3 and page 3 loaded,
                                    // a pull waits 1000 ms, ends the indicator and shows the
                                    // no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getVisitItemInfo(mLoadedKeyWord);
                                    } else {
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lvMyReport.onRefreshComplete();
                                                getActivity().showErrorMsg(VisitRecordListActivity.this.getResources().
                                                        getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                        lvMyReport.onRefreshComplete();
                    } else if (!mListData.isEmpty()) {
                        lvMyReport.onRefreshComplete();
                    } else {
                        // Nothing has been loaded since the last reset, so the server's noData
                        // text replaces the list.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(mWt0120VisitItemPagingDto.noData);
                        lvMyReport.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Draws each visit map into an item_visit_item row and reuses rows through a ViewHolder kept
     * in the view tag. It holds the caller's list itself, so rows appended to mListData appear
     * after notifyDataSetChanged.
     */
    public class VisitAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        public VisitAdapter(Context context, List<Map<String, Object>> listData) {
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Views are looked up only when a row is first inflated; recycled rows get their
                // holder back from the tag.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_visit_item, null);
                holder = new ViewHolder();
                holder.cmpAddr = (TextView) convertView.findViewById(R.id.tvCmpAddr);

                holder.cmpNm = (TextView) convertView.findViewById(R.id.tvCmpNm);
                holder.date = (TextView) convertView.findViewById(R.id.tvDate);
                holder.teaNm = (TextView) convertView.findViewById(R.id.tvTeaNm);
                holder.teaNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.teaThumb = (CircleImageView) convertView.findViewById(R.id.teaThumb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The keys read here are the ones onResultReceived puts into each map.
            holder.teaNm.setText(listData.get(position).get("teaNm").toString());
            holder.teaNum.setText(listData.get(position).get("visitNum").toString());
            holder.cmpAddr.setText(listData.get(position).get("visitAddr").toString());
            holder.cmpNm.setText(listData.get(position).get("cmpNm").toString());
            holder.date.setText(listData.get(position).get("visitDate").toString());
            //教师头像
            String pic_url = (String) listData.get(position).get("photoPathM");
            // The slash is added before the blank check, so the check below reads the raw map
            // value instead. Example: "a/b.jpg" becomes "/a/b.jpg", and the cache file name is
            // "b.jpg", the text after the last slash.
            pic_url = "/" + pic_url;
            ImageUtil.AsyncBitMap asyncBitMap = null;
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathM"))) {
                // Loads the photo into the wt0120 temp image folder. On failure it falls back to
                // the gender default picture; on success it sets the scaled bitmap on this row's
                // thumbnail.
                asyncBitMap = new ImageUtil.AsyncBitMap(
                        VisitRecordListActivity.this.getActivity(),
                        pic_url,
                        FileUtil.getTempImagePath("wt0120"),
                        pic_url.substring(pic_url.lastIndexOf("/") + 1));
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // A gender of "1" gives the male default picture. Any other value,
                        // including a missing one, gives the female picture.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(holder.teaThumb, bitmap);
                    }
                });
                // Binds the loader to this row's image view before running it on the shared pool,
                // because the view may be recycled for another position.
                asyncBitMap.bindTo(holder.teaThumb);
                BaseActivity.asyncThreadPool.execute(asyncBitMap);
            } else {
                // A recycled row may still have a loader bound from an earlier position, so the
                // view is unbound before the default picture is set.
                ImageUtil.AsyncBitMap.unbind(holder.teaThumb);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView teaNm;
            public TextView date;
            public TextView cmpNm;
            public TextView cmpAddr;
            private TextView teaNum;
            public CircleImageView teaThumb;

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearch = (EditText) findViewById(R.id.etSearch);
        // This hint text doubles as a sentinel: onActivityResult treats a returned "姓名" as no
        // keyword.
        metSearch.setHint("姓名");
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        lvMyReport = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        //默认设置为上拉加载更多
        lvMyReport.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tvMark = (ImageView) findViewById(R.id.tvMark);
        tvMark.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Request codes 13 and 1013 are sent here, but onActivityResult branches only on the
            // result code.
            case R.id.ibAddOrEdit:
                intent = new Intent(this, AddVisitRecordActivity.class);
                startActivityForResult(intent, 13);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                intent = new Intent(this, CommonSearch.class);
                intent.putExtra("1", "姓名");
                startActivityForResult(intent, 1013);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                // The lists are cleared and the adapter notified before the request, so old rows
                // vanish at once. Paging and mIsListInited are reset so the first reply starts a
                // fresh adapter.
                mListData.clear();
                mWt0120VisitItemDtoList.clear();
                VisitItemDtoList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // If the search screen returns the hint text itself, the list is reloaded
                // unfiltered.
                if(StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"),"姓名")){
                    getVisitItemInfo(null);
                }else{
                    getVisitItemInfo(mSearchKeyWord);
                }
                break;
            case 2:
                mListData.clear();
                mWt0120VisitItemDtoList.clear();
                VisitItemDtoList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getVisitItemInfo(null);
                break;
        }


    }

    /**
     * The event bus calls this for the "刷新了！" tag. It does the same reset and unfiltered reload as
     * result code 2.
     */
    @Subcriber(tag = "刷新了！")
    private void updateUserWithTag() {
        mListData.clear();
        mWt0120VisitItemDtoList.clear();
        VisitItemDtoList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        getVisitItemInfo(null);
    }

    /**
     * When a popup closes, this restores full opacity on llPrc and removes its background.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            VisitRecordListActivity.this.findViewById(R.id.llPrc).setBackgroundResource(0);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Sets the opacity of the llPrc container; 1f means fully opaque.
        VisitRecordListActivity.this.findViewById(R.id.llPrc).setAlpha(bgAlpha);
    }

    public void getPeriodList() {
        // Sends an empty request to the getPeriodList operation, with the reply going to
        // onResultReceived.
        JSONObject json = new JSONObject();
        WebServiceTool wt = new WebServiceTool(this, json, "wt0120", "getPeriodList");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    public void getCmpList() {
        JSONObject json = new JSONObject();
        // Sends the current period id to the same getPeriodList operation.
        super.setJSONObjectItem(json, "prcPeriodId", mprcPeriodId);
        WebServiceTool wt = new WebServiceTool(this, json, "wt0120", "getPeriodList");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus stops calling this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
