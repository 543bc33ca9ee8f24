/*
 * Shows thesis topics as a paged list with three approval tabs, loaded from the wst0010 web
 * service. The user's role id and the "student" intent extra decide which of getAllPaper,
 * getEjTeaPaper or getStuPaper builds the request. Each of them writes page, department and
 * adoptFlg values into the shared mparam and hands a WebServiceTool to asyncThreadPool; the reply
 * comes back in onResultReceived, keyed by method name. Replies are appended to the single
 * mlistData list that SelectionAdapter renders, so every reload first clears it, resets
 * mCurrentPageNo to 1 and mTotalPages to 0, and sets mIsListInited so the next reply builds a new
 * adapter. Row taps open AT00811 and the add button opens AT00812, and the result codes they
 * return trigger a reload of the current tab.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchGradTeaThesis;
import cn.com.fenlatro.sjjx2.bis.tea.modules.AT008XConst;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010TeaThesisDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ThesisPagingDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ThesisStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.wt0080.Wst0010ThesisStuPagingDto;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 论文选题
 */
public class AT00810 extends SchBaseActivity implements AT008XConst {

    /** 左侧标题按钮 */
    private ImageButton mibBackOrMenu;

    /** 右侧添加或编辑按钮 */
    private ImageButton mibAddOrEdit;

    /** 未处理 */
    private Button mbtUntreated;

    /** 未批准 */
    private Button mbtUnRatified;

    /** 已批准 */
    private Button mbtRatified;

    /** 老师 */
    private Button mbtnTeacher;

    /** 学生 */
    private Button mbtnStudent;

    /** 线性布局 */
    private LinearLayout mlinearLayout;

    /** 列表信息 */
    private List<MSchGradTeaThesis> mlistInfo;

    /** 论文列表 */
    private PullToRefreshListView mpaperList;

    /** list view */
    private ListView mlistView;

    /** adapter */
    private SelectionAdapter mAdapter;

    /** tv no data */
    private TextView mtvNoData;

    /** 教务用，老师集合 */
    private List<Wst0010TeaThesisDto> mTeaDtoList;

    /** 教务用，学生集合 */
    private List<Wst0010ThesisStuDto> mStuDtoList;

    /** 教务用，paging集合 */
    private Wst0010ThesisPagingDto mTeaPagingDto;

    /** 教务用，paging集合 */
    private Wst0010ThesisStuPagingDto mStuPagingDto;

    /** 论文类型  9：未处理，0：未批准，1：已批准 */
    private int mPaperTypeFlg;

    /** 老师or学生flg   2：老师，3:学生 */
    private int mTeaStuFlg;

    /** jsonObject */
    private JSONObject mparam = new JSONObject();

    /** int 总页数 */
    private int mTotalPages = 0;

    /** int 当前页 */
    private int mCurrentPageNo = 1;

    /** listData */
    private List<Map<String, Object>> mlistData = new ArrayList<>();

    /** 定义标题 */
    private TextView mtvTitle;

    /** 列表是不是刚加载 */
    private boolean mIsListInited;

    /** 是否从详细界面返回 */
    private boolean mIsFromDetail = false;

    /**
     * Views are bound first because initData writes to mtvTitle, mlinearLayout and mibAddOrEdit.
     * Listeners are attached last, after the first request has already been queued.
     */
    @Override
    public void onIcCreate(Bundle bundle) {
        setContentView(R.layout.activity_at00810);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle bundle) {
        // Makes the first reply create the adapter and pull listener; the screen always opens on
        // the untreated tab.
        mIsListInited = true;
        mPaperTypeFlg = UN_TREATED;
        // Role LWZDJS hides the teacher/student toggle row. The "student" extra then picks either
        // the teacher-topic list, which shows the add button, or the student-choice list, which
        // hides it.
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
            mtvTitle.setVisibility(View.VISIBLE);
            mlinearLayout.setVisibility(View.GONE);
            // An absent or empty "student" extra counts as the teacher case here and in onClick.
            if (StringUtil.isEmpty(getIntent().getStringExtra("student"))) {
                mibAddOrEdit.setVisibility(View.VISIBLE);
                mtvTitle.setText("教师论文命题");
                getAllPaper(R.id.btUntreated);

            } else {
                mibAddOrEdit.setVisibility(View.GONE);
                mtvTitle.setText("学生论文选题");
                getStuPaper(R.id.btUntreated);
            }
        } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
            mtvTitle.setVisibility(View.VISIBLE);
            mlinearLayout.setVisibility(View.GONE);
            mibAddOrEdit.setVisibility(View.GONE);
            if (StringUtil.isEmpty(getIntent().getStringExtra("student"))) {
                mtvTitle.setText("教师论文命题");
                getEjTeaPaper(R.id.btUntreated);
            } else {
                mtvTitle.setText("学生论文选题");
                getStuPaper(R.id.btUntreated);
            }
        }
    }

    /**
     * Only looks up views and sets a default title. For the two handled roles, initData replaces
     * that title.
     */
    @Override
    public void initView(Bundle bundle) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(R.string.at0080_topic_selection);
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mbtUntreated = (Button) findViewById(R.id.btUntreated);
        mbtUnRatified = (Button) findViewById(R.id.btUnRatified);
        mbtRatified = (Button) findViewById(R.id.btRatified);
        mbtnTeacher = (Button) findViewById(R.id.btnTeacher);
        mbtnStudent = (Button) findViewById(R.id.btnStudent);
        mlinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mpaperList = (PullToRefreshListView) findViewById(R.id.paperList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    /**
     * All buttons route to this activity's onClick. List rows get their own item listener, which
     * opens the detail screen.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtUntreated.setOnClickListener(this);
        mbtUnRatified.setOnClickListener(this);
        mbtRatified.setOnClickListener(this);
        mbtnTeacher.setOnClickListener(this);
        mbtnStudent.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        mpaperList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records that the detail screen was opened from a row tap, so onActivityResult
                // reloads only when result code 1 comes back after such a tap.
                mIsFromDetail = true;
                Intent intent = new Intent(AT00810.this, AT00811.class);
                // The "unCheck" extra is sent only from the untreated tab.
                if (mPaperTypeFlg == UN_TREATED) {
                    intent.putExtra("unCheck", "未处理");
                }
                // Student rows are read from mStuDtoList by position, which depends on it holding
                // the same rows in the same order as mlistData. Teacher rows take thesisId from
                // the display map.
                if (mTeaStuFlg == STUDENT_FLG) {
                    intent.putExtra("teastuflg", "student");
                    intent.putExtra("stuId", mStuDtoList.get(position).stuId);
                    intent.putExtra("adoptFlg", mStuDtoList.get(position).adoptFlg);
                } else {
                    intent.putExtra("thesisId", mlistData.get(position).get("thesisId").toString());
                }
                // Request code 1 is passed, but onActivityResult branches on the result code
                // rather than this value.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Every tab case follows the same order: restyle the tabs, clear mlistData and notify the
        // adapter so old rows disappear at once, reset paging, then request page 1 for that tab.
        // With LWZDJS the "student" extra picks the service; with EJXYGL the current mTeaStuFlg
        // picks it.
        switch (view.getId()) {
            case R.id.btUntreated: // 未处理
                UntreatedColor();
                mbtUntreated.setSelected(true);
                mIsListInited = true;
                mlistData.clear();
                mPaperTypeFlg = UN_TREATED;
                // The adapter is null until the first reply with rows, so the notify is skipped
                // before that.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (StringUtil.isEmpty(getIntent().getStringExtra("student"))) {
                        getAllPaper(R.id.btUntreated);
                    } else {
                        getStuPaper(R.id.btUntreated);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (mTeaStuFlg == TEACHER_FLG) {
                        // The teacher DTO list is replaced whole by the next reply anyway; it is
                        // emptied here so no rows from the previous tab remain in it meanwhile.
                        if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                            mTeaDtoList.clear();
                        }
                        getEjTeaPaper(R.id.btUntreated);
                    } else if (mTeaStuFlg == STUDENT_FLG) {
                        // Because mIsListInited is now true, the next student reply rebuilds
                        // mStuDtoList. Clearing it here keeps row taps from reading the previous
                        // tab's students in the meantime.
                        if (mStuDtoList != null && mStuDtoList.size() > 0) {
                            mStuDtoList.clear();
                        }
                        getStuPaper(R.id.btUntreated);
                    }
                }
                break;
            // Same steps as the untreated tab, with UN_RATIFIED as the filter.
            case R.id.btUnRatified: // 未批准
                UnRatifiedColor();
                mbtUnRatified.setSelected(true);
                mIsListInited = true;
                mlistData.clear();
                mPaperTypeFlg = UN_RATIFIED;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (StringUtil.isEmpty(getIntent().getStringExtra("student"))) {
                        getAllPaper(R.id.btUnRatified);
                    } else {
                        getStuPaper(R.id.btUnRatified);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (mTeaStuFlg == TEACHER_FLG) {
                        if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                            mTeaDtoList.clear();
                        }
                        getEjTeaPaper(R.id.btUnRatified);
                    } else if (mTeaStuFlg == STUDENT_FLG) {
                        if (mStuDtoList != null && mStuDtoList.size() > 0) {
                            mStuDtoList.clear();
                        }
                        getStuPaper(R.id.btUnRatified);
                    }
                }
                break;
            // Same steps as the untreated tab, with RATIFIED as the filter.
            case R.id.btRatified: // 已批准
                RatifiedColor();
                mbtRatified.setSelected(true);
                mIsListInited = true;
                mlistData.clear();
                mPaperTypeFlg = RATIFIED;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (StringUtil.isEmpty(getIntent().getStringExtra("student"))) {
                        getAllPaper(R.id.btRatified);
                    } else {
                        getStuPaper(R.id.btRatified);
                    }
                } else if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                    mTotalPages = 0;
                    mCurrentPageNo = 1;
                    if (mTeaStuFlg == TEACHER_FLG) {
                        if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                            mTeaDtoList.clear();
                        }
                        getEjTeaPaper(R.id.btRatified);
                    } else if (mTeaStuFlg == STUDENT_FLG) {
                        if (mStuDtoList != null && mStuDtoList.size() > 0) {
                            mStuDtoList.clear();
                        }
                        getStuPaper(R.id.btRatified);
                    }
                }
                break;
            // Switching to the teacher side always lands on the unratified tab. UnRatifiedColor
            // restyles the tabs and mPaperTypeFlg is set to match before page 1 is fetched. Both
            // DTO lists are cleared because rows from the other side no longer apply.
            case R.id.btnTeacher:// 老师
                TeacherColor();
                UnRatifiedColor();
                mTeaStuFlg = TEACHER_FLG;
                mIsListInited = true;
                mlistData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mStuDtoList != null && mStuDtoList.size() > 0) {
                    mStuDtoList.clear();
                }
                if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                    mTeaDtoList.clear();
                }
                mPaperTypeFlg = UN_RATIFIED;
                // getEjTeaPaper sets mTeaStuFlg to TEACHER_FLG again.
                getEjTeaPaper(R.id.btUnRatified);
                break;
            // Mirrors the teacher case: student side, unratified tab, page 1 through getStuPaper,
            // which sets mTeaStuFlg to STUDENT_FLG.
            case R.id.btnStudent: // 学生
                StudentColor();
                UnRatifiedColor();
                mTeaStuFlg = STUDENT_FLG;
                mIsListInited = true;
                mlistData.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mStuDtoList != null && mStuDtoList.size() > 0) {
                    mStuDtoList.clear();
                }
                if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                    mTeaDtoList.clear();
                }
                mPaperTypeFlg = UN_RATIFIED;
                getStuPaper(R.id.btUnRatified);
                break;
            // Opens AT00812 with request code 2. A result code 2 from it reloads the current tab
            // through getAllPaper.
            case R.id.ibAddOrEdit: // 添加或编辑
                Intent at00812 = new Intent(this, AT00812.class);
                startActivityForResult(at00812, 2);
                break;
            case R.id.ibBackOrMenu: //退出
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Role color select.
     */
    private void StudentColor() {
        // The selected side gets white text on the pressed shape and the other side gets blue text
        // on the unpressed shape. The left and right shapes match each button's position in the
        // toggle.
        mbtnTeacher.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtnTeacher.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
        mbtnStudent.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtnStudent.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_press_blue_shape));
    }

    /**
     * Mirror of StudentColor with the teacher side shown as pressed.
     */
    private void TeacherColor() {
        mbtnTeacher.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtnTeacher.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_press_blue_shape));
        mbtnStudent.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtnStudent.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
    }

    /**
     * Tab color select.
     */
    private void UntreatedColor() {
        // Exactly one of the three tabs is drawn with white text on its pressed shape. The left,
        // center and right shape variants match each button's position in the tab row.
        mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_press_blue_shape));
        mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
        mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
    }

    /**
     * Center tab pressed; the left and right tabs are drawn unpressed.
     */
    private void UnRatifiedColor() {
        mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
        mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_press_blue_shape));
        mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_unpress_blue_shape));
    }

    /**
     * Right tab pressed; the left and center tabs are drawn unpressed.
     */
    private void RatifiedColor() {
        mbtUntreated.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtUntreated.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_left_unpress_blue_shape));
        mbtUnRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
        mbtUnRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_center_unpress_blue_shape));
        mbtRatified.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
        mbtRatified.setBackground(VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.com_tab_btn_right_press_blue_shape));
    }

    /**
     * 生成老师list view需要的
     *
     * @param list info
     * @return list
     */
    private List<Map<String, Object>> getListData(List<MSchGradTeaThesis> list) {
        // Appends to mlistData instead of building a new list and returns that same list. The
        // caller's reassignment therefore keeps the adapter bound to the same object, and a later
        // page appears below the earlier ones.
        for (MSchGradTeaThesis info : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("thesisId", info.thesisId);
            map.put("thesisNm", info.thesisNm);
            map.put("adoptFlg", info.adoptFlg);
            map.put("teaNm", info.teaNm);
            map.put("majorNm", info.majorNm);
            map.put("createDt", info.createDt);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * 生成老师list view需要的
     *
     * @param list info
     * @return list
     */
    private List<Map<String, Object>> getEjTeaListData(List<Wst0010TeaThesisDto> list) {
        // Uses the same append-and-return pattern. classNm is set to an empty string for teacher
        // rows because getView reads that key on every row.
        for (Wst0010TeaThesisDto info : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("thesisId", info.thesisId);
            map.put("thesisNm", info.thesisNm);
            map.put("adoptFlg", info.adoptFlg);
            map.put("teaNm", info.teaNm);
            map.put("classNm", "");
            map.put("majorNm", info.majorNm);
            map.put("createDt", info.createDt);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * 生成学生list view需要的
     *
     * @param list info
     * @return list
     */
    private List<Map<String, Object>> getEjStuListData(List<Wst0010ThesisStuDto> list) {
        // Puts student fields under the key names the adapter reads: the student's name goes under
        // teaNm and the choice date under createDt, so one row layout serves both lists. stuId is
        // stored too, although row taps read it from mStuDtoList.
        for (Wst0010ThesisStuDto info : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("thesisId", info.thesisId);
            map.put("thesisNm", info.thesisNm);
            map.put("adoptFlg", info.adoptFlg);
            map.put("teaNm", info.stuNm);
            map.put("classNm", info.classNm);
            map.put("majorNm", info.majorNm);
            map.put("createDt", info.chooseDt);
            map.put("stuId", info.stuId);
            mlistData.add(map);
        }
        return mlistData;
    }

    /**
     * 获取教师论文(教师角色)
     */
    private void getAllPaper(int btId) {
        // mparam is one shared object, so each call overwrites only the keys it sets, and keys
        // left by earlier calls stay in later requests. Page number and total pages are sent as
        // strings.
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "deptId", super.getTeaDto().deptId);
        super.setJSONObjectItem(mparam, "roleId", super.getRoleId());
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        // adoptFlg follows the tab. Any id other than the three tab buttons leaves the previous
        // adoptFlg in mparam.
        switch (btId) {
            case R.id.btUntreated:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_TREATED);
                break;
            case R.id.btUnRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_RATIFIED);
                break;
            case R.id.btRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", RATIFIED);
                break;
        }
        // Calls the same service method as getEjTeaPaper, so the reply is handled by the
        // getEjTeaThesisListInfo case of onResultReceived. roleId is the one parameter this call
        // adds.
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getEjTeaThesisListInfo");
        // The result listener comes from the inherited thisList for the current page, and the
        // request runs on asyncThreadPool rather than inline.
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 获取老师论文(教务角色)
     */
    private void getEjTeaPaper(int btId) {
        // Sets the side flag itself, so after any call, including the first one from initData,
        // onClick and onActivityResult branch to the teacher list.
        mTeaStuFlg = TEACHER_FLG;
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "schYearId", super.getTeaDto().schYear);
        super.setJSONObjectItem(mparam, "deptId", super.getTeaDto().deptId);
        // Same mapping from tab id to adoptFlg as in getAllPaper.
        switch (btId) {
            case R.id.btUnRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_RATIFIED);
                break;
            case R.id.btRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", RATIFIED);
                break;
            case R.id.btUntreated:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_TREATED);
                break;
        }

        // The reply arrives in the getEjTeaThesisListInfo case, which also installs the pull-up
        // paging that calls this method again.
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getEjTeaThesisListInfo");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 获取学生论文(教务角色)
     */
    private void getStuPaper(int btId) {
        // Sets the side flag to student, so later row taps read stuId and adoptFlg from
        // mStuDtoList.
        mTeaStuFlg = STUDENT_FLG;
        super.setJSONObjectItem(mparam, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(mparam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mparam, "deptId", super.getTeaDto().deptId);
        switch (btId) {
            case R.id.btUnRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_RATIFIED);
                break;
            case R.id.btRatified:
                super.setJSONObjectItem(mparam, "adoptFlg", RATIFIED);
                break;
            case R.id.btUntreated:
                super.setJSONObjectItem(mparam, "adoptFlg", UN_TREATED);
                break;
        }

        // The reply is handled by the getEjThesisStuListInfo case, which accumulates pages into
        // mStuDtoList.
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0010", "getEjThesisStuListInfo");
        webServiceTool.setOnResultReceivedListener(thisList(mCurrentPageNo));
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // On a service error nothing is parsed. A failed later page ends the pull and steps the page
        // back, so the next pull asks for it again; a failed first page hides the list and shows the
        // no-data text.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            mpaperList.onRefreshComplete();
            if (mCurrentPageNo > 1) {
                mCurrentPageNo--;
                return;
            }
            mtvNoData.setVisibility(View.VISIBLE);
            mtvNoData.setText("暂无数据");
            mpaperList.setVisibility(View.GONE);
            return;
        }

        // The method name that came back with the reply selects the DTO type used to parse it and
        // the list-building path.
        switch (methodName) {
            case "getTeaThesisListInfo": // 老师paper list
                mlistInfo = WSHelper.getResData(result, new TypeToken<List<MSchGradTeaThesis>>() {
                }.getType());

                // When this list has rows, pulling is switched off after they are shown, so the
                // list loads only once and has no paging.
                if (mlistInfo.size() > 0) {
                    // 隐藏no data
                    mtvNoData.setVisibility(View.GONE);
                    mpaperList.setVisibility(View.VISIBLE);
                    // 获取list view的数据
                    mlistData = getListData(mlistInfo);

                    // 初始化list view
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new SelectionAdapter(this, mlistData);
                        mpaperList.setAdapter(mAdapter);

                    }

                    // 如果点击切换菜单，刷新list view
                    mAdapter.notifyDataSetChanged();

                    mpaperList.setMode(Mode.DISABLED);
                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mpaperList.setVisibility(View.GONE);
                }
                break;
            // Each reply's totalPageNo replaces mTotalPages, and onRefresh compares mCurrentPageNo
            // against it.
            case "getEjTeaThesisListInfo": // 获取老师论文list
                mTeaPagingDto = WSHelper.getResData(result, new TypeToken<Wst0010ThesisPagingDto>() {
                }.getType());
                mTotalPages = mTeaPagingDto.totalPageNo;
                // mTeaDtoList holds only the latest page. Teacher row taps read thesisId from
                // mlistData instead, which holds every loaded page.
                mTeaDtoList = mTeaPagingDto.wst0010TeaThesisDtoList;
                if (mTeaDtoList.size() > 0) {
                    // 隐藏no data
                    mtvNoData.setVisibility(View.GONE);
                    mpaperList.setVisibility(View.VISIBLE);
                    // 获取list view的数据
                    mlistData = getEjTeaListData(mTeaDtoList);

                    // 初始化list view
                    if (mIsListInited) {
                        mIsListInited = false;
                        mAdapter = new SelectionAdapter(this, mlistData);
                        mlistView = mpaperList.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        mpaperList.setMode(Mode.PULL_FROM_END);
                        mpaperList.setOnRefreshListener(new OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Each pull loads the next page until the current page equals the
                                // total. For example, with totalPageNo 3, pulls fetch pages 2 and
                                // 3, and a further pull only shows the no-more-data message.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo = mCurrentPageNo + 1;
                                    // The tab to page through is taken from mPaperTypeFlg,
                                    // which the initial load, the tab and role clicks and the
                                    // reloads all set.
                                    if (mPaperTypeFlg == UN_TREATED) {
                                        getEjTeaPaper(R.id.btUntreated);
                                    } else if (mPaperTypeFlg == UN_RATIFIED) {
                                        getEjTeaPaper(R.id.btUnRatified);
                                    } else if (mPaperTypeFlg == RATIFIED) {
                                        getEjTeaPaper(R.id.btRatified);
                                    }
                                } else {
                                    // No request is made. onRefreshComplete and the no-more-data
                                    // message run 1000 ms later, posted on the list view.
                                    mlistView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mpaperList.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }

                    // 如果点击切换菜单，刷新list view
                    mAdapter.notifyDataSetChanged();

                    // Ends the pull-up state after both first loads and later pages.
                    mpaperList.onRefreshComplete();
                } else {
                    // An empty page ends a pull-up; the list is hidden only when no rows were
                    // loaded before it.
                    mpaperList.onRefreshComplete();
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mpaperList.setVisibility(View.GONE);
                    }
                }
                break;
            case "getEjThesisStuListInfo": // 获取学生论文list
                mStuPagingDto = WSHelper.getResData(result, new TypeToken<Wst0010ThesisStuPagingDto>() {
                }.getType());
                mTotalPages = mStuPagingDto.totalPageNo;
                // mStuDtoList holds the rows of every page loaded since the last fresh load, in the
                // same order as mlistData. onItemClick reads it by position for student rows.
                List<Wst0010ThesisStuDto> stuPageList = mStuPagingDto.wst0010ThesisStuDtoList;
                // A fresh load starts a new list and a later page appends to it. This check must
                // run before mIsListInited is cleared further down in this case.
                if (mIsListInited || mStuDtoList == null) {
                    mStuDtoList = new ArrayList<>();
                }
                mStuDtoList.addAll(stuPageList);
                // The emptiness check uses only this page's rows, so an empty later page keeps the
                // rows already shown.
                if (stuPageList.size() > 0) {
                    // 隐藏no data
                    mtvNoData.setVisibility(View.GONE);
                    mpaperList.setVisibility(View.VISIBLE);
                    // 获取list view的数据
                    mlistData = getEjStuListData(stuPageList);

                    // 初始化list view
                    if (mIsListInited) {
                        mIsListInited = false;
                        // The adapter wraps mlistData itself, so later pages appended by
                        // getEjStuListData show up after notifyDataSetChanged.
                        mAdapter = new SelectionAdapter(this, mlistData);
                        mlistView = mpaperList.getRefreshableView();
                        mlistView.setAdapter(mAdapter);
                        mpaperList.setMode(Mode.PULL_FROM_END);
                        mpaperList.setOnRefreshListener(new OnRefreshListener<ListView>() {
                            @Override
                            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                // Uses the same paging rule as the teacher list, requesting the
                                // current tab again through getStuPaper.
                                if (mCurrentPageNo != mTotalPages) {
                                    mCurrentPageNo = mCurrentPageNo + 1;
                                    if (mPaperTypeFlg == UN_TREATED) {
                                        getStuPaper(R.id.btUntreated);
                                    } else if (mPaperTypeFlg == UN_RATIFIED) {
                                        getStuPaper(R.id.btUnRatified);
                                    } else if (mPaperTypeFlg == RATIFIED) {
                                        getStuPaper(R.id.btRatified);
                                    }
                                } else {
                                    // At the last page, no request is made; the pull ends and the
                                    // no-more-data message appears after 1000 ms.
                                    mlistView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mpaperList.onRefreshComplete();
                                            getActivity().showErrorMsg(getResources().getString(R.string.comm_no_more_data));
                                        }
                                    }, 1000);
                                }
                            }
                        });
                    }

                    // 如果点击切换菜单，刷新list view
                    mAdapter.notifyDataSetChanged();

                    mpaperList.onRefreshComplete();
                } else {
                    // The pull is ended first, and the no-data view replaces the list only when
                    // nothing has been loaded since the last reset.
                    mpaperList.onRefreshComplete();
                    if (mlistData.isEmpty()) {
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mpaperList.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 参数：requestCode：调用startActivityForResult()传递过去的值 参数：resultCode：从目标activity中返回的值,也是自己定义的常量，设置不同的值表示处理不同的返回值 参数：data：为从目标activity中返回的intent对象，通过这个对象可以取得目标activity通过Intent
     * 对象传过来的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code: 1 reloads after the detail screen and
        // 2 reloads through getAllPaper.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1: // 从详细界面返回
                // Acts only when the detail screen was opened by a row tap. The flag is cleared so
                // a second result code 1 does not reload again.
                if (mIsFromDetail) {
                    mIsFromDetail = false;
                    mIsListInited = true;
                    // Clearing mlistData and setting mIsListInited before the request makes the
                    // reply rebuild the adapter from page 1.
                    mlistData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if (mlistInfo != null && mlistInfo.size() > 0) {
                        mlistInfo.clear();
                    }

                    // For LWZDJS, the tab is restyled from mPaperTypeFlg and page 1 of that tab is
                    // fetched through getAllPaper.
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.LWZDJS.getRoleId())) {
                        mTotalPages = 0;
                        mCurrentPageNo = 1;
                        switch (mPaperTypeFlg) {
                            case UN_TREATED:
                                UntreatedColor();
                                getAllPaper(R.id.btUntreated);
                                break;
                            case UN_RATIFIED:
                                UnRatifiedColor();
                                getAllPaper(R.id.btUnRatified);
                                break;
                            case RATIFIED:
                                RatifiedColor();
                                getAllPaper(R.id.btRatified);
                                break;
                        }
                    }

                    // For EJXYGL, the list that mTeaStuFlg names is reloaded on the same tab,
                    // after its DTO list is cleared.
                    if (StringUtil.isEquals(super.getRoleId(), ZjyRole.EJXYGL.getRoleId())) {
                        mTotalPages = 0;
                        mCurrentPageNo = 1;
                        if (mTeaStuFlg == STUDENT_FLG) {
                            if (mStuDtoList != null && mStuDtoList.size() > 0) {
                                mStuDtoList.clear();
                            }

                            switch (mPaperTypeFlg) {
                                case UN_TREATED:
                                    UntreatedColor();
                                    getStuPaper(R.id.btUntreated);
                                    break;
                                case UN_RATIFIED:
                                    UnRatifiedColor();
                                    getStuPaper(R.id.btUnRatified);
                                    break;
                                case RATIFIED:
                                    RatifiedColor();
                                    getStuPaper(R.id.btRatified);
                                    break;
                            }
                        } else if (mTeaStuFlg == TEACHER_FLG) {
                            if (mTeaDtoList != null && mTeaDtoList.size() > 0) {
                                mTeaDtoList.clear();
                            }

                            switch (mPaperTypeFlg) {
                                case UN_TREATED:
                                    UntreatedColor();
                                    getEjTeaPaper(R.id.btUntreated);
                                    break;
                                case UN_RATIFIED:
                                    UnRatifiedColor();
                                    getEjTeaPaper(R.id.btUnRatified);
                                    break;
                                case RATIFIED:
                                    RatifiedColor();
                                    getEjTeaPaper(R.id.btRatified);
                                    break;
                            }
                        }
                    }
                }
                break;
            // The first UnRatifiedColor call is overridden by the color call of whichever branch
            // follows, because mPaperTypeFlg is set to one of the three tab values by every shown
            // path.
            case 2:
                UnRatifiedColor();
                mIsListInited = true;
                mlistData.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mlistInfo != null && mlistInfo.size() > 0) {
                    mlistInfo.clear();
                }
                // Paging restarts at page 1 before the current tab is fetched again.
                mTotalPages = 0;
                mCurrentPageNo = 1;
                if (mPaperTypeFlg == UN_TREATED) {
                    UntreatedColor();
                    getAllPaper(R.id.btUntreated);
                } else if (mPaperTypeFlg == UN_RATIFIED) {
                    UnRatifiedColor();
                    getAllPaper(R.id.btUnRatified);
                } else if (mPaperTypeFlg == RATIFIED) {
                    RatifiedColor();
                    getAllPaper(R.id.btRatified);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders rows from the map list it is given, which is the activity's mlistData object itself.
     * Clearing or appending to mlistData and then calling notifyDataSetChanged therefore updates
     * what is shown.
     */
    private class SelectionAdapter extends BaseAdapter {
        /** 上下文 */
        private Context context;

        /** list 数据源 */
        private List<Map<String, Object>> listData;

        public SelectionAdapter(Context context, List<Map<String, Object>> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it drops to 0 as soon as a reload clears
            // mlistData.
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is supplied, and stores its TextViews in a
            // ViewHolder set as the view's tag so reused rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_at00810, null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvMajor = (TextView) convertView.findViewById(R.id.tvMajor);
                holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each key read here must be present in the map with a non-null value, because
            // toString is called on it.
            holder.tvTitle.setText(listData.get(position).get("thesisNm").toString());
            // The state text comes from the current tab's mPaperTypeFlg rather than each row's
            // adoptFlg, so every row on a tab shows the same state.
            switch (mPaperTypeFlg) {
                case UN_TREATED:
                    holder.tvState.setText("未处理");
                    break;
                case UN_RATIFIED:
                    holder.tvState.setText("未批准");
                    break;
                case RATIFIED:
                    holder.tvState.setText("已批准");
                    break;
            }
            holder.tvClass.setText(listData.get(position).get("classNm").toString());
            // For student rows, teaNm holds the student's name and createDt holds the choice date,
            // as mapped in getEjStuListData.
            holder.tvName.setText(listData.get(position).get("teaNm").toString());
            holder.tvMajor.setText(listData.get(position).get("majorNm").toString());
            holder.tvDate.setText(listData.get(position).get("createDt").toString());

            return convertView;
        }

        /**
         * viewHolder
         */
        private class ViewHolder {
            private TextView tvTitle;
            private TextView tvState;
            private TextView tvName;
            private TextView tvMajor;
            private TextView tvClass;
            private TextView tvDate;
        }
    }
}
