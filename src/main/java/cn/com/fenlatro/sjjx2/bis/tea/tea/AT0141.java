/*
 * Shows a paged list of students who have not checked in, filtered by the department, major,
 * class, days and target date passed in the starting intent. initData reads those extras and
 * requests page 1 through getStuNotCheckinList, which runs a WebServiceTool on the shared thread
 * pool and delivers the reply to onResultReceived. Each non-empty page is appended to mListData.
 * The first such page builds the adapter and a pull-from-end listener that asks for the next page.
 * Tapping the search box opens CommonSearch, and its result resets the paging state and reloads
 * from page 1.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.tea.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.ExtprcStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0110.Wt0110StuPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 未到学生名单
 */
public class AT0141 extends SchBaseActivity implements AT0110Const {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    private TextView mtvSubmit;
    private ImageView mtvMark;
    private LinearLayout mllDate;
    private TextView mtvDate;
    private EditText metSearch;
    private TextView mtvTitle;
    /**
     * Filter values read once from the intent in initData and sent unchanged with every page
     * request.
     */
    private String deptId;
    private String majorId;
    private String classId;

    private ListView mListView;
    /**
     * Target date from the intent; each request strips its hyphens, and because replace is
     * idempotent, later requests send the same digits-only value.
     */
    private String mdateString;
    private String days;
    private List<Map<String, Object>> mListData;
    /**
     * True until the first non-empty response creates the adapter; set back to true by a new
     * search so the next non-empty response rebuilds it.
     */
    private boolean mIsListInited;
    private Wt0110StuPagingDto mWt0110StuPagingDto;
    /**
     * mTotalPages comes from the server's totalPageNo; mCurrentPageNo is the 1-based page being
     * requested and is bumped before a load-more request and stepped back on SYSTEM_ERR.
     */
    private int mTotalPages = 0;
    private int mCurrentPageNo = 1;
    /**
     * Holds only the rows of the most recently received page, not the accumulated list.
     */
    private List<ExtprcStuDto> mExtprcStus;
    private StuNotCheckinListAdapter mAdapter;
    private PullToRefreshListView mlvMyAgreement;
    private TextView mtvNoData;
    private String mSearchKeyWord;
    /**
     * Collects the DTOs of every non-empty page in arrival order.
     */
    private List<ExtprcStuDto> mFinalClassStuDto = new ArrayList<ExtprcStuDto>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0141);
        // Views are looked up before initData sends the request, because the response handler uses
        // mlvMyAgreement and mtvNoData.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Makes the first non-empty response build the adapter and refresh listener.
        mIsListInited = true;
        Intent intent = this.getIntent();
        mListData = new ArrayList<Map<String, Object>>();
        deptId = intent.getStringExtra("dept_id");
        majorId = intent.getStringExtra("major_id");
        classId = intent.getStringExtra("class_id");
        days = intent.getStringExtra("days");
        mdateString = intent.getStringExtra("target_date");
        // A null keyword asks for the unfiltered list.
        getStuNotCheckinList(null);
    }

    /**
     * Builds the JSON body from role, keyword, filters, date and the current page number, then
     * runs the web service call asynchronously. Callers must set mCurrentPageNo first, since it is
     * read here rather than passed in.
     */
    private void getStuNotCheckinList(String searchKeyWord) {
        JSONObject data = new JSONObject();
        super.setJSONObjectItem(data, "roleId", this.getRoleId());
        super.setJSONObjectItem(data, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(data, "dept_id", deptId);
        super.setJSONObjectItem(data, "major_id", majorId);
        super.setJSONObjectItem(data, "class_id", classId);
        super.setJSONObjectItem(data, "days", days);
        // Hyphens are removed from the date before it is sent.
        mdateString = mdateString.replace("-", "");
        super.setJSONObjectItem(data, "target_date", mdateString);
        // The page number is sent as a string.
        super.setJSONObjectItem(data, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool task = new WebServiceTool(this, data, "wt0110", "getStuNotCheckinList");
        task.setOnResultReceivedListener(this);
        // The reply comes back through onResultReceived with methodName "getStuNotCheckinList",
        // because this activity is registered as the listener.
        AT0141.asyncThreadPool.execute(task);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.GONE);

        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setVisibility(View.GONE);

        LayoutInflater factory = this.getLayoutInflater();
        View DateFilterView = factory.inflate(R.layout.popup_at0049_attendance_filter, null);

        mllDate = (LinearLayout) DateFilterView.findViewById(R.id.llDate);
        // The inflated filter layout is used only to reach its date views, which are hidden here.
        mllDate.setVisibility(View.GONE);

        mtvDate = (TextView) DateFilterView.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);
        mtvDate.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));

        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("未签到学生名单");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvMyAgreement = (PullToRefreshListView) findViewById(R.id.lvMyReport);

        // Pulling from the bottom only, so the gesture means "load the next page" rather than
        // "refresh from the top".
        mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        // The search box acts as a button that opens a separate search screen instead of taking
        // text inline.
        metSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ibBackOrMenu: {
            AT0141.this.onBackPressed();
        }

            break;
        case R.id.etSearch: {
            Intent intent = new Intent(this, CommonSearch.class);
            // Extra "1" carries the hint shown by the search screen; 1013 is the request code,
            // which onActivityResult does not check.
            intent.putExtra("1", "姓名");
            AT0141.this.startActivityForResult(intent, 1013);
        }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only resultCode 1 with non-null data starts a new search; cancelling or any other
            // code leaves the current list untouched.
            if (resultCode == 1) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                // Clears loaded rows and resets paging to page 1, so the next response is handled
                // like a first load and rebuilds the adapter.
                mListData.clear();
                if (mExtprcStus != null)
                    mExtprcStus.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                // Getting back the placeholder "姓名" itself is treated as no keyword, so the
                // unfiltered list is requested.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    getStuNotCheckinList(null);

                } else {
                    getStuNotCheckinList(mSearchKeyWord);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // On "SYSTEM_ERR" the pull spinner is stopped and a requested later page is stepped back,
        // and the list keeps whatever was already loaded.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // Stepping back lets the next pull retry the same page; for example, if page 3 fails,
            // the number returns to 2 and the next pull increments it to 3 again.
            if (mCurrentPageNo > 1)
                mCurrentPageNo--;
            mlvMyAgreement.onRefreshComplete();
            return;
        }
        switch (methodName) {
        case "getStuNotCheckinList":
            // Parses the reply into the paging DTO. totalPageNo drives the end-of-list check, and
            // extprcStuDtoList holds this page's rows.
            mWt0110StuPagingDto = WSHelper.getResData(result,
                    new TypeToken<Wt0110StuPagingDto>() {
                    }.getType());
            mTotalPages = mWt0110StuPagingDto.totalPageNo;
            mExtprcStus = mWt0110StuPagingDto.extprcStuDtoList;
            // An empty page with nothing loaded hides the list and shows the server's noData text
            // in its place. mListData is kept as it was.
            if (mExtprcStus.size() > 0) {
                mtvNoData.setVisibility(View.GONE);
                mlvMyAgreement.setVisibility(View.VISIBLE);
                for (ExtprcStuDto dto : mExtprcStus) {
                    mFinalClassStuDto.add(dto);
                }

                for (ExtprcStuDto stu : mExtprcStus) {
                    // These map keys are exactly the ones StuNotCheckinListAdapter.getView reads
                    // for each row.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("deptNm", stu.deptNm);
                    map.put("major_name", stu.majorNm);
                    map.put("stuName", stu.stuNm);
                    map.put("stuId", stu.stuId);
                    map.put("class_name", stu.classNm);
                    map.put("photoPathM", stu.photoPathM);
                    map.put("gender", stu.gender);
                    mListData.add(map);
                }
                // The adapter is given mListData itself, so later pages appended to that list
                // appear after notifyDataSetChanged without creating a new adapter.
                if (mIsListInited) {
                    mIsListInited = false;
                    mAdapter = new StuNotCheckinListAdapter(this.getActivity(), mListData);
                    mListView = mlvMyAgreement.getRefreshableView();
                    mListView.setAdapter(mAdapter);
                    mlvMyAgreement.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mlvMyAgreement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Another page is requested only while the current page differs from
                            // the total. For example, with totalPageNo 3 at page 3, no request is
                            // made; the spinner stops after one second and a "no more data"
                            // message is shown.
                            if (mCurrentPageNo != mTotalPages) {
                                mCurrentPageNo++;
                                // Load-more keeps the active search keyword, mapping the
                                // placeholder to null just as onActivityResult does.
                                getStuNotCheckinList(StringUtil.isEquals(mSearchKeyWord, "姓名") ? null
                                        : mSearchKeyWord);
                            } else {
                                // The one-second delay lets the pull gesture finish before the
                                // spinner is stopped.
                                mListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mlvMyAgreement.onRefreshComplete();
                                        getActivity().showErrorMsg(
                                                AT0141.this.getResources().getString(R.string.comm_no_more_data));
                                    }
                                }, 1000);
                            }
                        }
                    });
                }

                // Needed after every append, because the adapter reads the shared list directly.
                mAdapter.notifyDataSetChanged();
                mlvMyAgreement.onRefreshComplete();

            } else {
                // An empty page that follows loaded rows only stops the spinner, leaving the
                // existing rows visible.
                mlvMyAgreement.onRefreshComplete();
                if (mListData.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText(mWt0110StuPagingDto.noData);
                mlvMyAgreement.setVisibility(View.GONE);
                }

            }
            break;

        default:
            break;
        }
    }

    /**
     * Renders each row map into an item_at0141 view. Views are reused through a ViewHolder stored
     * in the tag, and the avatar is fetched asynchronously when a photo path exists.
     */
    public class StuNotCheckinListAdapter extends BaseAdapter {

        // 上下文
        private Context context;
        // 数据来源
        private List<Map<String, Object>> listData;

        public StuNotCheckinListAdapter(Context context, List<Map<String, Object>> listData) {

            this.context = context;
            // Keeps a reference to the caller's list rather than a copy, so getCount and getView
            // see rows the activity appends.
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A view is inflated only when no recycled one is offered; otherwise the cached holder
            // is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at0141, null);
                holder = new ViewHolder();
                holder.stuName = (TextView) convertView.findViewById(R.id.stuName);
                holder.stuNum = (TextView) convertView.findViewById(R.id.stuNum);
                holder.stuMajor = (TextView) convertView.findViewById(R.id.stuMajor);
                holder.unSignDay = (TextView) convertView.findViewById(R.id.unSignDay);
                holder.stuDept = (TextView) convertView.findViewById(R.id.stuDept);
                holder.mIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.stuName.setText(listData.get(position).get("stuName").toString());
            // The student id is shown in parentheses; string concatenation renders a null id as
            // "null".
            holder.stuNum.setText("(" + listData.get(position).get("stuId") + ")");
            holder.stuMajor.setText(listData.get(position).get("major_name").toString());
            holder.stuDept.setText(listData.get(position).get("deptNm").toString());
            // The unSignDay view displays the class name.
            holder.unSignDay.setText(listData.get(position).get("class_name").toString());
            // The stored photo path gets a leading slash, and the cache file name is its last
            // segment; for example, "a/b/c.jpg" becomes "/a/b/c.jpg" with file name "c.jpg",
            // stored under the "wt0110" temp image path.
            String photoPath = "/" + (String) listData.get(position).get("photoPathM");
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathM"))) {
                ImageUtil.AsyncBitMap asyTask = new ImageUtil.AsyncBitMap(getActivity(), photoPath,
                        FileUtil.getTempImagePath("wt0110"), photoPath.substring(photoPath.lastIndexOf("/") + 1));
                asyTask.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // Gender "1" gets the default male head image; any other value, including
                        // null, gets the female one.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            holder.mIcon.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            holder.mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(holder.mIcon, bitmap);
                    }
                });
                // The download task is bound to this row's icon, while the no-photo branch unbinds
                // the same view before setting a default image.
                asyTask.bindTo(holder.mIcon);
                BaseActivity.asyncThreadPool.execute(asyTask);
            } else {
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
         * Caches the row's child views in the row's tag so getView does not repeat findViewById on
         * recycled rows.
         */
        public class ViewHolder {
            public TextView stuName;
            public TextView stuNum;
            public TextView stuMajor;
            public TextView unSignDay;
            public TextView stuDept;
            public CircleImageView mIcon;
        }
    }

}
