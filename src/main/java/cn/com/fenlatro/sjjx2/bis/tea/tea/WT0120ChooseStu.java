/*
 * Lets the user tick students for a practice record and hands the ticked set back to the calling
 * screen. Start-up runs initView, initData and setOnClickListener in that order. initData reads
 * the already chosen students from the "stuList" extra and asks the "getExtPrcStuList" web method
 * for candidates, whose reply arrives in onResultReceived. getListData merges each reply into
 * mlistData, marking a row ticked when its stuId is among the chosen students, and the adapter
 * draws from that same list object. Tapping a row flips its practiceFlg, a name search goes
 * through CommonSearch, and the submit button returns the selection with result code 16.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT0120xConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcCmpDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ExtPrcStuDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ＜p＞
 * 选择学生
 * ＜/p＞
 */
public class WT0120ChooseStu extends SchBaseActivity implements AT0120xConst,AT004xConst {


    // 查询列表关键字
    private String mSearchKeyWord;
    //实习列表
    private PullToRefreshListView mlvInternship;
    /**
     * Inner ListView of mlvInternship, assigned only when onResultReceived builds the adapter and
     * used there to post the no-more-data notice.
     */
    private ListView mlistView;

    // 搜索框
    private EditText metSearch;
    private TextView mtvSearch;
    // 标题
    private TextView mtvTitle;
    // 返回键
    private ImageButton mibBackOrMenu;
    // 添加修改
    private ImageButton mibAddOrEdit;

    // 无数据提示
    private TextView mtvNoData;
    private String stuNm;
    /**
     * Chosen students. It starts as the "stuList" extra, is rebuilt by syncSelection before every
     * search reload, and supplies the off-screen part of the submitted selection.
     */
    private List<Wt0120ExtPrcStuDto> stuDtoList;
    private Map<String, Wt0120ExtPrcStuDto> stuMap = new HashMap<>();
    /**
     * 确定按钮
     */
    private TextView mTvSubmit;

    /**
     * 学生列表Adapter
     */
    private EnterpriseAdapter mAdapter;
    /**
     * listView是否被初始化过
     */
    private boolean mIsListInited;
    // 一共有几页
    private int mTotalPages = 0;
    // 当前第几页
    private int mCurrentPageNo = 1;

    /**
     * list中数据
     */
    private List<Wt0120ExtPrcStuDto> mlistData = new ArrayList<>();


    /**
     * 查询结果dto
     */
    List<Wt0120ExtPrcStuDto> results = new ArrayList<Wt0120ExtPrcStuDto>();

    /**
     * 企业记录
     */
    private List<Wt0120ExtPrcCmpDto> mCmpDtoList;

    /**
     * The order matters: setOnClickListener dereferences views that only initView assigns, and the
     * reply to the request fired in initData writes to those views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 画面设定
        setContentView(R.layout.activity_wt0120_choose_stu);

        // 画面初始化
        initView(savedInstanceState);

        // 初始化参数
        initData(savedInstanceState);

        // 画面监听设定
        setOnClickListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Makes the first reply build the adapter and the pull-up listener; onResultReceived
        // clears it once that is done.
        mIsListInited = true;
        // getListData, syncSelection and the submit handler all iterate this list.
        stuDtoList = (List<Wt0120ExtPrcStuDto>) getIntent().getSerializableExtra("stuList");
        // The first load sends no keyword; the period and company ids are added from the intent by
        // setGetStuListParams.
        getStuList(null);

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("学生选择");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("确定");
        mlvInternship = (PullToRefreshListView) findViewById(R.id.lvInternship);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    public void setListeners() {

        setOnClickListener();

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        // The tapped position i is used directly as an index into mlistData.
        mlvInternship.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageView ivTrue = (ImageView) view.findViewById(R.id.ivTrue);
                Wt0120ExtPrcStuDto dto = mlistData.get(i);
                // "1" becomes "0", and any other numeric flag becomes "1"; for example, a row
                // holding "0" becomes ticked. The change lives only in the row object until submit
                // or syncSelection reads it.
                if (Integer.parseInt(dto.practiceFlg) == 1) {
                    dto.practiceFlg = "0";
                } else {
                    dto.practiceFlg = "1";
                }

                // The adapter redraws ivTrue from practiceFlg, so the row view is not touched
                // here.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled, whatever the request code; the search text is read from
        // the "FT-XIAOQI_WS" extra.
        if (resultCode == 1) {
            mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
            metSearch.setText(mSearchKeyWord);
            // Paging goes back to its first page before the new query.
            mTotalPages = 0;
            mCurrentPageNo = 1;
            // syncSelection must run before mlistData.clear(), because it needs the current rows
            // to tell which chosen students were on screen and whether they are still ticked.
            // After a clear, every chosen student would look off-list and be kept, and ticks made
            // on this page would be lost.
            syncSelection();
            // The list is cleared rather than replaced because the adapter holds this same list
            // object.
            mlistData.clear();
            results.clear();
            // Makes the next reply build a fresh adapter and refresh listener.
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // When the returned text equals the hint "姓名", the query is sent without a keyword, as
            // on the first load.
            if (StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "姓名")) {
                getStuList(null);
            } else {
                getStuList(mSearchKeyWord);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // Rows whose practiceFlg is 1 are returned, followed by chosen students that are not in
            // the current list. The caller gets them with result code 16 under "stuList", and an
            // empty list if none are ticked.
            case R.id.tvSubmit:
                Intent intent = new Intent();
                List<Wt0120ExtPrcStuDto> selectedStuList = new ArrayList<Wt0120ExtPrcStuDto>();
                for (Wt0120ExtPrcStuDto stuDto : mlistData) {
                    if (Integer.parseInt(stuDto.practiceFlg) == 1) {
                        selectedStuList.add(stuDto);
                    }
                }
                for (Wt0120ExtPrcStuDto stuDto : stuDtoList) {
                    if (!containsStu(mlistData, stuDto.stuId)) {
                        selectedStuList.add(stuDto);
                    }
                }
                intent.putExtra("stuList", (Serializable)selectedStuList);
                setResult(16,intent);
                finish();
                break;
            case R.id.etSearch:
                // Request code 1013; the reply comes back through onActivityResult.
                Intent intent1 = new Intent(this, CommonSearch.class);
                intent1.putExtra("1", "姓名");
                startActivityForResult(intent1, 1013);
                break;

            default:
                break;
        }

    }

    // 重新显示时刷新列表
    @Override
    protected void onRestart() {
        // Redraws the rows when the screen returns to view, so the tick marks match the current
        // practiceFlg values.
        super.onRestart();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * listAdapter
     */
    private class EnterpriseAdapter extends BaseAdapter {
        private Context context = null;
        private List<Wt0120ExtPrcStuDto> listData = null;

        /**
         * listData is held by reference, so rows added to or cleared from mlistData appear after
         * notifyDataSetChanged.
         */
        private EnterpriseAdapter(Context context, List<Wt0120ExtPrcStuDto> listData) {
            super();
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return listData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;

            // A row view is inflated, with its children cached in a ViewHolder tag, only when
            // convertView is null; recycled rows reuse that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wt0120_choose_stu, null);
                holder = new ViewHolder();
                holder.stuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
                holder.empNm = (TextView) convertView.findViewById(R.id.tvEmpNm);
                holder.ivTrue = (ImageView) convertView.findViewById(R.id.ivTrue);
                holder.teaThumb = (CircleImageView) convertView.findViewById(R.id.teaThumb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label is the name followed by the id in full-width brackets; for example, name N
            // with id 1001 shows as N（1001）.
            holder.stuNm.setText(listData.get(position).stuNm.toString() + "（" + listData.get(position).stuId.toString() + "）");
            // An empty empNm shows 暂无 after the fixed prefix.
            if (StringUtil.isEmpty(listData.get(position).empNm)) {
                holder.empNm.setText("校外指导教师：" + "暂无");
            } else {
                holder.empNm.setText("校外指导教师：" + listData.get(position).empNm.toString());
            }
            // The path gets a leading "/", and the cache file name is the part after the last "/".
            // For example, photoPathM "img/a.png" gives tImg "/img/a.png" and the file name
            // "a.png".
            String tImg = "/" + listData.get(position).photoPathM;
            if (!StringUtil.isBlank(listData.get(position).photoPathM)) {
                ImageUtil.AsyncBitMap aBitMap = new ImageUtil.AsyncBitMap
                        (getActivity(), tImg,FileUtil.getTempImagePath("wt0120"),tImg.substring(tImg.lastIndexOf("/") + 1));
                aBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onLoadBmpFailed() {
                        // When the fetch fails, gender "1" shows common_default_head_pic and any
                        // other value shows the _woman placeholder.
                        if (StringUtil.isEquals(listData.get(position).gender, "1")) {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(holder.teaThumb, bmp);
                    }
                });
                // The bitmap is fetched on asyncThreadPool. Its callbacks write into the holder
                // captured for this row while the view is still bound to this task.
                aBitMap.bindTo(holder.teaThumb);
                asyncThreadPool.execute(aBitMap);
            } else {
                // With no photo path, the thumbnail is unbound from any earlier fetch on this
                // recycled view and gets the gender placeholder directly.
                ImageUtil.AsyncBitMap.unbind(holder.teaThumb);
                if (StringUtil.isEquals(listData.get(position).gender, "1")) {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    holder.teaThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }
            // The tick mark follows practiceFlg, which getListData sets and onItemClick toggles.
            if (Integer.parseInt(listData.get(position).practiceFlg) == 1) {
                holder.ivTrue.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrue.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            // 姓名
            private TextView stuNm;
            private TextView empNm;
            private ImageView ivTrue;
            private CircleImageView teaThumb;
        }
    }

    /**
     * Appends every received row to mlistData and returns that same list, so the caller's
     * assignment keeps the adapter's list object. When the chosen list is non-empty, each row's
     * practiceFlg is rewritten to "1" if its stuId matches a chosen student and to "0" otherwise.
     * For example, chosen {S1} with rows S1 and S2 gives flags 1 and 0. When the chosen list is
     * empty, rows keep the flag they arrived with. The parameter shadows the field, so the field
     * is reached as this.stuDtoList.
     */
    private List<Wt0120ExtPrcStuDto> getListData(List<Wt0120ExtPrcStuDto> stuDtoList) {
        for (Wt0120ExtPrcStuDto stuDto : stuDtoList) {
            if (this.stuDtoList.size() == 0) {// 已选学生列表为空
                for (Wt0120ExtPrcStuDto stuDto1 : stuDtoList) {
                }
            } else {// 已选学生列表不为空
                stuDto.practiceFlg = "0";
                for (Wt0120ExtPrcStuDto stuDto1 : this.stuDtoList) {
                    if (StringUtil.isEquals(stuDto1.stuId, stuDto.stuId)) {
                        stuDto.practiceFlg = "1";
                    }
                }
            }
            // mlistData is emptied only in onActivityResult, so rows from an earlier reply stay
            // ahead of these.
            mlistData.add(stuDto);
        }
        return mlistData;
    }

    /**
     * 将当前列表的勾选状态同步到已选学生列表
     */
    private void syncSelection() {
        // Builds a new list: first the chosen students absent from the current rows, then the
        // current rows that are ticked. For example, chosen {A, B} with rows B (flag 0) and C
        // (flag 1) gives {A, C}. A is off-screen so it is kept, B was unticked so it is dropped,
        // and C was newly ticked.
        List<Wt0120ExtPrcStuDto> selected = new ArrayList<Wt0120ExtPrcStuDto>();
        for (Wt0120ExtPrcStuDto stuDto : stuDtoList) {
            if (!containsStu(mlistData, stuDto.stuId)) {
                selected.add(stuDto);
            }
        }
        for (Wt0120ExtPrcStuDto stuDto : mlistData) {
            if (Integer.parseInt(stuDto.practiceFlg) == 1) {
                selected.add(stuDto);
            }
        }
        stuDtoList = selected;
    }

    /**
     * Linear scan by stuId that stops at the first match; an empty list gives false.
     */
    private boolean containsStu(List<Wt0120ExtPrcStuDto> list, String stuId) {
        for (Wt0120ExtPrcStuDto stuDto : list) {
            if (StringUtil.isEquals(stuDto.stuId, stuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取实习生列表
     *
     * @param keyWord 关键字
     */
    private void getStuList(String keyWord) {

        // The task runs on asyncThreadPool, and setOnResultReceivedListener(this) routes its reply
        // to onResultReceived, whose switch handles "getExtPrcStuList".
        final WebServiceTool task = new WebServiceTool(this, setGetStuListParams
                (keyWord), "wt0120", "getExtPrcStuList");

        // 设置结果回调
        task.setOnResultReceivedListener(this);

        asyncThreadPool.execute(task);

    }

    /**
     * 获取查询实习生请求查询参数
     *
     * @param keyWord 输入查询关键字
     * @return 入力内容
     */
    private JSONObject setGetStuListParams(String keyWord) {
        // 服务器交互参数
        JSONObject jsonObj = new JSONObject();
        // 关键字
        setJSONObjectItem(jsonObj, "searchKeyWord", keyWord);
        // The period id is read from the extra spelled "perpiodId" and sent as "prcPeriodId".
        String perpiodId = getIntent().getStringExtra("perpiodId");
        String cmpId = getIntent().getStringExtra("cmpId");
        setJSONObjectItem(jsonObj, "prcPeriodId", perpiodId);
        setJSONObjectItem(jsonObj, "cmpId", cmpId);

        return jsonObj;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String result, String methodName) {

        // A "SYSTEM_ERR" reply is dropped with no change to the list, the no-data text or the
        // refresh state.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (methodName) {
            // 获取实习生列表
            case "getExtPrcStuList":
                results = WSHelper
                        .getResData(result, new TypeToken<List<Wt0120ExtPrcStuDto>>() {
                        }.getType());
                // Total pages is fixed at 1 and no page number is sent. With mCurrentPageNo at 1,
                // the pull-up listener therefore always takes the no-more-data branch.
                mTotalPages =1;
                if(results != null && results.size() > 0){
                    mtvNoData.setVisibility(View.GONE);
                    mlvInternship.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty reply shows the no-data text, hides the list and returns
                    // before any merge, so mlistData stays as it was.
                    mtvNoData.setVisibility(View.VISIBLE);
                    mlvInternship.setVisibility(View.GONE);
                    return;
                }
                mlistData = getListData(results);
                // The adapter, pull-up mode and refresh listener are set up only on the first
                // reply after mIsListInited is set; later replies only redraw.
                if (mIsListInited) {
                    mIsListInited = false;
                    // 绑定数据
                    mAdapter = new EnterpriseAdapter(WT0120ChooseStu.this, mlistData);
                    mlistView = mlvInternship.getRefreshableView();
                    mlistView.setAdapter(mAdapter);
                    // 滚动到底部加载
                    mlvInternship.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    // 对动作进行监听
                    mlvInternship.setOnRefreshListener(
                            new PullToRefreshBase.OnRefreshListener<ListView>() {
                                // 上拉加载
                                @Override
                                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                    // For example, on page 1 of 1 no request is made: after 1000
                                    // ms the spinner stops and the no-more-data message is shown.
                                    if (mCurrentPageNo != mTotalPages) {
                                        mCurrentPageNo++;
                                        getStuList(null);
                                    } else {
                                        // 提示没有更多数据
                                        mlistView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mlvInternship.onRefreshComplete();
                                                getActivity().showErrorMsg(getResources().getString
                                                        (R.string.comm_no_more_data));
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                }
                mAdapter.notifyDataSetChanged();
                mlvInternship.onRefreshComplete();
        }
    }
}
