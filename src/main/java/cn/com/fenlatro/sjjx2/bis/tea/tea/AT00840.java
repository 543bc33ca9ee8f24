/*
 * Shows a teacher's paged list of thesis review records for the current school year, split into
 * three tabs whose finalFlg codes are 9, 0 and 1. Switching tabs, or returning from the detail
 * screen with result code 6, resets the paging state and both lists, then requests page 1 through
 * getAllGuidance. onResultReceived appends each returned page to mGradReviewDto and, as display
 * maps, to mlistData, which the adapter shares. Because both lists grow in the same order, a row's
 * position finds its record for the detail screen. Pulling up at the list end requests the next
 * page until mCurrentPageNo equals mTotalPages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010GradReviewDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ReviewPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT00840 extends SchBaseActivity implements AT008XConst {

    private Button                                mbtUntreated;  //未处理按钮
    private Button                                mbtUnRatified; //未定稿按钮
    private Button                                mbtRatified;   //已定稿按钮
    private TextView                              mtvTitle;      //标题

    private ImageButton                           mibAddOrEdit;       // 添加或者修改
    private ImageButton                           mibBackOrMenu;      // 返回

    private ListView                              mlistView;     //列表详情

    private PullToRefreshListView                 mpaperList;

    /**
     * Display rows, one map per record. The adapter holds this same instance, so it is cleared and
     * appended in place, never replaced.
     */
    private List<Map<String, Object>>             mlistData = new ArrayList<Map<String, Object>>();

    private Wst0010ReviewPagingDto                mreviewPagingDto;
    /**
     * Records behind the rows, in the same order as mlistData; row clicks read stuId and seqNo
     * from it by position. It stays null until the first successful response.
     */
    private List<Wst0010GradReviewDto>            mGradReviewDto;

    /**
     * Set from each response's totalPageNo; the pull-up handler stops requesting when
     * mCurrentPageNo reaches it.
     */
    private int                                   mTotalPages = 0;      //全部条目 总页数
    /**
     * Starts at 1 and returns to 1 on every tab switch or reload; a failed request for a later
     * page steps it back by one.
     */
    private int                                   mCurrentPageNo = 1;   //下拉刷新时页数增加

    /**
     * One JSON object reused by every request; getAllGuidance overwrites its keys each time.
     */
    private JSONObject                            mparam = new JSONObject();
    private GuidanceAdapter                       mAdapter;

    /**
     * True after a reset. The next non-empty response then builds a new adapter and refresh
     * listener and sets it back to false.
     */
    private boolean                               mIsListInited;
    /**
     * Also read by the adapter to label every row, and by the row click handler.
     */
    private int                                   mPaperTypeFlg; //0:未定稿 1:已定稿 9:未处理

    private TextView                              mtvNoData;

  @Override
  public void onIcCreate(Bundle savedInstanceState) {
    // initView must run before initData, because initData selects a button that initView looks up.
    setContentView(R.layout.activity_at00840);
    initView(savedInstanceState);
    initData(savedInstanceState);
    setOnClickListener();

  }

  @Override
  public void initData(Bundle save) {
    mIsListInited = true;
    // The default tab is untreated (9), matching the request sent below. onRefresh reads the
    // selected tab, so the untreated button is selected here too.
    mPaperTypeFlg = 9; //（缺省状态：未处理）0:未定稿、1:已定稿、9:未处理
    mbtUntreated.setSelected(true);
    // Sends page 1 while mCurrentPageNo and mTotalPages still hold their initial 1 and 0.
    getAllGuidance(R.id.btUntreated);
   }

  @Override
  public void initView(Bundle save) {
    //标题
    mtvTitle = (TextView) findViewById(R.id.tvTitle);
    mtvTitle.setText("论文指导");
    mtvTitle.setTextColor(Color.parseColor("#000000"));

    //返回
    mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    mibBackOrMenu.setVisibility(View.VISIBLE);

    //添加删除
    mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
    mibAddOrEdit.setVisibility(View.GONE);

    //定稿情况按钮
    mbtUntreated = (Button) findViewById(R.id.btUntreated);//未处理按钮
    mbtUnRatified = (Button) findViewById(R.id.btUnRatified);//未定稿按钮
    mbtRatified = (Button) findViewById(R.id.btRatified);//已定稿按钮

    //列表详情
    mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);

    mtvNoData = (TextView) findViewById(R.id.tvNoData);
  }

  @Override
  public void setOnClickListener() {
    mibBackOrMenu.setOnClickListener(this);

    mbtUntreated.setOnClickListener(this);
    mbtUnRatified.setOnClickListener(this);
    mbtRatified.setOnClickListener(this);

    //动态加载数据后列表的点击事件
    mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(AT00840.this, AT00841.class);
        // Only the untreated tab passes this marker to the detail screen.
        if (mPaperTypeFlg==9) {
          intent.putExtra("untreated", "未处理");//传递未处理标记到详细页面
        }
        // position indexes mGradReviewDto directly, which holds the same records in the same order
        // as the adapter's rows.
        intent.putExtra("stuId", mGradReviewDto.get(position).stuId);//传递当前生徒学生id到详细页面
        intent.putExtra("seqNo", mGradReviewDto.get(position).seqNo);//传递当前生徒序号到详细页面
        // Request code 6; onActivityResult checks the result code, not the request code, before
        // reloading.
        startActivityForResult(intent, 6);
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ibBackOrMenu://返回
      onBackPressed();
      break;
    // Each tab case restyles the three buttons and marks the chosen one selected, which onRefresh
    // reads. It then resets paging and both lists and requests page 1 with the matching finalFlg.
    case R.id.btUnRatified://未定稿按钮
      mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
      mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
      mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_press_blue_shape));
      mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
      mbtUntreated.setSelected(false);
      mbtUnRatified.setSelected(true);
      mbtRatified.setSelected(false);
      mIsListInited = true;
      // Cleared in place, so the adapter, which shares this list, shows an empty list on the
      // notify below.
      mlistData.clear();
      mPaperTypeFlg = 0;
      mTotalPages = 0;
      mCurrentPageNo = 1;
      if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
      }
      // Clearing mGradReviewDto too makes later pages start again from index 0, aligned with
      // mlistData.
      if (mGradReviewDto != null && mGradReviewDto.size() > 0) {
          mGradReviewDto.clear();
      }
      getAllGuidance(R.id.btUnRatified);
      break;
    case R.id.btRatified://已定稿按钮
      mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
      mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
      mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
      mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_press_blue_shape));
      mbtUntreated.setSelected(false);
      mbtUnRatified.setSelected(false);
      mbtRatified.setSelected(true);
      mIsListInited = true;
      mlistData.clear();
      mPaperTypeFlg = 1;
      mTotalPages = 0;
      mCurrentPageNo = 1;
      if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
      }
      if (mGradReviewDto != null && mGradReviewDto.size() > 0) {
          mGradReviewDto.clear();
      }
      getAllGuidance(R.id.btRatified);
      break;
    case R.id.btUntreated://未处理按钮
      mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
      mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_press_blue_shape));
      mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
      mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
      mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
      mbtUntreated.setSelected(true);
      mbtUnRatified.setSelected(false);
      mbtRatified.setSelected(false);
      mIsListInited = true;
      mlistData.clear();
      mPaperTypeFlg = 9;
      mTotalPages = 0;
      mCurrentPageNo = 1;
      if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
      }
      if (mGradReviewDto != null && mGradReviewDto.size() > 0) {
          mGradReviewDto.clear();
      }
      getAllGuidance(R.id.btUntreated);
      break;
    default:
      break;
    }
  }

  //动态加载列表
  private List<Map<String, Object>> getListData(List<Wst0010GradReviewDto> reviewResult) {
    for (Wst0010GradReviewDto gradReviewDto : reviewResult) {
        // Blank titles are replaced by a single space in the record itself before it is copied
        // into a row.
        if (StringUtil.isEmpty(gradReviewDto.thesisNm)) {
            gradReviewDto.thesisNm = " ";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("thesisNm", gradReviewDto.thesisNm);
        map.put("finalFlg", gradReviewDto.finalFlg);
        map.put("stuNm", gradReviewDto.stuNm);
        map.put("majorNm", gradReviewDto.majorNm);
        map.put("classNm", gradReviewDto.classNm);
        // The creation date is stored under rptTimes, the key getView reads for the date column.
        map.put("rptTimes", gradReviewDto.createDt);
        map.put("seqNo", gradReviewDto.seqNo);
        map.put("stuId", gradReviewDto.stuId);
      mlistData.add(map);
    }
    // Returns the shared mlistData itself, so the caller's assignment keeps the instance the
    // adapter holds.
    return mlistData;
  }

  //请求服务器,按按钮对应的定稿状态获取论文列表
  private void getAllGuidance(int btId) {
    // The first request after a reset sends current_page_no 1 and total_pages 0; later pages send
    // the last received totalPageNo.
    super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
    super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
    super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
    // An id other than the three tab buttons leaves finalFlg at whatever the previous request set.
    if (btId == R.id.btUnRatified) {
        super.setJSONObjectItem(mparam, "finalFlg", 0);
    } else if (btId == R.id.btRatified) {
        super.setJSONObjectItem(mparam, "finalFlg", 1);
    } else if (btId == R.id.btUntreated) {
        super.setJSONObjectItem(mparam, "finalFlg", 9);
    }
    // Calls getGradReviewListInfo on service wst0010; onResultReceived parses only results
    // carrying that method name.
    WebServiceTool wsTool = new WebServiceTool(this, mparam, "wst0010", "getGradReviewListInfo");
    wsTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
    asyncThreadPool.execute(wsTool);
  }

  @Override
  public void onResultReceived(String json, String methodName) {

    // The literal SYSTEM_ERR marks a failed call. On the first page it shows the no-data text instead of parsing.
    if (!StringUtil.isEquals(json, "SYSTEM_ERR")) {
      // Any other method name maps to -1 and reaches the default branch, which does nothing.
      int switchInit = methodName.equals("getGradReviewListInfo") ? 0 : -1;
      switch (switchInit) {
      case 0:
        mreviewPagingDto = WSHelper.getResData(json, new TypeToken<Wst0010ReviewPagingDto>() {
        }.getType());

        // Overwritten by every page, so the latest response's count bounds paging.
        mTotalPages = mreviewPagingDto.totalPageNo;
        // Each page is appended to the rows already loaded. Row clicks index into this list.
        List<Wst0010GradReviewDto> pageDto = mreviewPagingDto.wst0010GradReviewDtoList;
        if (mGradReviewDto == null) {
          mGradReviewDto = new ArrayList<Wst0010GradReviewDto>();
        }
        if (pageDto != null) {
          mGradReviewDto.addAll(pageDto);
        }
        // An empty page ends a pull-up; the list is hidden only when no rows were loaded before it.
        if (pageDto == null || pageDto.size() <= 0) {
          mpaperList.onRefreshComplete();
          if (mlistData.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");

            mpaperList.setVisibility(View.GONE);
          }
          return;
        } else {
          mtvNoData.setVisibility(View.GONE);
          mpaperList.setVisibility(View.VISIBLE);
        }

        // Appends this page's rows after earlier ones. For example, with 10 rows per page, the
        // second page fills positions 10 to 19 in both lists.
        mlistData = getListData(pageDto);
        // Only the first non-empty response after a reset creates the adapter and refresh
        // listener; later pages reuse them.
        if (mIsListInited) {
          mIsListInited = false;
          mAdapter = new GuidanceAdapter(this, mlistData);
          mlistView = mpaperList.getRefreshableView();
          mlistView.setAdapter(mAdapter);

          // Loading is triggered only by pulling up at the end of the list.
          mpaperList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
          mpaperList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
              // With mTotalPages 3, two pulls request pages 2 and 3. The next pull finds 3 equals
              // 3, sends nothing and shows the no-more-data message after 1000 ms.
              if (mCurrentPageNo != mTotalPages) {
                mCurrentPageNo++;
                // The selected tab decides the finalFlg of the next page's request.
                if (mbtUntreated.isSelected()) {
                  getAllGuidance(R.id.btUntreated);
                } else if (mbtUnRatified.isSelected()) {
                  getAllGuidance(R.id.btUnRatified);
                } else if (mbtRatified.isSelected()) {
                  getAllGuidance(R.id.btRatified);
                }
              } else {
                mlistView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // Call onRefreshComplete when the list has been refreshed.
                    mpaperList.onRefreshComplete();
                    getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                  }
                }, 1000);
                return;
              }
            }
          });
        }

        // The adapter shares mlistData, so notifying it shows the appended rows.
        mAdapter.notifyDataSetChanged();
        // Call onRefreshComplete when the list has been refreshed.
        mpaperList.onRefreshComplete();
      default:
        break;
      }
    } else {
      mpaperList.onRefreshComplete();
      // onRefresh raised the page number before requesting, so a failure steps it back. A failed
      // page 2 returns mCurrentPageNo to 1, the loaded rows stay visible, and the next pull
      // retries page 2.
      if (mCurrentPageNo > 1) {
        mCurrentPageNo--;
        return;
      }
      // Only a failed first page hides the list and shows the no-data text.
      mtvNoData.setVisibility(View.VISIBLE);
      mtvNoData.setText("暂无数据");

      mpaperList.setVisibility(View.GONE);
    }

  }

 //重载返回
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //更新标记
    if (resultCode == 6) {
      // Result code 6 reloads the current tab from page 1 with the same reset as a tab switch,
      // keeping the button selection.
      mIsListInited = true;
      mlistData.clear();
      mTotalPages = 0;
      mCurrentPageNo = 1;
      if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
      }
      if (mGradReviewDto != null && mGradReviewDto.size() > 0) {
          mGradReviewDto.clear();
      }
      if (mPaperTypeFlg == 9) {
          getAllGuidance(R.id.btUntreated);//重新刷新未处理数据
      } else if (mPaperTypeFlg == 0) {
          getAllGuidance(R.id.btUnRatified);//重新刷新未定稿数据
      } else if (mPaperTypeFlg == 1) {
          getAllGuidance(R.id.btRatified);//重新刷新已定稿数据
      }

    }
  }

  //适配器
  private class GuidanceAdapter extends BaseAdapter {

    // 声明Context对象
    private Context                    context;
    // 数据源
    private List<Map<String, Object>> listData;

    // 重写的构造器
    public GuidanceAdapter(Context context, List<Map<String, Object>> listData) {
      // Keeps the list by reference, so later changes to mlistData appear after
      // notifyDataSetChanged.
      this.context = context;
      this.listData = listData;
    }

    @Override
    public int getCount() {
      // 返回ListView列表项条数
      return listData.size();
    }

    @Override
    public Object getItem(int position) {
      // 返回listData列表指定位置的数据
      return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // 返回指定位置的列表项
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      //实例化ViewHolder对象
      ViewHolder holder = null;
      // A newly inflated row stores its ViewHolder in the view tag; recycled rows reuse it and
      // skip the lookups.
      if (convertView == null) {
        // 实例化布局文件
        convertView = LayoutInflater.from(context).inflate(R.layout.item_at00840, null);
        // 实例化holder对象
        holder = new ViewHolder();
        // 通过findViewById获取每个布局文件中控件的id
        holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
        holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
        convertView.setTag(holder);
      } else {
        // 通过getTag来获取数据
        holder = (ViewHolder) convertView.getTag();
      }
      //给每个控件设置值
      
      holder.tvTitle.setText(listData.get(position).get("thesisNm").toString()); // 论文名称
      // The status label comes from the currently selected tab, so every row shows the same text.
      switch (mPaperTypeFlg) {
      case 9:
          holder.tvState.setText("未处理");
          break;
      case 0:
          holder.tvState.setText("未定稿");
          break;
      case 1:
          holder.tvState.setText("已定稿");
          break;
      default:
          break;
      }
      // Each value is converted with toString, so every key read here must hold a non-null value.
      holder.tvName.setText(listData.get(position).get("stuNm").toString()); // 学生姓名
      holder.tvMajor.setText(listData.get(position).get("majorNm").toString()); // 专业名称
      holder.tvClass.setText(listData.get(position).get("classNm").toString()); // 班级名称
      holder.tvDate.setText(listData.get(position).get("rptTimes").toString()); // 创建日期

      // 返回每个自定义的的布局
      return convertView;
    }

    // 创建一个ViewHolder类，用来缓存item控件对象
    private class ViewHolder {
      private TextView tvState;
      private TextView tvName;
      private TextView tvDate;
      private TextView tvTitle;
      private TextView tvClass;
      private TextView tvMajor;
    }
  }

}
