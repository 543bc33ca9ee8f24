/*
 * Shows a paged list of teachers with their counts of unconfirmed items, fetched from the "wt0110"
 * web service method "getTeaNotConfirmList" using department, major, class, days and date filters
 * taken from the launching intent. onIcCreate finds the views, then initData reads the filters and
 * requests page 1. onResultReceived parses each page and appends its rows to mListData. On the
 * first non-empty page it creates the adapter and the pull-to-load-more listener; that listener
 * requests further pages until mTotalPages is reached. Choosing a name in CommonSearch resets the
 * paging state and rows, then requests page 1 again with that keyword.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0110Const;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.Wt0110TeaPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 未确认的教师列表
 */
public class AT0132 extends SchBaseActivity implements AT0110Const {
    /**
     * Row maps keyed deptNm, teaName, teaId, unConfirm, shouldConfirm, photoPathM and gender. The
     * adapter holds this same list, so appending rows and calling notifyDataSetChanged shows them.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Holds only the DTOs of the most recent page; each successful response replaces it.
     */
    private List<ExtprcTeaDto> mExtprcStus;
    private Wt0110TeaPagingDto mWt0110TeaPagingDto;
    private ListView mListView;
    private TeaNotConfirmListAdapter mAdapter;
    /**
     * True until a non-empty page has created the adapter and refresh listener; a new search sets
     * it back to true so both are created again.
     */
    private boolean mIsListInited;

    private EditText metSearch;
    private TextView mtvNoData, mtvDate, mtvTitle, mtvSubmit;
    private ImageView mtvMark;
    private LinearLayout mllDate;
    private PullToRefreshListView mlvMyAgreement;
    private ImageButton mibAddOrEdit, mibBackOrMenu;


    private String deptId;
    private String majorId;
    private String classId;
    private String days;
    /**
     * Target date from the intent. Each request strips its hyphens, so "a-b-c" is sent as "abc";
     * later pages strip again, which changes nothing.
     */
    private String mdateString;



    // 搜索关键词
    private String mSearchKeyWord;

    /**
     * Total page count reported by the server; it stays 0 until the first response arrives.
     */
    private int mTotalPages = 0;
    /**
     * 1-based page to request next. It is incremented before a load-more request and decremented
     * again if that request returns SYSTEM_ERR.
     */
    private int mCurrentPageNo = 1;
    /**
     * Collects every DTO received, page after page.
     */
    private List<ExtprcTeaDto> mFinalClassTeaDto = new ArrayList<ExtprcTeaDto>();;

    /**
     * initView must run first, because the request started in initData and the listeners set
     * afterwards both use the views it finds.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0132);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        mIsListInited = true;

        Intent Intent = getIntent();

        mListData = new ArrayList<Map<String, Object>>();

        deptId = Intent.getStringExtra("dept_id");
        majorId = Intent.getStringExtra("major_id");
        classId = Intent.getStringExtra("class_id");
        days = Intent.getStringExtra("days");
        mdateString = Intent.getStringExtra("target_date");
        // A null keyword sends the request with no name filter.
        getTeaNotConfirmList(null);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("未确认的教师列表");
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);
        // Only pulling up at the end of the list is enabled, so pulling loads more pages and never
        // refreshes from the top.
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        metSearch = (EditText) findViewById(R.id.etSearch);
        // The hint text doubles as the "no name chosen" value: onActivityResult and the load-more
        // listener send null when the keyword equals it.
        metSearch.setHint("姓名");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // Tapping the search field opens CommonSearch instead of accepting typed input.
        metSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                Intent Intent1 = new Intent(this, CommonSearch.class);
                // Passes the hint text under key "1" and waits for the result under request code
                // 1013.
                Intent1.putExtra("1", "姓名");
                startActivityForResult(Intent1, 1013);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only resultCode 1 with data is handled; the request code is not checked.
            if (resultCode == 1) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                //初期化
                mTotalPages = 0;
                // Paging goes back to page 1 and the old rows are cleared, so the new search
                // replaces the list instead of appending to it.
                mCurrentPageNo = 1;
                mIsListInited = true;
                mListData.clear();
                if (mExtprcStus != null) {
                    mExtprcStus.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) { //未选择
                    getTeaNotConfirmList(null);
                } else {
                    getTeaNotConfirmList(mSearchKeyWord);
                }
            }
        }
    }

    /**
     * Builds the request JSON from the keyword, role, filters, stripped date and mCurrentPageNo,
     * then runs it on asyncThreadPool. The answer arrives in onResultReceived with method
     * "getTeaNotConfirmList", so callers must set mCurrentPageNo before calling.
     */
    private void getTeaNotConfirmList(String searchKeyWord) {
        JSONObject dto = new JSONObject();
        super.setJSONObjectItem(dto, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(dto, "roleId", super.getRoleId());
        super.setJSONObjectItem(dto, "dept_id", this.deptId);
        super.setJSONObjectItem(dto, "major_id", this.majorId);
        super.setJSONObjectItem(dto, "class_id", this.classId);
        super.setJSONObjectItem(dto, "days", this.days);
        this.mdateString = this.mdateString.replace("-", "");
        super.setJSONObjectItem(dto, "target_date", this.mdateString);
        super.setJSONObjectItem(dto, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool wst = new WebServiceTool(this, dto, "wt0110", "getTeaNotConfirmList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }
    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result changes no rows; a failed next-page request is undone and its pull indicator ended.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            if (StringUtil.isEquals(method, "getTeaNotConfirmList")) {
                if (mCurrentPageNo > 1) {
                    mCurrentPageNo--;
                }
                mlvMyAgreement.onRefreshComplete();
            }
        } else {
            // A successful response is parsed into Wt0110TeaPagingDto; only "getTeaNotConfirmList"
            // is handled.
            switch (method) {
                case "getTeaNotConfirmList":
                    mWt0110TeaPagingDto = WSHelper.getResData(result, new TypeToken<Wt0110TeaPagingDto>() {
                    }.getType());
                    mTotalPages = mWt0110TeaPagingDto.totalPageNo;
                    mExtprcStus = mWt0110TeaPagingDto.extprcTeaDtoList;
                    // An empty page shows the server's noData text and hides the list, even when
                    // earlier pages were loaded.
                    if (mExtprcStus.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvMyAgreement.setVisibility(View.VISIBLE);
                        for (ExtprcTeaDto psd : mExtprcStus) {
                            mFinalClassTeaDto.add(psd);
                        }

                        for (ExtprcTeaDto st : mExtprcStus) {
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("deptNm", st.deptNm);
                            item.put("teaName", st.teaNm);
                            item.put("teaId", st.teaId);
                            // The unconfirmed count is the expected count minus the confirmed
                            // count, and a null confirmed count counts as 0. For example, 12
                            // expected and 5 confirmed gives 7, while 12 expected and null
                            // confirmed gives 12.
                            if (st.teaConfirmedCnt == null){
                                item.put("unConfirm", st.shouldBeCheckInCnt.intValue() - 0);
                            }else {
                                item.put("unConfirm", st.shouldBeCheckInCnt.intValue() - st.teaConfirmedCnt.intValue());
                            }
                            item.put("shouldConfirm", st.shouldBeCheckInCnt);
                            item.put("photoPathM", st.photoPathM);
                            item.put("gender", st.gender);
                            mListData.add(item);
                        }

                        // Only the first non-empty page after start or after a search creates the
                        // adapter and the listener; later pages reach the notify call below.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new TeaNotConfirmListAdapter(getActivity(), mListData);
                            mListView = mlvMyAgreement.getRefreshableView();
                            mListView.setAdapter(mAdapter);
                            mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // Requests another page while the current page differs from
                                    // the total. With 3 pages: on page 2 it requests page 3; on
                                    // page 3 it shows the no-more-data message.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        //加载下一页
                                        getTeaNotConfirmList(StringUtil.isEquals(mSearchKeyWord, "姓名") ? null : mSearchKeyWord);
                                    } else {
                                        // Waits 1000 ms before ending the pull indicator and
                                        // showing the message.
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvMyAgreement.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                        // Redraws the rows just appended and ends the pull indicator started by a
                        // load-more.
                        mAdapter.notifyDataSetChanged();
                        mlvMyAgreement.onRefreshComplete();
                    } else {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText(mWt0110TeaPagingDto.noData);
                        mlvMyAgreement.setVisibility(View.GONE);
                    }
                    break;
                default:

                    break;
            }
        }
    }

    //ListView适配器,用来加载ListView
    public class TeaNotConfirmListAdapter extends BaseAdapter {
        /**
         * Refers to the activity's mListData, so rows the activity adds or clears show up here
         * after notifyDataSetChanged.
         */
        private List<Map<String, Object>> listData;
        private Context context;

        public TeaNotConfirmListAdapter(Context context, List<Map<String, Object>> listData) {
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
            // Uses the row position as its id, because the rows carry no separate numeric key.
            return position;
        }

        /**
         * Inflates a row only when no recycled view is supplied and caches its views in a
         * ViewHolder tag. It then fills the texts from the row map and shows either the teacher
         * photo, loaded asynchronously, or a default picture chosen by gender.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                //获取listview_item布局文件的试图
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0132, null);
                holder = new ViewHolder();
                //获取布局文件中实例
                holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
                holder.shouldBeCheckInCnt = (TextView) convertView.findViewById(R.id.shouldBeCheckInCnt);
                holder.unCheckInCnt = (TextView) convertView.findViewById(R.id.unCheckInCnt);
                holder.stuDept = (TextView) convertView.findViewById(R.id.stuDept);
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
                holder.stuNum = (TextView) convertView.findViewById(R.id.stuNum);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Shows the teacher id in parentheses, so an id of 1024 reads "(1024)".
            holder.stuNum.setText("(" + listData.get(position).get("teaId").toString() + ")");
            holder.stuName.setText(listData.get(position).get("teaName").toString());
            //替换为应该签到
            holder.shouldBeCheckInCnt.setText(listData.get(position).get("shouldConfirm").toString());
            holder.stuDept.setText(listData.get(position).get("deptNm").toString());
            //替换为未确认人数
            if (listData.get(position).get("unConfirm") != null){
                // An unConfirm value of 7 displays as "未确认人数:7人".
                holder.unCheckInCnt.setText("未确认人数:" + listData.get(position).get("unConfirm") + "人");
            }else {
                holder.unCheckInCnt.setText("未确认人数:");
            }
            if (listData.get(position).get("shouldConfirm") != null) {
                holder.shouldBeCheckInCnt.setText("应确认人数:" + listData.get(position).get("shouldConfirm") + "人");
            } else {
                holder.shouldBeCheckInCnt.setText("应确认人数:");
            }
            // 判断图片是否为空
            String imagePath = "/" + (String) listData.get(position).get("photoPathM");
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathM"))) {
                // Clears the recycled view's image so the previous row's photo does not stay
                // visible while the new one loads.
                holder.mIcon.setImageDrawable(null);
                ImageUtil.AsyncBitMap async = new ImageUtil.AsyncBitMap(getActivity(),
                                                                        imagePath,
                                                                        FileUtil.getTempImagePath("wt0110"),
                                                                        imagePath.substring(imagePath.lastIndexOf("/") + 1));
                final ViewHolder viewHolder = holder;
                async.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {

                        // Gender "1" gets the default head picture; any other value, including
                        // null, gets the woman variant.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            viewHolder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            viewHolder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(viewHolder.mIcon, bmp);
                    }

                });
                // Binds the load task to this image view before it is queued on the shared pool.
                async.bindTo(viewHolder.mIcon);
                BaseActivity.asyncThreadPool.execute(async);
            } else {
                // A row without a photo path unbinds any earlier load task from the recycled view
                // before the default picture is set.
                ImageUtil.AsyncBitMap.unbind(holder.mIcon);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }


            return convertView;
        }

        /**
         * Holds the row's views, looked up once when the row is inflated and then reused through
         * the view tag.
         */
        public class ViewHolder {
            public TextView stuName;
            public TextView stuNum;
            public TextView stuDept;
            public TextView unCheckInCnt;
            public TextView shouldBeCheckInCnt;
            public CircleImageView mIcon;
        }
    }

}
