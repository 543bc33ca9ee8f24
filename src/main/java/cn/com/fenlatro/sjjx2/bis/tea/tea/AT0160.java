/*
 * Teacher-side screen that pages through students' quit or termination applications fetched from
 * the "wt0040" service method "getStuQuitInfo" and opens AT0161 for a tapped entry. onIcCreate
 * builds the views, initData starts the first fetch, and getInteInfo fills mParam and runs a
 * WebServiceTool on the shared thread pool. onResultReceived appends each returned page to two
 * parallel lists: mFinalQuitApplyDto for navigation and mListData of maps for ReportAdapter. These
 * must stay in the same order, because item clicks index the DTO list by row position. The filter
 * popup, the period chooser and the search screen all reset paging to page 1 and refetch.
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
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040QuitApplyDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.WT0040QuitPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0160 extends SchBaseActivity implements AT004xConst {

    private TextView           mtvTitle;

    private ImageButton        mibBackOrMenu;

    private RelativeLayout     mhead;

    private LinearLayout       mllInternship;

    private TextView           mtvInternship;

    private LinearLayout       mllDate;

    private TextView           mtvDate;

    private TextView           mtvSubmit;

    private TextView           mtvSure;               // 筛选提交

    private EditText           metSearch;

    private ImageView          mtvMark;

    private ListView           mListView;

    private PopupWindow        mPopupFilter;

    /**
     * Practice period filter sent with each query; empty means no period chosen, and it is
     * replaced by the chooser result handled under request code 3.
     */
    private String             mprcPeriodId;

    /**
     * Keyword from the search screen, reused by every later page load; null when the search
     * returned only its placeholder.
     */
    private String             mSearchKeyWord;

    private List<Map<String, Object>> mListData;       // 数据存放

    private ReportAdapter      mAdapter;               // 定义一个适配器,用于填充数据

    public static final String MNOT_CHECK = "未批阅" ;  // 未批阅

    private TextView           mtvNoData;

    /**
     * When true, the next non-empty result builds a new adapter and refresh listener; every reset
     * path sets it back to true.
     */
    private boolean            mIsListInited;

    private PullToRefreshListView mlistView;

    /**
     * One request object is reused, so each call to getInteInfo overwrites all of its keys before
     * sending.
     */
    private JSONObject         mParam = new JSONObject();

    /**
     * Page count reported by the server; 0 until the first response after a reset.
     */
    private int                mTotalPages     = 0;

    /**
     * One-based page requested next; pull-to-refresh increments it and a failed call rolls it
     * back.
     */
    private int                mCurrentPageNo  = 1;

    private List<WT0040QuitApplyDto> quitApplyDto;

    /**
     * Every DTO loaded since the last reset, in the same order as the rows in mListData.
     */
    private List<WT0040QuitApplyDto> mFinalQuitApplyDto = new ArrayList<WT0040QuitApplyDto>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before setOnClickListener, since the listeners attach to views that
        // initView looks up.
        setContentView(R.layout.activity_at0160);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts empty; onResultReceived only ever appends to this list.
        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;
        getInteInfo(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) super.findViewById(R.id.tvTitle);
        // The title text depends on the school id returned by the base class.
        if(StringUtil.isEquals(super.getSchId(), "sjzpc")){
            mtvTitle.setText("实习终止审批");
        }else{
            mtvTitle.setText("辞职申请审批");
        }
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mtvSubmit = (TextView) super.findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) super.findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);

        mtvNoData = (TextView) super.findViewById(R.id.tvNoData);
        mlistView = (PullToRefreshListView) super.findViewById(R.id.listView);
        mhead = (RelativeLayout) super.findViewById(R.id.head);

        LayoutInflater mInflater = getLayoutInflater();
        // The popup layout is inflated without a parent, so its rows and buttons are looked up on
        // the inflated view, not on the activity.
        View layout = mInflater.inflate(R.layout.popup_at0049_attendance_filter, null);

        mllInternship = (LinearLayout) layout.findViewById(R.id.llInternship);
        mtvInternship = (TextView) layout.findViewById(R.id.tvInternship);
        mtvInternship.setText(super.getPrcPeriodCtg());

        mllDate = (LinearLayout) layout.findViewById(R.id.llDate);
        // Only the period filter is used here; the shared popup's date row is hidden.
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) layout.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);

        mtvSure = (TextView) layout.findViewById(R.id.tvSure);

        // The popup is focusable; together with outside-touchable and a transparent background, a
        // touch outside closes it and runs filterDismissListener.
        mPopupFilter = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mprcPeriodId = "";
        // The label is reset to the "no limit" text, which matches the empty mprcPeriodId set just
        // above.
        mtvInternship.setText("不限");

        metSearch = (EditText) super.findViewById(R.id.etSearch);
        metSearch.setHint("姓名");

    }

    /**
     * Delegates to setOnClickListener.
     */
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

        // Position indexes mFinalQuitApplyDto, which holds rows in the same order as mListData;
        // the detail screen is started with request code 4.
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent i = new Intent(AT0160.this, AT0161.class);
                i.putExtra("quitReqId", mFinalQuitApplyDto.get(position).quitReqId);
                i.putExtra("prcPeriodId", mFinalQuitApplyDto.get(position).prcPeriodId);
                startActivityForResult(i, 4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                super.onBackPressed();
                break;
            case R.id.llInternship:
                // Passes the current period so the chooser can show it; the chosen value comes
                // back under request code 3 and is only applied when Sure is pressed.
                Intent intent = new Intent(this, ATCommonFilter.class);
                intent.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent, 3);
                break;
            case R.id.tvSubmit:
                mtvMark.setImageResource(R.drawable.common_down);
                // Shows the filter below the header bar and dims the page until
                // filterDismissListener restores it.
                mPopupFilter.showAsDropDown(mhead);
                backgroundAlpha(0.5f);
                break;
            case R.id.tvSure:

                // Confirming the filter clears both lists and paging state, so the next result
                // starts a fresh adapter at page 1 with the same keyword.
                mPopupFilter.dismiss();
                mListData.clear();
                mFinalQuitApplyDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getInteInfo(mSearchKeyWord);
                break;
            case R.id.etSearch:
                // The search screen's answer is handled in onActivityResult under result code 1.
                Intent fr = new Intent(this, CommonSearch.class);
                fr.putExtra("1", "姓名");
                startActivityForResult(fr, 1013);
                break;
            default:
                break;
        }
    }

    //    查询学生列表
    private void getInteInfo(String searchKeyWord) {
        // The keyword may be null; stuId comes from the launching intent and is absent when no
        // extra was passed.
        super.setJSONObjectItem(mParam, "searchKeyWord", searchKeyWord);
        super.setJSONObjectItem(mParam, "schId", super.getTeaDto().schId);
        super.setJSONObjectItem(mParam, "inSchId", super.getTeaDto().inSchId);
        super.setJSONObjectItem(mParam, "prcPeriodId", mprcPeriodId);
        super.setJSONObjectItem(mParam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mParam, "stuId", this.getIntent().getStringExtra("stuId"));

        // For example, after page 1 of 3 has loaded, a pull sends total_pages "3" and
        // current_page_no "2".
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool mTask = new WebServiceTool(this, this.mParam, "wt0040", "getStuQuitInfo");
        // The listener is built from the page number being requested.
        mTask.setOnResultReceivedListener(thisList(mCurrentPageNo));
        super.asyncThreadPool.execute(mTask);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A null method or the "SYSTEM_ERR" text counts as failure and goes to the rollback branch
        // at the end.
        if (method != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Type listType = new TypeToken<WT0040QuitPagingDto>() {
            }.getType();
            WT0040QuitPagingDto data = WSHelper.getResData(result, listType);
            // The page count is refreshed on every response and is what the pull handler compares
            // against.
            mTotalPages = data.totalPageNo;
            quitApplyDto = data.detailDtoList;

            // An empty batch shows the no-data text and hides the list, even if earlier pages were
            // shown.
            if (quitApplyDto.size() > 0) {
                mtvNoData.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);

                // DTOs are appended before the maps, so both lists grow by the same rows in the
                // same order.
                for (WT0040QuitApplyDto mDto : quitApplyDto) {
                    mFinalQuitApplyDto.add(mDto);
                }

                for (WT0040QuitApplyDto mDto : quitApplyDto) {
                    // These keys are the ones ReportAdapter.getView reads.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", mDto.stuNm);
                    map.put("quitDay", mDto.applyDt);
                    map.put("adoptFlg", mDto.adoptFlg);
                    map.put("classNm", mDto.classNm);
                    map.put("majorNm", mDto.majorNm);
                    map.put("quitReason", mDto.quitReason);
                    map.put("gender", mDto.gender);
                    map.put("photoPathS", mDto.photoPathS);
                    mListData.add(map);
                }
                // The adapter keeps a reference to mListData, so later batches only need
                // notifyDataSetChanged instead of a new adapter.
                if (mIsListInited) {
                    mIsListInited = false;
                    mAdapter = new ReportAdapter(getActivity(), mListData);
                    mListView = mlistView.getRefreshableView();
                    mListView.setAdapter(mAdapter);

                    // Pulling at the bottom of the list loads the next page; there is no pull-down
                    // reload.
                    mlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    mlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                            // For example, on page 2 of 3 a pull requests page 3; once the current
                            // page equals the total, it shows the no-more-data message instead.
                            if (mCurrentPageNo != mTotalPages) {
                                mCurrentPageNo++;
                                getInteInfo(mSearchKeyWord);// 加载数据
                            } else {
                                // Ends the refresh indicator and shows the message after one
                                // second rather than at once.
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
                    // The adapter is set on the pull-to-refresh wrapper as well as on its inner
                    // ListView.
                    mlistView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Ends the pull indicator once the new rows are shown.
                mlistView.onRefreshComplete();

            } else {
                mtvNoData.setVisibility(View.VISIBLE);
                mtvNoData.setText("该实习阶段尚无学生提交辞职申请");
                mlistView.setVisibility(View.GONE);
            }

        } else {
            // Rolls back the increment made by the pull handler, so the next pull asks for the
            // same page again; page 1 is never decremented.
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            mlistView.onRefreshComplete();
        }
    }

    /**
     * Binds each map in the shared mListData to a row, showing the status, the major and class,
     * and the photo or a default head picture.
     */
    private class ReportAdapter extends BaseAdapter {

        private List<Map<String, Object>> listData;
        private Context                   context;

        public ReportAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so clearing mListData and notifying empties the
            // view.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // New rows cache their child views in a ViewHolder tag; recycled rows reuse it and are
            // fully rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tea_quit_req_info, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.ivImage);
                viewHolder.tv_major = (TextView) convertView.findViewById(R.id.tv_major);
                viewHolder.tv_commit = (TextView) convertView.findViewById(R.id.tv_commit);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // name, adoptFlg, majorNm and classNm are converted with toString and so are expected
            // to be non-null; quitReason and quitDay fall back to empty text.
            viewHolder.tv_name.setText(listData.get(position).get("name").toString());
            if (listData.get(position).get("quitReason") != null) {
                viewHolder.tv_date.setText(listData.get(position).get("quitReason").toString());
            } else {
                viewHolder.tv_date.setText("");
            }
            if (listData.get(position).get("quitDay") != null) {
                viewHolder.tv_commit.setText(listData.get(position).get("quitDay").toString() + "填写");
            } else {
                viewHolder.tv_commit.setText("");
            }

            // "9" is shown as unprocessed in orange and "0" as rejected in red; any other value is
            // shown as approved in green.
            if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "9")) {
                viewHolder.tv_state.setTextColor(Color.parseColor("#FF9224"));
                viewHolder.tv_state.setText("未处理");
            } else if (StringUtil.isEquals(listData.get(position).get("adoptFlg").toString(), "0")) {
                viewHolder.tv_state.setTextColor(Color.parseColor("#F45656"));
                viewHolder.tv_state.setText("未通过");
            } else {
                viewHolder.tv_state.setTextColor(Color.parseColor("#009933"));
                viewHolder.tv_state.setText("已通过");
            }

            // Shows major and class joined by a slash, for example "Nursing/Class 2".
            viewHolder.tv_major.setText(listData.get(position).get("majorNm").toString() + "/" + listData.get(position).get("classNm").toString());
            //下载压缩好的图片 展示在listview中
            String photoPath = "/" + (String) listData.get(position).get("photoPathS");
            if (!StringUtil.isBlank((String) listData.get(position).get("photoPathS"))) {
                ImageUtil.AsyncBitMap map = new ImageUtil.AsyncBitMap(getActivity(), photoPath, FileUtil.getTempImagePath("wt0040"), photoPath.substring(photoPath.lastIndexOf("/") + 1));
                map.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // Gender "1" gets the default head picture; any other value gets the woman
                        // variant.
                        if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                            viewHolder.iv_image.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            viewHolder.iv_image.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    @Override
                    public void onBmpGot(Bitmap mBitmap) {
                        ImageUtil.setScaledImg(viewHolder.iv_image, mBitmap);
                    }
                });
                // The loader is tied to this image view before it is queued on the shared pool,
                // which runs it in the background.
                map.bindTo(viewHolder.iv_image);
                BaseActivity.asyncThreadPool.execute(map);

            } else {
                // A recycled row may have been bound to an earlier photo load, so that binding is
                // cleared before the default head is shown.
                ImageUtil.AsyncBitMap.unbind(viewHolder.iv_image);
                if (StringUtil.isEquals((String) listData.get(position).get("gender"), "1")) {
                    viewHolder.iv_image.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    viewHolder.iv_image.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView  tv_date;
            TextView  tv_name;
            ImageView iv_image;
            TextView  tv_class;
            TextView  tv_major;
            TextView  tv_commit;
            TextView  tv_state;
        }

    }

    /**
     * Changes the alpha of the page's root layout; it is called with 0.5 when the popup opens and
     * with 1 when it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llAt0060Activity).setAlpha(bgAlpha);
    }

    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity, clears the root background and resets the arrow icon.
            backgroundAlpha(1f);
            findViewById(R.id.llAt0060Activity).setBackgroundResource(0);
            mtvMark.setImageResource(R.drawable.common_down);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when the returning screen sends no data intent.
        if(data != null){
            // A detail screen returning result code 4 triggers a full reload from page 1, whatever
            // the request code.
            if(resultCode == 4){
                mListData.clear();
                mFinalQuitApplyDto.clear();
                mAdapter.notifyDataSetChanged();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                getInteInfo(mSearchKeyWord);
            }else if (requestCode == 3) {
                // Stores the chosen period and its label; the list is refetched only when the
                // popup's Sure is pressed.
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
            }
            // The search screen answers with result code 1; the list is reset and reloaded with
            // the new keyword.
            if(resultCode == 1){
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                mListData.clear();
                mFinalQuitApplyDto.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // If the search screen returns its own placeholder text, the keyword is treated as
                // empty and the query is sent without one.
                if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                    mSearchKeyWord = null;
                    getInteInfo(null);
                } else {
                    getInteInfo(mSearchKeyWord);
                }
            }
        }
    }

}
