/*
 * Hosts a teacher screen that shows one of two fragments, AT0070ExercitationFragment or
 * AT0070ChangeFragment, inside R.id.frameContent, plus a third button that opens AT0073.
 * onIcCreate finds the views, then reads intent extras to choose the starting tab, then routes
 * every click to onClick. The state shared across methods is mprcPeriodId and mSearchKeyWord.
 * Whenever the filter screen or the search screen returns new values, the affected fragments are
 * removed and rebuilt with them rather than updated in place. Which tab is current is read back
 * from the selected flags of the two tab buttons, so those flags must stay in step with the
 * fragment shown.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.activity.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.tea.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.tea.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.tea.fragment.AT0070ChangeFragment;
import cn.com.fenlatro.sjjx2.bis.tea.fragment.AT0070ExercitationFragment;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FragmentUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;

import org.json.JSONObject;

/**
 * 类概要:实习管理画面
 * 类名称AT0070
 *
 */
public class AT0070 extends SchBaseActivity implements AT004xConst {

    // 筛选弹窗
    private PopupWindow      mPopupFilter;
    /**
     * Adds, switches and removes the tab fragments inside R.id.frameContent; it is created in
     * initData, so any click handling that uses it depends on initData having run.
     */
    private FragmentUtil     mFragmentUtil;
    /**
     * Launch key from the KEY_KBN extra; only "prcReq", "STUDENT" and "prcChgReq" pick a starting
     * tab, and any other value or none leaves the frame empty with neither tab button selected.
     */
    private String           mIntentKey;
    private AT0070ChangeFragment mChangeFragment;
    /**
     * Practice period id passed to both fragments and to ATCommonFilter; it starts as "" and is
     * replaced from the prcPeriodId extra only when a student id is given, and later by each
     * filter result.
     */
    public String            mprcPeriodId;
    private JSONObject       param     = new JSONObject();
    /**
     * Name keyword taken from the searchKeyWord extra, replaced by each search result and passed
     * to every fragment that is built or refreshed.
     */
    private String           mSearchKeyWord;
    private AT0070ExercitationFragment mExercitationFragment;
    /**
     * The selected flag of this button and of mBtnExercitation, not their drawables, is what
     * tvSure and onActivityResult test to decide which fragment to rebuild.
     */
    private Button           mBtnChange;
    private Button           mBtnExercitation;
    /**
     * Opens AT0073 and only restyles the tabs; it never changes their selected flags.
     */
    private Button           mBtnPlan;
    private ImageButton      mIbBackOrMenu;
    private EditText         metSearch;
    private RelativeLayout   mhead;
    private LinearLayout     mllInternship;
    private TextView         mtvInternship;
    private LinearLayout     mllDate;
    private TextView         mtvDate;
    private TextView         mtvSubmit;
    private ImageView        mtvMark;// 筛选箭头
    private TextView         mtvSure;// 筛选确定按钮
    private LinearLayout     lyLlDateDivide;//时间分割线
    /**
     * Student id from the stuId extra; when non-empty the period id is also taken from the intent
     * instead of staying "".
     */
    private String           mStuId;

    /**
     * Order matters: initData calls setSelected and setVisibility on views that initView looks up,
     * and setOnClickListener registers those same views, so running either before initView would
     * hit null fields.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_at0070);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Reads the launch extras and shows the first fragment. Example: stuId "s1" with KEY_KBN
     * "prcChgReq" takes mprcPeriodId from the prcPeriodId extra, styles the change tab as pressed
     * and adds AT0070ChangeFragment only, leaving mExercitationFragment null.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Empty rather than null, so without a student id the filter controls below stay visible.
        mprcPeriodId = "";
        // 学生id
        mStuId = this.getIntent().getStringExtra("stuId");
        mFragmentUtil = new FragmentUtil(this, R.id.frameContent);
        mSearchKeyWord = this.getIntent().getStringExtra("searchKeyWord");
        mIntentKey = this.getIntent().getStringExtra("KEY_KBN");
        // 管理学生
        if (!StringUtil.isEmpty(mStuId)) {
            // getStringExtra returns null when the extra is absent, which is the one path that
            // hides the filter controls further down.
            mprcPeriodId = this.getIntent().getStringExtra("prcPeriodId");
        }

        if (!StringUtil.isEmpty(mIntentKey)) {
            // "prcReq" and "STUDENT" build the same exercitation fragment; only the "prcChgReq"
            // branch also restyles the three buttons.
            if (StringUtil.isEquals(mIntentKey, "prcReq")) {
                mBtnExercitation.setSelected(true);
                mBtnChange.setSelected(false);
                mExercitationFragment = new AT0070ExercitationFragment(this);
                // The exercitation fragment takes the teacher DTO's term, school year and
                // department in addition to the five values the change fragment takes.
                mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                        super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear, super.getTeaDto().deptId);
                mFragmentUtil.addFragment(mExercitationFragment);
            } else if (StringUtil.isEquals(mIntentKey, "prcChgReq")) {
                mBtnExercitation.setSelected(false);
                mBtnChange.setSelected(true);
                mBtnExercitation.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnChange.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mChangeFragment = new AT0070ChangeFragment(this);
                mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                        super.getTeaDto().stuPrcReqFlg);
                mFragmentUtil.addFragment(mChangeFragment);
            } else if (StringUtil.isEquals(mIntentKey, "STUDENT")) {
                mBtnExercitation.setSelected(true);
                mBtnChange.setSelected(false);
                mExercitationFragment = new AT0070ExercitationFragment(this);
                mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                        super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear, super.getTeaDto().deptId);
                mFragmentUtil.addFragment(mExercitationFragment);
            }
        }

        // 管理学生界面默认,实习下拉按钮不显示
        if (mprcPeriodId == null) {
            // Reached only when a student id was given but no prcPeriodId extra came with it; the
            // filter entry and its arrow are hidden then.
            mtvSubmit.setVisibility(View.INVISIBLE);
            mtvMark.setVisibility(View.INVISIBLE);
        } else {
            mtvSubmit.setVisibility(View.VISIBLE);
            mtvMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the views every later method uses; the filter popup is built from its own inflated
     * layout, so its children are looked up on pView rather than on the activity.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mBtnExercitation = (Button) findViewById(R.id.btnExercitation);
        mBtnChange = (Button) findViewById(R.id.btnChange);
        mBtnPlan = (Button) findViewById(R.id.btnPlan);
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // Shown by default here; initData may hide it again.
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("筛选");
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setImageResource(R.drawable.common_down);
        mhead = (RelativeLayout) findViewById(R.id.head);

        // 筛选菜单
        View pView = getLayoutInflater().inflate(R.layout.popup_at0049_attendance_filter, null);
        mllInternship = (LinearLayout) pView.findViewById(R.id.llInternship);
        mtvInternship = (TextView) pView.findViewById(R.id.tvInternship);

        mllDate = (LinearLayout) pView.findViewById(R.id.llDate);
        // The date row, the date text and the date divider are all hidden, leaving only the
        // internship period choice in this popup.
        mllDate.setVisibility(View.GONE);
        mtvDate = (TextView) pView.findViewById(R.id.tvDate);
        mtvDate.setVisibility(View.GONE);

        mtvSure = (TextView) pView.findViewById(R.id.tvSure);
        //时间分割线
        lyLlDateDivide  = (LinearLayout) pView.findViewById(R.id.lyLlDateDivide);
        lyLlDateDivide.setVisibility(View.GONE);
        // 筛选内容
        mPopupFilter = new PopupWindow(pView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        // With outside touches enabled, a tap outside closes the popup and runs
        // filterDismissListener.
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
        // 动画效果
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // Label shown before any filter result; onActivityResult replaces it with the returned
        // prcPeriodCtg.
        mtvInternship.setText("不限");
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("姓名");
    }

    /**
     * Every listener is this activity, so all of these clicks go through onClick's switch on the
     * view id.
     */
    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mBtnExercitation.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mBtnPlan.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mllInternship.setOnClickListener(this);
        mtvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                // Search runs as a separate screen; its answer comes back through
                // onActivityResult, matched on RESULT_FIRST_USER rather than on this request code.
                Intent intent0 = new Intent(AT0070.this, CommonSearch.class);
                intent0.putExtra("1", "姓名");
                startActivityForResult(intent0, 1013);
                break;
            case R.id.btnExercitation:
                mBtnExercitation.setSelected(true);
                mBtnChange.setSelected(false);
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnExercitation.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_press_blue_shape));
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnChange.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                // The fragment is created once and reused: later clicks refresh its arguments with
                // the current period and keyword and switch to it instead of adding a second copy.
                if (mExercitationFragment == null) {
                    mExercitationFragment = new AT0070ExercitationFragment(this);
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.addFragment(mExercitationFragment);
                } else {
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.switchFragment(mExercitationFragment);
                }
                break;
            case R.id.btnChange:
                mBtnChange.setSelected(true);
                mBtnExercitation.setSelected(false);
                mBtnExercitation.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnChange.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_unpress_blue_shape));
                // Same create-once-then-switch rule as the exercitation branch, applied to the
                // change fragment.
                if (mChangeFragment == null) {
                    mChangeFragment = new AT0070ChangeFragment(this);
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.addFragment(mChangeFragment);
                } else {
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.switchFragment(mChangeFragment);
                }
                break;
            case R.id.btnPlan:
                // Restyles all three buttons but leaves the selected flags untouched, so after
                // returning from AT0073 the earlier tab still counts as current for filtering and
                // search.
                mBtnExercitation.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_left_unpress_blue_shape));
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                mBtnChange.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_center_unpress_blue_shape));
                mBtnPlan.setTextColor(ColorUtil.getColor(getActivity(), R.color.white));
                mBtnPlan.setBackground(getResources().getDrawable(R.drawable.com_tab_btn_right_press_blue_shape));
                Intent intent = new Intent(getActivity(), AT0073.class);
                startActivity(intent);
                break;
            // 筛选
            case R.id.tvSubmit:
                // The period filter runs in ATCommonFilter, seeded with the current period id; its
                // result is handled under request code 3.
                Intent intent1 = new Intent(AT0070.this, ATCommonFilter.class);
                intent1.putExtra("prcPeriodId", mprcPeriodId);
                startActivityForResult(intent1, 3);
                break;
            // Rebuilds the current tab's fragment from scratch with the present period and
            // keyword, then closes the popup.
            case R.id.tvSure:
                if (mBtnExercitation.isSelected()) {
                    mFragmentUtil.removeFragment(mExercitationFragment);
                    mExercitationFragment = new AT0070ExercitationFragment(this);
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.addFragment(mExercitationFragment);
                }
                if (mBtnChange.isSelected()) {
                    mFragmentUtil.removeFragment(mChangeFragment);
                    mChangeFragment = new AT0070ChangeFragment(this);
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.addFragment(mChangeFragment);
                }
                mPopupFilter.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Dims only the fragment frame, not the header; the dismiss listener restores it by passing
     * 1f.
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.frameContent).setAlpha(bgAlpha);
    }

    /**
     * Rebuilds fragments after the filter or search screen returns; when data is null nothing here
     * runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {
            if (requestCode == 3) {
                // The filter result is expected to carry both prcPeriodId and prcPeriodCtg in its
                // extras.
                mprcPeriodId = data.getExtras().getString("prcPeriodId");
                mtvInternship.setText(data.getExtras().getString("prcPeriodCtg"));
                // Both fragments are rebuilt so the hidden one does not keep the old period; in
                // each branch the selected tab's fragment is removed and added last.
                if (mBtnExercitation.isSelected()) {
                    mFragmentUtil.removeFragment(mChangeFragment);
                    mChangeFragment = new AT0070ChangeFragment(this);
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.addFragment(mChangeFragment);

                    mFragmentUtil.removeFragment(mExercitationFragment);
                    mExercitationFragment = new AT0070ExercitationFragment(this);
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.addFragment(mExercitationFragment);
                }
                if (mBtnChange.isSelected()) {
                    mFragmentUtil.removeFragment(mExercitationFragment);
                    mExercitationFragment = new AT0070ExercitationFragment(this);
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.addFragment(mExercitationFragment);

                    mFragmentUtil.removeFragment(mChangeFragment);
                    mChangeFragment = new AT0070ChangeFragment(this);
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.addFragment(mChangeFragment);
                }
            }

            // Checked independently of requestCode: any result carrying RESULT_FIRST_USER and data
            // is taken as a new keyword, and only the current tab's fragment is rebuilt; the other
            // picks the keyword up when its tab is next clicked, since those branches pass it
            // again.
            if (resultCode == RESULT_FIRST_USER) {
                mSearchKeyWord = data.getStringExtra("FT-XIAOQI_WS");
                metSearch.setText(mSearchKeyWord);
                if (mBtnExercitation.isSelected()) {
                    mFragmentUtil.removeFragment(mExercitationFragment);
                    mExercitationFragment = new AT0070ExercitationFragment(this);
                    mExercitationFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg, super.getTeaDto().termId, super.getTeaDto().schYear,
                            super.getTeaDto().deptId);
                    mFragmentUtil.addFragment(mExercitationFragment);
                }
                if (mBtnChange.isSelected()) {
                    mFragmentUtil.removeFragment(mChangeFragment);
                    mChangeFragment = new AT0070ChangeFragment(this);
                    mChangeFragment.setMprcPeriodIdAndSearchKeyWord(mprcPeriodId, mSearchKeyWord, mStuId, super.getRoleId(),
                            super.getTeaDto().stuPrcReqFlg);
                    mFragmentUtil.addFragment(mChangeFragment);
                }
            }
        }
    }

    /**
     * Restores full opacity of the frame and clears its background resource whenever the filter
     * popup closes, whichever way it was closed.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.frameContent).setBackgroundResource(0);
        }
    }
}
