/*
 * Shows the teacher a paged list of intern students, plus header and tab buttons that lead to the
 * daily, weekly and monthly report screens, attendance, home and the personal page. Creation runs
 * initView, initData and setOnClickListener in that order. initData sends the first page request
 * through getInternshipStuList, and each reply comes back to onResultReceived, which appends rows
 * to the shared mListData through getListData and shows or hides the load-more footer. Tapping the
 * footer advances mCurrentPageNo and repeats the request, so later pages pile up in the same list
 * that ProjectAdapter reads. Tapping a row opens the student detail screen with the stuId kept in
 * that row's map.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0040.Wt0040InternShipStuPagingDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AT0040_old extends SchBaseActivity implements AT004xConst {
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvNoData;//无数据时提示信息
    /* header中的元素 */
    private Button mbtnDaily, mbtnWeekly, mbtnMonthly,mbtnAttendence;

    private ListView mListView;// 显示内容
    private View mFooter;// 载入更多视图
    /**
     * Page to request next; it starts at 1 and grows only when the load-more footer is tapped.
     */
    private int mCurrentPageNo = 1;// 当前所在页
    /**
     * Rows for every page loaded so far; the adapter is built over this same list, so appending to
     * it and calling notifyDataSetChanged shows new pages.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();// List's data
    /**
     * Set true in initData so the first non-empty result creates the adapter; it is cleared right
     * after, so later pages reuse that adapter.
     */
    private boolean mIsListInited;
    private ProjectAdapter mAdapter;
    private Intent mIntent;
    /**
     * Role id from the launching intent; it is sent with each list request and passed on to every
     * screen this one opens except the home screen.
     */
    private String mRoleId;

    private List<Wt0040InternShipStuDto> mlistInfo;

    // total pages
    private int mTotalPages = 0;
    /**
     * Dividers under the header buttons; showHeadBtn hides each one together with its button.
     */
    private View mHeadLeftDivider;
    private View mHeadMiddleDivider;
    private View mHeadRightDivider;
    private TextView mtvMyNoticeNum;//通知红点
    private TextView mtvMyNoticeNum2;//通知大于2位数红点
    private ImageView mivHomePage;//底部栏首页图标
    private ImageView mivMeSelf;//底部栏自己图标
    private TextView mtvHomepage;//底部栏首页文字
    private TextView mtvMyself;//底部栏我文字
    private LinearLayout mllHomePage;//底部首页
    private RelativeLayout mrlMyself;//底部自己

    //Activity的初始动作
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData because initData's setRedPoint writes into the badge views.
        setContentView(R.layout.activity_at0040_old);

        // 初始化画面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 其他的监听事件
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        // 返回按钮
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tbFourButton) {// 考勤更新按钮被按下

            // goto AT0049 finding more Info
            mIntent = new Intent(AT0040_old.this, AT0049.class);
            Bundle bundle=new Bundle();
            // Unlike the other buttons, the attendance screen receives KEY_KBN inside a nested
            // Bundle stored under the extra "bundle", while roleId stays a direct extra.
            bundle.putString("KEY_KBN", "WORK");
            mIntent.putExtra("roleId", mRoleId);
            mIntent.putExtra("bundle", bundle);
            startActivity(mIntent);

        } else if (v.getId() == R.id.tbOneButton) {// 日志管理按钮被按下
            //向制定画面传递标识，标识表示从哪个画面跳转的
            mIntent = new Intent(AT0040_old.this, AT0030.class);
            mIntent.putExtra("KEY_KBN", "WORK");
            mIntent.putExtra("roleId", mRoleId);
            startActivity(mIntent);

        } else if (v.getId() == R.id.tbTwoButton) {
            mIntent = new Intent(AT0040_old.this, AT0040.class);
            mIntent.putExtra("KEY_KBN", "WORK");
            mIntent.putExtra("roleId", mRoleId);
            startActivity(mIntent);
        } else if (v.getId() == R.id.tbThreeButton) {
            //月报按钮被按下
            mIntent = new Intent(AT0040_old.this, AT0050.class);
            mIntent.putExtra("KEY_KBN", "WORK");
            mIntent.putExtra("roleId", mRoleId);
            startActivity(mIntent);

        } else if (v.getId() == R.id.llHomePage) {
            // The tab is highlighted before leaving; onResume resets it through
            // restoreBottomNavigationButtons when this screen comes back.
            mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(ColorUtil.getColor(AT0040_old.this.getActivity(), R.color.blue));
            mIntent = new Intent(AT0040_old.this, AT0020.class);
            startActivity(mIntent);
        } else if (v.getId() == R.id.rlMyself) {
            mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
            mtvMyself.setTextColor(ColorUtil.getColor(AT0040_old.this.getActivity(), R.color.blue));
            mIntent = new Intent(AT0040_old.this, TeaTemp.class);
            mIntent.putExtra("notification", 2);
            startActivity(mIntent);

        }
    }

    /**
     * 活动初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mListView = (ListView) findViewById(R.id.lvBasic);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        // The footer is inflated once and reused; onResultReceived and the footer's own click
        // handler attach and detach this same view as pages remain or run out.
        mFooter = View.inflate(AT0040_old.this, R.layout.list_footer, null);// 实例化载入更多视图

        //左上角"返回"按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        //右上角布局
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the title bar, so the layout does
        // not shift.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        //按钮
        mbtnDaily = (Button) findViewById(R.id.tbOneButton);
        mbtnDaily.setText(R.string.at0040_daily);
        mbtnDaily.setSelected(false);
        mbtnWeekly = (Button) findViewById(R.id.tbTwoButton);
        mbtnWeekly.setText(R.string.at0040_weekly);
        mbtnWeekly.setSelected(false);
        mbtnMonthly = (Button) findViewById(R.id.tbThreeButton);
        mbtnMonthly.setText(R.string.at0040_monthly);
        mbtnMonthly.setSelected(false);
        mbtnAttendence = (Button) findViewById(R.id.tbFourButton);
        mbtnAttendence.setText(R.string.at0040_attendance);
        mbtnAttendence.setSelected(false);

        //三个文字下面的分割线,控制是否设置分割线是否可见
        mHeadLeftDivider = findViewById(R.id.headLeftDivider);
        mHeadMiddleDivider = findViewById(R.id.headMiddleDivider);
        // The dividers are looked up before showHeadBtn runs, because it may hide them along with
        // their buttons.
        mHeadRightDivider = findViewById(R.id.headRightDivider);
        // 显示数据，老师首页的三个按钮
        showHeadBtn();

        //设置首页和"我"的tab按钮
        mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);

    }

    @Override
    protected void onResume(){
        // Runs on every return to this screen and undoes the selected look that the home and
        // myself tabs set just before navigating away.
        restoreBottomNavigationButtons();
        super.onResume();
    }
    // 还原底部导航按钮图片文字颜色
    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(ColorUtil.getColor(AT0040_old.this.getActivity(), R.color.gray));
        mivMeSelf.setImageResource(R.drawable.tabbar_button_home_geren1x);
        mtvMyself.setTextColor(ColorUtil.getColor(AT0040_old.this.getActivity(), R.color.gray));
    }

        // 显示数据
    private void showHeadBtn() {
        //获得登录老师的信息
        UserTeaDto userTeaDto = super.getTeaDto();

        /*日志设置*/
        if (StringUtil.isEquals(userTeaDto.dailyRptSubmitFlg, "0")) {
            // 日志管理按钮隐藏
            mbtnDaily.setVisibility(View.GONE);
            // 分割线也隐藏
            mHeadLeftDivider.setVisibility(View.GONE);
        }

        /*周志设置*/
        if (StringUtil.isEquals(userTeaDto.weeklyRptSubmitFlg, "0")) {
            // 周志管理按钮隐藏
            mbtnWeekly.setVisibility(View.GONE);
            // 分割线也隐藏
            mHeadMiddleDivider.setVisibility(View.GONE);
        }

        /*月报设置*/
        if (StringUtil.isEquals(userTeaDto.monthlyRptSubmitFlg, "0")) {
            // 月报管理按钮隐藏
            mbtnMonthly.setVisibility(View.GONE);
            // 分割线也隐藏
            mHeadRightDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 处理物品点击事件
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);

        mbtnDaily.setOnClickListener(this);
        mbtnWeekly.setOnClickListener(this);
        mbtnMonthly.setOnClickListener(this);
        mbtnAttendence.setOnClickListener((this));

        mllHomePage.setOnClickListener(this);
        mrlMyself.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly onto mListData because the list has no header views; the
                // stuId key is written by getListData and read only here.
                String stuId= (String) mListData.get(position).get("stuId");
                Intent intent = new Intent(AT0040_old.this, AT0091.class);
                intent.putExtra("roleId", mRoleId);
                intent.putExtra("stuId", stuId);
                startActivity(intent);
            }
        });
        // 「mFooter」的点击事件
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is advanced before the request, so the request asks for the next
                // page; the footer is removed at once, and onResultReceived adds it back only if
                // pages remain.
                mCurrentPageNo++;
                // 重新拼装结果提交到服务器
                getInternshipStuList();
                // remove footer
                mListView.removeFooterView(mFooter);
            }
        });
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Replies with no method name, or with the SYSTEM_ERR marker, are ignored and leave the
        // current list and footer unchanged.
        if (method != null && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Type type = new TypeToken<Wt0040InternShipStuPagingDto>() {
            }.getType();

            // The reply is parsed into a paging object that holds the total page count, this
            // page's student rows and the noData text.
            Wt0040InternShipStuPagingDto at0040group = WSHelper.getResData(result, type);

            // 总页数
            mTotalPages = at0040group.totalPageNo;
            // 实习生信息
            mlistInfo = at0040group.detailDtoList;

            // An empty page replaces the list with the server's noData message and returns before
            // the footer and adapter are touched.
            if (mlistInfo == null || mlistInfo.size() == 0) {
                mtvNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                // 获取提示信息
                mtvNoData.setText(at0040group.noData);

                return;
            }
            mtvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // 数据中结果的显示
            mListData = getListData(mlistInfo);

            // With no footer attached, one is added unless this is the last page or there are no
            // pages at all: page 1 of 3 adds it, page 3 of 3 does not, and page 1 with totalPageNo
            // 0 does not. With a footer already attached, it is removed on reaching the last page.
            if (mListView.getFooterViewsCount() == 0) {
                if ((mCurrentPageNo != mTotalPages) && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                    mListView.addFooterView(mFooter);
                }
            } else if (mCurrentPageNo == mTotalPages) {
                mListView.removeFooterView(mFooter);
            }

            if (mIsListInited) {
                mIsListInited = false;
                // The from keys match those written by getListData, but ProjectAdapter binds each
                // row itself in getView.
                mAdapter = new ProjectAdapter(this, mListData, R.layout.item_at0040, new String[]{"stuNm", "cmpNm", "stuImg", "status"}, new int[]{R.id.tvStudentName, R.id.tvEnterprise, R.id.ivAt0040StuImg, R.id.tvPrcStatus});
                mListView.setAdapter(mAdapter);
            }
            // Needed for every page after the first, since the adapter already holds mListData and
            // only its contents grew.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the paging state and role id to method initBasicInfo of service wt0040 on the shared
     * thread pool; the reply arrives in onResultReceived because this activity is registered as
     * the listener.
     */
    private void getInternshipStuList() {

        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(jsonObject, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(jsonObject, "roleId", mRoleId);

        WebServiceTool webServiceTool = new WebServiceTool(AT0040_old.this, jsonObject, "wt0040", "initBasicInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    // 解析结果，用于在显示中的显示
    private List<Map<String, Object>> getListData(List<Wt0040InternShipStuDto> mlistInfo) {
        // Appends to the field mListData and returns it, so each call adds one page's rows after
        // the earlier ones rather than replacing them.
        for (Wt0040InternShipStuDto dto : mlistInfo) {
            Map<String, Object> Item = new HashMap<String, Object>();

            Item.put("stuNm", dto.name);
            // The first company name is used when it is not blank; otherwise the second one is
            // used.
            if (!StringUtil.isBlank(dto.cmpNm1)) {
                Item.put("cmpNm", dto.cmpNm1);// cmpNm1 企业名称
            } else {
                Item.put("cmpNm", dto.cmpNm2);// cmpNm2 企业名称
            }
            Item.put("stuImg", dto.photoPathS);
            Item.put("status", dto.prcStatus);
            Item.put("stuId", dto.stuId);
            mListData.add(Item);

            // Photos are fetched ahead of time into the wt0040 temp folder and named by the text
            // after the last slash, so a path ending in /img/s1.jpg is saved as s1.jpg.
            if (!StringUtil.isBlank(dto.photoPathS)) {
                String savePath = FileUtil.getTempImagePath("wt0040");
                String fileName = dto.photoPathS.substring(dto.photoPathS.lastIndexOf("/") + 1);
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(AT0040_old.this.getActivity(), dto.photoPathS, savePath, fileName);
                asyncThreadPool.execute(asyncBitMap);
            }
        }

        return mListData;
    }

    /**
     * Replaces SimpleAdapter's own binding with getView, which reuses row views through a
     * ViewCache kept in each view's tag and loads student photos asynchronously.
     */
    private class ProjectAdapter extends SimpleAdapter {

        /**
         * 列表
         */
        private List<? extends Map<String, ?>> listData = null;
        /**
         * 根据每个对象的索引，缓存布局
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        private LayoutInflater inflater;

        public ProjectAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from, int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String strPosition = String.valueOf(position);
            View view = convertView;
            final ViewCache cache;
            // A new row inflates the layout once and stores its child views in a ViewCache tag; a
            // recycled row reads them back instead of searching again.
            if (view == null) {

                // 加载item界面布局文件
                view = inflater.inflate(R.layout.item_at0040, null);
                // 缓存类实例化
                cache = new ViewCache();
                // 学生姓名
                cache.studentName = (TextView) view.findViewById(R.id.tvStudentName);
                //所属企业
                cache.enterprise = (TextView) view.findViewById(R.id.tvEnterprise);
                //当前流程
                cache.tvPrcStatus = (TextView) view.findViewById(R.id.tvPrcStatus);
                //学生头像
                cache.a0040StuImg = (ImageView) view.findViewById(R.id.ivAt0040StuImg);

                // 将item布局文件和cache存入tag
                view.setTag(cache);
            } else {
                cache = (ViewCache) view.getTag();
            }

            // 获取数据
            Map<String, ?> map = listData.get(position);

            // 将数据显示并设置
            if (map.get("stuNm") != null)
                cache.studentName.setText(map.get("stuNm").toString());
            else
                cache.studentName.setText("");

            // Null fields are set to empty text so that a recycled row does not keep the previous
            // student's values.
            if (map.get("cmpNm") != null)
                cache.enterprise.setText(map.get("cmpNm").toString());
            else
                cache.enterprise.setText("");

            if (map.get("status") != null)
               cache.tvPrcStatus.setText(map.get("status").toString());
            else
                cache.tvPrcStatus.setText("");

            String photoMemPath = (String) map.get("stuImg");
            if (!StringUtil.isBlank(photoMemPath)) {
                String savePath = FileUtil.getTempImagePath("wt0040");
                /*
                *
                AsyncBitMap listener，加载照片成功或者错误，在监听器中进行图片属性的设置
                */
                String fileName = photoMemPath.substring(photoMemPath.lastIndexOf("/") + 1);
                // Each bind starts a new load tied to this ImageView through bindTo. On success
                // the bitmap is scaled to the view's current width and height; on failure the
                // default head picture is shown.
                ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(AT0040_old.this.getActivity(), photoMemPath, savePath, fileName);
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onBmpGot(Bitmap bitmap) {
                        ImageUtil.setScaledImg(cache.a0040StuImg, bitmap, cache.a0040StuImg.getWidth(), cache.a0040StuImg.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                });
                asyncBitMap.bindTo(cache.a0040StuImg);
                asyncThreadPool.execute(asyncBitMap);

            } else {
                // With no photo path, the image view is unbound from any earlier load and given
                // the default head picture, so a recycled row does not keep another student's
                // photo.
                ImageUtil.AsyncBitMap.unbind(cache.a0040StuImg);
                cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
            }
            //将当前位置对象和View对象绑定

            positionMap.put(strPosition, view);
            return view;
        }

        /**
         * Holds the four child views of one row, so getView looks them up only when the row is
         * inflated.
         */
        public final class ViewCache {
            /**
             * 学生姓名
             */
            public TextView studentName;
            /**
             * 所属企业
             */
            public TextView enterprise;

            /**
             * 当前视图所在的流程的信息
             */
            public TextView tvPrcStatus;

            /**
             * 头像
             */
            public ImageView a0040StuImg;


        }
    }

    /**
     *
     * 管理未读项目的 红点
     */
    //当前页的红点是指底部的.从"首页"和"我"旁边的红点
    private void setRedPoint() {
        // Chooses the badge by count. Above 99, the wide badge shows 99+ (150 becomes 99+); from 1
        // to 99, the small badge shows the number (7 shows as 7); zero or less hides both badges.
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

   @Override
    protected void onRestart() {
        // Refreshes the badge when the activity comes back from being stopped, since the shared
        // unread count may have changed in the meantime.
        super.onRestart();
        setRedPoint();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setRedPoint();
        // Makes the first non-empty result create the adapter.
        mIsListInited = true;
        // Read before the request because getInternshipStuList sends it.
        mRoleId = getIntent().getStringExtra("roleId");
        //获取实习生信息
             getInternshipStuList();
    }
}
