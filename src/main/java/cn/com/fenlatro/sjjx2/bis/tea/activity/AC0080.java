/*
 * Builds the personal "me" page for the signed-in user. It shows the user's name, class or
 * department, photo, current role, notice and version badges, and a point total fetched in the
 * background. It also offers entries and a bottom tab bar that each launch another screen.
 * onIcCreate sets up the page in a fixed order: layout, then view lookup, then data filling, then
 * click wiring. Later steps rely on the views found earlier, and on activePeriodFlg being read
 * before the attendance tab is wired. The identity value ("02" versus anything else) decides which
 * views exist. The same test is repeated in initView, setOnClickListener and onClick so that no
 * view left null in one branch is touched.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.tea.rptdbutil.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.tea.tea.AT0200;
import cn.com.fenlatro.sjjx2.bis.tea.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp;
import cn.com.fenlatro.sjjx2.bis.tea.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.tea.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 个人基础信息管理画面
 */
public class AC0080 extends SchBaseActivity implements AC008xConst {

    /**
     * Feedback entry; although marked unused, it is found in initView, wired in
     * setOnClickListener, and tapping it opens AC0081.
     */
    @SuppressWarnings("unused")
    private TextView mtvFeedback;
    /**
     * 关于
     */
    private TextView mtvAbout;
    /**
     * 关于按钮
     */
    private RelativeLayout mrlAbout;

    /**
     * 身份选择
     */
    private RelativeLayout rlIdentityChoice;
    /**
     * 个人基础信息管理修改
     */
    private RelativeLayout mrlUserInfo;
    /**
     * 教师个人头像
     */
    private CircleImageView mcivUserPhoto;
    /**
     * 教师名字
     */
    private TextView mtvUserNm;
    /**
     * 所在班级或部门
     */
    private TextView mtvUserClass;
    /**
     * 我的收藏
     */
    private TextView mtvMyFavorite;

    /**
     * 我的下载
     */
    private LinearLayout mllMyDownLoad;
    /**
     * 通信录
     */
    private LinearLayout mllMailList;
    /**
     * 通知
     */
    private RelativeLayout mrlNotice;
    /**
     * 身份
     */
    private TextView tvIdentity;
    /**
     * 通知个数
     */
    private TextView mtvMyNoticeNum;

    /**
     * 通知个数
     */
    private TextView mtvMyNoticeNum2;
    /**
     * 工作红点
     */
    private TextView tvWorkNum;
    /**
     * 关于红点
     */
    private TextView mtvAboutNum;
    /**
     * 关于红点
     */
    private TextView mtvAboutNum2;
    /**
     * 清除缓存
     */
    private TextView mtvClearCache;
    /**
     * 退出
     */
    private RelativeLayout mrlExit;

    /**
     * 首页底部按钮
     */
    private LinearLayout mllHomePage;
    /**
     * 首页底部图标
     */
    private ImageView mivHomePage;
    /**
     * 首页底部文本
     */
    private TextView mtvHomepage;

    /**
     * 职教云底部按钮
     */
    private LinearLayout mllChat;

    /**
     * 职教云底部图标
     */
    private ImageView mivChat;
    /**
     * 职教云底部文本
     */
    private TextView mtvChat;
    /**
     * 我的底部图标
     */
    private ImageView mivMeSelf;
    /**
     * 我的底部文本
     */
    private TextView mtvMyself;
    /**
     * 通信录底部图标
     */
    private ImageView mivMailList;
    /**
     * 通信录底部文本
     */
    private TextView mtvMailList;
    /**
     * 顶部标题
     */
    private TextView mtvTitle;

    /**
     * 求职按钮
     */
    private LinearLayout mllJobWanted;
    /**
     * 求职图标
     */
    private ImageView ivJobWanted;
    /**
     * 求职文本
     */
    private TextView tvJobWanted;

    /**
     * 考勤按钮
     */
    private LinearLayout mllCheckWork;
    /**
     * 考勤图标
     */
    private ImageView ivCheckWork;
    /**
     * 考勤文本
     */
    private TextView tvCheckWork;
    /**
     * 顶部显示“我的布置”
     */
    private RelativeLayout mllMyWork;
    /**
     * 教师版判断版本是否更新传过来的flag
     */
    private String appVersionFlg;

    /**
     * Report-cache entry, found and made visible only when identity is not "02", so it stays null
     * for "02".
     */
    private LinearLayout mllMyRepCache;

    /**
     * Found in the same non-"02" branch as the report-cache entry.
     */
    private TextView mtvMyRepCache;

    private RptDBUtil rptDBUtil;

    /**
     * 我的收藏
     */
    private LinearLayout mllMyFavorite;

    /**
     * Copy of the launch intent's "notificationNum" extra, with -1 when absent; setRedPoint reads
     * the extra again itself instead of this field.
     */
    private int mNotificationNum;

    /**
     * Set to true once the "my work" entry is tapped; onRestart then hides every notice badge
     * instead of recomputing them, and nothing in this class sets it back to false.
     */
    private boolean mIsJumpToMsg = false;

    /**
     * Read from shared preferences in initData; the value "0" makes setOnClickListener grey out
     * the attendance tab, which works only because initData runs before setOnClickListener.
     */
    private String activePeriodFlg = null;

    // 首页兼职按钮
    private LinearLayout mllNearBy;

    // 附属型项目
    private TextView mtvAnnexPerson;
    /**
     * 积分
     */
    private TextView tvJifen;
    /**
     * 用户协议
     */
    private TextView tvService;
    /**
     * 隐私政策
     */
    private TextView tvSecret;

    /**
     * Fills the views found by initView, so it must run after it: role label, badges and photo
     * first, then the stored period flag, then the asynchronous point request.
     */
    @Override
    public void initData(Bundle arg0) {
        // 职教云更换角色
        setChangeId();
        // 设置红点
        setRedPoint();
        // 设置头像
        setHeadPhoto();
        // Defaults to null when the key was never stored; null is treated like any non-"0" value
        // by the attendance check.
        activePeriodFlg = super.getSharedPreferences(AC0080.this).getString("activePeriodFlg",
                null);

        // Returns immediately; the total is shown later through onResultReceived.
        getTotalPoint();
    }

    /**
     * 获取该教师的总积分
     */
    private void getTotalPoint() {
        // The request carries an empty JSON object; the service is expected to find the teacher
        // from the session.
        JSONObject params = new JSONObject();
        // Calls method "getTotalPoint" of service "wc0020", with this activity as the result
        // listener, so the answer arrives in onResultReceived together with the method name.
        WebServiceTool webServiceTool = new WebServiceTool(getActivity(),
                params, "wc0020", "getTotalPoint");
        webServiceTool.setOnResultReceivedListener(getActivity());
        // Runs on the shared thread pool so the network call stays off the UI thread.
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Receives the answer to getTotalPoint and shows it in the points label.
     */
    @Override
    public void onResultReceived(String result, String webMethod) {
        // Nothing happens when webMethod is null or the result is "SYSTEM_ERR". A result of 0
        // changes only the text; only a non-zero total also forces the view visible.
        if (webMethod != null) {
            if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                return;
            } else if (Integer.valueOf(result) != 0) {
                tvJifen.setVisibility(View.VISIBLE);
                tvJifen.setText(result + "积分,点击查看积分排行");
            } else {
                // With a zero total the label keeps whatever visibility the layout gave it.
                tvJifen.setText("暂无积分,点击查看积分排行");
            }
        }
    }

    /**
     * 设置改变ID
     *
     */
    private void setChangeId() {
        // Only when no role id is stored yet is the first actor's id saved under "KEY_ROLE_ID";
        // commit writes synchronously, so later getRoleId calls see it.
        if (StringUtil.isBlank(super.getRoleId())) {
            SharedPreferences.Editor editor = super.getSharedPreferences(AC0080.this).edit();
            if (super.getTeaDto().userActorDtoList != null
                    && super.getTeaDto().userActorDtoList.size() > 0) {

                editor.putString("KEY_ROLE_ID", super.getTeaDto().userActorDtoList.get(0).actorId);
                editor.commit();
            } else {
                // With no actors to choose from, the role label is emptied.
                tvIdentity.setText("");
            }
        }
        // The label shows the first actor's name, even when a different role id was already
        // stored.
        if (super.getTeaDto().userActorDtoList != null
                && super.getTeaDto().userActorDtoList.size() > 0) {
            tvIdentity.setText(super.getTeaDto().userActorDtoList.get(0).actorNm);
        }

    }

    /**
     * 设置头像显示
     *
     */
    private void setHeadPhoto() {
        // Chooses the student or the teacher record by identity "01". Either way the photo source
        // is picked in order: local file first, then the stored path downloaded into the cache,
        // then a default image by sex.
        String photoPath = "";
        if (StringUtil.isEquals(super.getIdentity(), "01")) {
            UserStuDto stuDto = super.getStuDto();
            mtvUserNm.setText(stuDto.name);
            mtvUserClass.setText(stuDto.classNm);

            // Only the "01" branch checks whether the attendance tab must be greyed.
            setBottomBtn();

            photoPath = super.getHeadPhotoLocalPath();
            if (!StringUtil.isBlank(photoPath)) {
                // The view's current width and height are used as the target size for scaling the
                // local file.
                ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, photoPath, mcivUserPhoto.getWidth(),
                        mcivUserPhoto.getHeight());
            } else {
                photoPath = super.getHeadPhotoPath();
                if (!StringUtil.isBlank(photoPath)) {

                    // The cached copy is named by the text after the last "/", so "a/b/c.jpg" is
                    // stored as "c.jpg" under the cache root; the default head picture is passed
                    // in for the case where loading fails.
                    ImageUtil.setImgFromDbPath(getActivity(), photoPath, FileUtil.getCacheRootPath(),
                            photoPath.substring(photoPath.lastIndexOf("/") + 1), mcivUserPhoto, R.drawable.common_default_head_pic);
                } else {
                    // sexKind "1" gets the default picture; any other value, null included, gets
                    // the woman variant.
                    if (StringUtil.isEquals(stuDto.sexKind, "1")) {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }
            }

        } else {
            UserTeaDto teaDto = super.getTeaDto();

            mtvUserNm.setText(teaDto.name);
            mtvUserClass.setText(teaDto.deptNm);

            photoPath = super.getHeadPhotoLocalPath();
            // Teacher side of the same order: local file, then stored path, then default by
            // sexKind.
            if (!StringUtil.isBlank(photoPath)) {
                ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, photoPath, mcivUserPhoto.getWidth(),
                        mcivUserPhoto.getHeight());
            } else {
                photoPath = super.getHeadPhotoPath();
                if (!StringUtil.isBlank(photoPath)) {

                    ImageUtil.setImgFromDbPath(getActivity(), photoPath, FileUtil.getCacheRootPath(),
                            photoPath.substring(photoPath.lastIndexOf("/") + 1), mcivUserPhoto, R.drawable.common_default_head_pic);
                } else {
                    if (StringUtil.isEquals(teaDto.sexKind, "1")) {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }
            }
        }
    }

    /**
     * 底部按钮置灰控制（无激活实习任务状态下）
     */
    private void setBottomBtn() {
        // A blank prcPeriodId disables the attendance tab and dims it to half opacity;
        // setOnClickListener later repeats a stricter check and may enable it again.
        if (StringUtil.isBlank(super.getStuDto().prcPeriodId)) {
            LinearLayout checkWork = findViewById(R.id.llCheckWork);
            checkWork.setEnabled(false);
            checkWork.setAlpha(0.5f);
        }
    }

    @Override
    public void initView(Bundle arg0) {
        // Only looks up views and sets their static look; no user data is filled here.
        rlIdentityChoice = findViewById(R.id.rlIdentityChoice);
        // 身份
        tvIdentity = findViewById(R.id.tvIdentity2);

        mtvMyNoticeNum = findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = findViewById(R.id.tvMyNoticeNum2);
        mtvAboutNum = findViewById(R.id.tvAboutNum);
        tvWorkNum = findViewById(R.id.tvWorkNum);
        // 关于
        mtvAbout = findViewById(R.id.tvAbout);
        // 意见反馈
        mtvFeedback = findViewById(R.id.tvFeedback);
        // 我的收藏
        mtvMyFavorite = findViewById(R.id.tvMyFavorite);
        // 我的下载
        mllMyDownLoad = findViewById(R.id.llMyDownLoad);
        // 通知
        mrlNotice = findViewById(R.id.rlNotice);
        // 首页底部图标
        mivHomePage = findViewById(R.id.ivHomepage);
        // 我的底部图标
        mivMeSelf = findViewById(R.id.ivMyself);
        //积分
        tvJifen = findViewById(R.id.tvJifen);
        // 首页底部文本
        mtvHomepage = findViewById(R.id.tvHomepage);
        // The home tab text starts blue, but onResume resets it to gray before the page is shown.
        mtvHomepage.setTextColor(ColorUtil.getColor(this.getActivity(),
                R.color.blue));
        // 职教云底部按钮
        mllChat = findViewById(R.id.llChat);
        // 职教云底部图标
        mivChat = findViewById(R.id.ivChat);
        // 职教云底部文本
        mtvChat = findViewById(R.id.tvChat);

        //通过日期关闭职教云
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is formatted as "yyyy-MM-dd" in the device's time zone.
        String currentDate = sdf.format(new Date(System.currentTimeMillis()));

        String limitDate = "2021-08-01";

        // Removing the dashes turns both dates into eight-digit yyyyMMdd integers, so numeric
        // order matches calendar order.
        Integer currDate = Integer.parseInt(currentDate.replaceAll("-", ""));
        Integer endDate = Integer.parseInt(limitDate.replaceAll("-", ""));


        // The chat tab is hidden only before the limit date; from that day on it keeps its layout
        // visibility.
        if (currDate < endDate) {
            mllChat.setVisibility(View.GONE);
        }


        // 我的底部文本
        mtvMyself = findViewById(R.id.tvMyself);
        mtvMyself.setTextColor(ColorUtil.getColor(this.getActivity(),
                R.color.blue));
        // 我的标题默认点中
        mivMeSelf.setImageResource(R.drawable.tab_wode_on);
        // 顶部标题
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0080));

        mllMyFavorite = findViewById(R.id.llMyFavorite);
        mllMyWork = findViewById(R.id.llMyWork);
        mrlUserInfo = findViewById(R.id.rlUserInfo);
        mtvUserNm = findViewById(R.id.tvUserNm);
        mtvUserClass = findViewById(R.id.tvUserClass);
        mcivUserPhoto = findViewById(R.id.civUserNm);
        mrlAbout = findViewById(R.id.rlAbout);
        Intent intent = getIntent();
        // A missing extra gives -1, which counts as no notices.
        mNotificationNum = intent.getIntExtra("notificationNum", -1);
        // 清除缓存
        mtvClearCache = findViewById(R.id.tvClearCache);
        // 退出
        mrlExit = findViewById(R.id.rlExit);
        mllHomePage = findViewById(R.id.llHomePage);
        mllNearBy = findViewById(R.id.llNearBy);

        mtvAnnexPerson = findViewById(R.id.tvAnnexPerson);
        tvService = findViewById(R.id.tvService);
        tvSecret = findViewById(R.id.tvSecret);

        // Views are looked up only for the current identity. Fields from the other branch stay
        // null, so later code must branch on identity the same way before using them.
        if (StringUtil.isEquals(super.getIdentity(), "02")) {
            // 通讯录
            mllMailList = findViewById(R.id.llMailList);
            mivMailList = findViewById(R.id.ivMailList);
            mtvMailList = findViewById(R.id.tvMailList);
            mllMyFavorite.setVisibility(View.GONE);
            mllMyWork.setVisibility(View.VISIBLE);

            // The mail-list tab is shown only for the XNZDJS role.
            if (StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), super.getRoleId())) {
                mllMailList.setVisibility(View.VISIBLE);
            } else {
                mllMailList.setVisibility(View.GONE);
            }

        } else {
            // 求职按钮
            mllJobWanted = findViewById(R.id.llJobWanted);
            // Looked up here so that setOnClickListener can enable or grey it later.
            mllCheckWork = findViewById(R.id.llCheckWork);
            // 求职图标
            ivJobWanted = findViewById(R.id.ivJobWanted);
            // 求职文本
            tvJobWanted = findViewById(R.id.tvJobWanted);
            // 考勤图标
            ivCheckWork = findViewById(R.id.ivCheckWork);
            // 考勤文本
            tvCheckWork = findViewById(R.id.tvCheckWork);

            mllMyRepCache = findViewById(R.id.llMyRepCache);
            // The report-cache entry is shown for every identity other than "02".
            mllMyRepCache.setVisibility(View.VISIBLE);

            mtvMyRepCache = findViewById(R.id.tvMyRepCache);
        }
    }

    /**
     * Dims and disables the attendance tab and shows its unselected icon and gray text; it uses
     * fields found only in the non-"02" branch of initView.
     */
    private void setCheckUnselected() {
        mllCheckWork.setClickable(false);
        ivCheckWork.setImageResource(R.drawable.tab_kaoqin);
        tvCheckWork.setTextColor(getResources().getColor(R.color.gray));

        // 置灰
        mllCheckWork.setEnabled(false);
        mllCheckWork.setAlpha(0.5f);
    }

    /**
     * One Intent is created per click and filled by whichever view id matches; ids that match no
     * branch do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.tvFeedback) {

            intent.setClass(AC0080.this, AC0081.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rlAbout) {
            // 关于

            intent.setClass(AC0080.this, AC0082.class);
            // The "AboutFlg" extra "1" is passed to AC0082.
            intent.putExtra("AboutFlg", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.tvClearCache) {
            // 清除缓存
            RptDBUtil util = new RptDBUtil(AC0080.this);
            // 缓存数量
            util.getInfoCnt();
            // The report database is opened to read the cache count and closed again before the
            // dialog appears.
            util.closeDb();
            // The prompt is built by joining "确定", string resource v10148 and "吗？".
            final String message = StringUtil.getJoinString("确定", this.getString(R.string.v10148) , "吗？");

            // 提示框，是否确认清除缓存
            new AlertDialog.Builder(AC0080.this).setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 删除缓存数据
                            FileUtil.clearCache();
                            // The success toast is shown centred after FileUtil.clearCache
                            // returns.
                            Toast toast = Toast.makeText(AC0080.this, "清理成功",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();
        } else if (v.getId() == R.id.llHomePage) {
            // 首页底部图标
            mivHomePage.setImageResource(R.drawable.tab_home_on);
            // The home tab is highlighted before this screen is left, and the "me" tab is greyed.
            mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            // 设置我的标签按钮未被选中
            setMineUnselected();
            // 返回首页
            switch (getIdentity()) {
                case "01":
                    // 学生
                    intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.stu.AS0020");
                    startActivity(intent);
                    finish();
                    break;
                case "02":
                    // 教师
                    intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020");
                    startActivity(intent);
                    finish();
                    break;
                default:
                    // An identity other than "01" or "02" stays on this page and shows message
                    // I0001.
                    Toast.makeText(AC0080.this, getMessage("I0001"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (v.getId() == R.id.rlExit) {
            // 退出
            // 弹框
            new AlertDialog.Builder(AC0080.this).setMessage("确定退出登录吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 清除云图rec缓存
                            AC0080.super.setYuntuRecDel();
                            // 清除所有用户数据
                            clearUserData();
                            AC0010.mIsLogout = true;
                            Intent intent = new Intent(getActivity(), AC0010.class);
                            // 跳转登录页
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
        } else if (v.getId() == R.id.rlUserInfo) {
            // 个人基础信息管理修改

            switch (getIdentity()) {
                case "01":
                    // 学生
                    intent.setClass(AC0080.this, AC0020.class);
                    // The student's sexKind is passed as the "gender" extra.
                    intent.putExtra("gender", super.getStuDto().sexKind);
                    // Request code 1; onActivityResult reloads the local photo whatever the
                    // request code, which picks up a new picture saved by the edit screen.
                    startActivityForResult(intent, 1);
                    break;
                case "02":
                    // 教师
                    intent.setClass(AC0080.this, AC0023.class);
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }

        } else if (v.getId() == R.id.tvMyFavorite) {
            // 我的收藏
            intent.setClass(AC0080.this, AC0084.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llMyDownLoad) {
            // 我的下载

            intent.setClass(AC0080.this, AC0083.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rlNotice) {
            // 通知

            switch (getIdentity()) {
                case "01":
                    // 学生

                    intent.setClass(AC0080.this, AC0086.class);
                    startActivity(intent);
                    break;
                case "02":
                    // 教师

                    intent.setClass(AC0080.this, AC0088.class);
                    startActivity(intent);
                    break;
                default:
                    Toast.makeText(AC0080.this, getMessage("I0001"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (v.getId() == R.id.llJobWanted) {
            // 设置我的标签按钮未被选中
            setMineUnselected();
            // 求职按钮被选中
            ivJobWanted.setImageResource(R.drawable.tab_qiuzhi_on);
            tvJobWanted.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));

            intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.stu.AS0100");
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.llCheckWork) {

            // Reached only when setOnClickListener enabled the attendance tab, that is, with a
            // period id and a flag other than "0".
            setMineUnselected();
            // 考勤按钮被选中
            ivCheckWork.setImageResource(R.drawable.tab_kaoqin_on);
            tvCheckWork.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.stu.AS0110");
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.llMailList) {
            // 判断是否有查看实习生的角色
            String roleId = super.getRoleId();// 获取角色ID
            // Only the XNZDJS, BZR, FDY and LWZDJS roles may continue. Any other role gets an
            // error message and returns before any tab state changes.
            if (!StringUtil.isEquals(ZjyRole.XNZDJS.getRoleId(), roleId) &&
                    !StringUtil.isEquals(ZjyRole.BZR.getRoleId(), roleId) &&
                    !StringUtil.isEquals(ZjyRole.FDY.getRoleId(), roleId) &&
                    !StringUtil.isEquals(ZjyRole.LWZDJS.getRoleId(), roleId)) {
                showErrorMsg("只有校内指导教师、论文指导教师 、辅导员、班主任角色的教师才能查看实习生");
                return;
            }
            // 通信录
            // 设置我的标签按钮未被选中
            setMineUnselected();
            // 通信录按钮被选中
            mivMailList.setImageResource(R.drawable.tab_tongxunlu_on);
            mtvMailList.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
            // 跳转通信录
            intent.setClassName(this, "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100");
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.llMyWork) {
            // 跳转消息
            intent.setClass(AC0080.this, TeaTemp.class);
            // Opens TeaTemp with "notification" 3, and records the jump so onRestart hides the
            // badges.
            intent.putExtra("notification", 3);
            startActivity(intent);
            mIsJumpToMsg = true;
        } else if (v.getId() == R.id.llMyRepCache) {
            // 我的报告缓存
            intent.setClass(getActivity(), AC0070.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llNearBy) { // 附近的兼职
            // Opens AC0085.
            intent.setClass(this.getActivity(), AC0085.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llChat) {
            // 校校通底部图标
            mivChat.setImageResource(R.drawable.tab_xiaoxi_on);
            // The chat tab is highlighted and ConversationListActivity opens with "notification"
            // 2. This page is not finished, so onResume later resets only the home and "me" tabs.
            mtvChat.setTextColor(getResources().getColor(R.color.blue));
            intent.setClass(AC0080.this, ConversationListActivity.class);
            intent.putExtra("notification", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.rlIdentityChoice) {
            // 身份
            intent.setClass(this.getActivity(), IdentityChoice.class);
            // Request code 18; onActivityResult updates the role label when the result code is 18.
            startActivityForResult(intent, 18);
        } else if(v.getId() == R.id.tvJifen){
            // Tapping the points label opens AT0200.
            intent.setClass(this.getActivity(), AT0200.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tvService) {
            intent.setClass(this.getActivity(), AC0013.class);
            // Both the service and privacy entries open AC0013, told apart by "secretFlg" "1" or
            // "2".
            intent.putExtra("secretFlg", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.tvSecret) {
            intent.setClass(this.getActivity(), AC0013.class);
            intent.putExtra("secretFlg", "2");
            startActivity(intent);
        }

    }

    /**
     * Puts the "me" tab in its unselected icon and gray text; called before switching to another
     * tab.
     */
    private void setMineUnselected() {
        mivMeSelf.setImageResource(R.drawable.tab_wode);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray));
    }

    @Override
    public void onIcCreate(Bundle arg0) {
        // The order matters: views must be found before initData fills them and before
        // setOnClickListener wires them.
        setContentView(R.layout.activity_ac0080_tea);
        initView(arg0);
        initData(arg0);
        setOnClickListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After the "my work" entry was used, the notice and work badges are hidden for good.
        // Otherwise they are rebuilt from the same launch intent.
        if (mIsJumpToMsg) {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
            tvWorkNum.setVisibility(View.GONE);
        } else {
            // 设置红点
            setRedPoint();
        }
    }

    @Override
    protected void onResume() {
        // The tab state is reset before super.onResume on every return, so a highlight set by a
        // tab click that left this page does not persist.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    /**
     * 恢复底部导航按钮显示状态
     */
    private void restoreBottomNavigationButtons() {
        // 恢复首页按钮
        mivHomePage.setImageResource(R.drawable.tab_home);
        // Overrides the blue home text set in initView, leaving the "me" tab as the only one
        // highlighted.
        mtvHomepage.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
        // 恢复我的按钮
        mivMeSelf.setImageResource(R.drawable.tab_wode_on);
        mtvMyself.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
    }

    /**
     * 各个按钮点击事件
     *
     */
    @Override
    public void setOnClickListener() {
        // Must run after initView and initData, since it uses views found there and
        // activePeriodFlg read in initData.
        rlIdentityChoice.setOnClickListener(this);
        mllHomePage.setOnClickListener(this);
        mllChat.setOnClickListener(this);
        // 意见反馈
        mtvFeedback.setOnClickListener(this);
        // 关于
        mrlAbout.setOnClickListener(this);
        // 我的收藏
        mtvMyFavorite.setOnClickListener(this);
        // 我的下载
        mllMyDownLoad.setOnClickListener(this);
        // 通知
        mrlNotice.setOnClickListener(this);
        // 清除缓存
        mtvClearCache.setOnClickListener(this);
        // 退出
        mrlExit.setOnClickListener(this);
        // 个人基础信息管理修改
        mrlUserInfo.setOnClickListener(this);
        // 顶部
        mllMyWork.setOnClickListener(this);
        // 首页附近的兼职
        mllNearBy.setOnClickListener(this);
        // 积分点
        tvJifen.setOnClickListener(this);
        // 用户协议
        tvService.setOnClickListener(this);
        // 隐私政策
        tvSecret.setOnClickListener(this);

        // Mirrors the identity split of initView so that only views that were found get listeners.
        if (StringUtil.isEquals(super.getIdentity(), "02")) {
            // 通信录点击事件
            mllMailList.setOnClickListener(this);
        } else {
            // 求职点击事件
            mllJobWanted.setOnClickListener(this);
            // 考勤点击事件:无激活状态下置灰
            if (StringUtil.isBlank(super.getPrcPeriodId()) || StringUtil.isEquals(activePeriodFlg, "0")) {
                // The tab is greyed when the period id is blank or activePeriodFlg is "0".
                setCheckUnselected();
            } else {
                // The tab is explicitly enabled and set to full opacity here, because setBottomBtn
                // may have greyed it using the student record's period id.
                mllCheckWork.setEnabled(true);
                mllCheckWork.setAlpha(1.0f);
                mllCheckWork.setOnClickListener(this);
            }
            // 缓存
            mllMyRepCache.setOnClickListener(this);
        }

    }

    /**
     * 设置红点
     *
     */
    private void setRedPoint() {
        // Reads the launch intent on each call, so a restart shows the count the page was started
        // with.
        Intent intent = getIntent();
        appVersionFlg = super.getAppVersionFlg();
        // 根据flag判断显示几个红点
        if (StringUtil.isEquals(appVersionFlg, "1")) {
            mtvAboutNum.setVisibility(View.VISIBLE);
            mtvAboutNum.setText("New");
        }

        int notificationNum = intent.getIntExtra("notificationNum", -1);
        if (notificationNum > 0) {
            // Counts above 99 use the second badge with "99+"; for example 150 shows "99+" while
            // 42 shows "42" on the first badge. The work badge mirrors the number in both cases.
            if (notificationNum > 99) {
                // 通知红点数显示
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");

                tvWorkNum.setVisibility(View.VISIBLE);
                tvWorkNum.setText("99+");
            } else {
                // 通知
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);

                tvWorkNum.setVisibility(View.VISIBLE);
                tvWorkNum.setText(String.valueOf(notificationNum));
                // 通知红点数显示
                mtvMyNoticeNum.setText(String.valueOf(notificationNum));
            }

        } else {

            // A count of 0, or the -1 default, hides all three notice badges.
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);

            tvWorkNum.setVisibility(View.GONE);

        }

    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this page; it hands off to the base class's home navigation.
        super.backToHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The role name from the identity chooser is applied only when data is present and the
        // result code is 18.
        if (data != null && resultCode == 18) {
            // 返回身份名称
            Bundle bundle = data.getExtras();
            tvIdentity.setText(bundle.getString("roleNm"));
        }

        // On every return the local photo path is read again, and the photo is reloaded if one
        // exists.
        String photoPath = super.getHeadPhotoLocalPath();
        if (!StringUtil.isBlank(photoPath)) {
            ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, photoPath, mcivUserPhoto.getWidth(),
                    mcivUserPhoto.getHeight());
        }
    }
}
