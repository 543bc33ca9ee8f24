/*
 * Base of the screens shown after login. Each getter reads one string from the userinfo
 * preferences file and returns null when it is absent. The teacher and student records are stored
 * there as JSON under their class simple names. The class also supplies the behaviour BaseActivity
 * leaves abstract: clearing user data, the extra request header for the ezy school, and returning
 * to the login screen. On top of that it provides push tags and a shared new-password check.
 */
package cn.com.fenlatro.sjjx2.bis.tea.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.constants.SchConst;
import cn.com.fenlatro.sjjx2.bis.tea.constants.WsConst;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.tea.dto.UserTeaDto;
import cn.com.fenlatro.sjjx2.bis.tea.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.tea.ws.WSHelper;
import cn.jpush.android.api.JPushInterface;

/**
 * 登录后画面的基类：保存的用户、学校、实习期信息
 */
public abstract class SchBaseActivity extends BaseActivity {

    /** 退出登录时清除的用户数据 */
    private static final String[] USER_KEYS = {"XQ_TOKEN", "XQ_TIMESTAMP", "XQ_HEAD_PHOTO", "XQ_LOCAL_HEAD_PHOTO",
            SchConst.ROLEID, SchConst.AMAP_YUNTU_REC_ID, "prcPeriodId", "prcPeriodCtg", "prcWeeks", "signInRate",
            "appVersionFlg", "deptId", "termBeginDate", "termEndDate",
            UserTeaDto.class.getSimpleName(), UserStuDto.class.getSimpleName()};

    private String getSaved(String key) {
        return getSharedPreferences(this).getString(key, null);
    }

    public UserTeaDto getTeaDto() {
        // The key is the class's simple name, so renaming UserTeaDto would leave earlier saved
        // data unread.
        return WSHelper.getResData(getSaved(UserTeaDto.class.getSimpleName()), UserTeaDto.class);
    }

    /** 没有保存的学生信息（教师登录）时为空的 UserStuDto */
    public UserStuDto getStuDto() {
        UserStuDto stuDto = WSHelper.getResData(getSaved(UserStuDto.class.getSimpleName()), UserStuDto.class);
        // Never returns null, so callers can read its fields without a check.
        return stuDto == null ? new UserStuDto() : stuDto;
    }

    /** 更新保存的教师信息 */
    public void setTeaDtoInfoUpdate(UserTeaDto teaDto) {
        // Overwrites the JSON that getTeaDto parses. commit writes it before returning.
        getSharedPreferences(this).edit().putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto))
                .commit();
    }

    public String getRoleId() {
        return getSaved(SchConst.ROLEID);
    }

    public String getSchId() {
        return getSaved(SchConst.SCH_ID);
    }

    public String getInSchId() {
        return getSaved(SchConst.IN_SCH_ID);
    }

    public String getIdentity() {
        return getSaved(SchConst.IDENTITY);
    }

    public String getPrcPeriodId() {
        return getSaved("prcPeriodId");
    }

    public String getPrcPeriodCtg() {
        return getSaved("prcPeriodCtg");
    }

    public String getDeptId() {
        return getSaved("deptId");
    }

    public String getSignInRate() {
        return getSaved("signInRate");
    }

    /**
     * 新密码与确认密码均不为空且一致时返回 true，否则提示原因并返回 false（AC0011、AC0022）
     */
    protected boolean checkNewPassword(String newPwd, String newPwdAgain) {
        // The blank check comes first. ('', '') reports 新密码不能为空, ('a1', 'a2') reports 两次输入的密码不一致,
        // and ('a1', 'a1') returns true.
        if (StringUtil.isBlank(newPwd) || StringUtil.isBlank(newPwdAgain)) {
            showInfoMsg("新密码不能为空");
            return false;
        }
        if (!StringUtil.isEquals(newPwd, newPwdAgain)) {
            showInfoMsg("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public String getAppVersionFlg() {
        return getSaved("appVersionFlg");
    }

    public String getTermBeginDate() {
        return getSaved("termBeginDate");
    }

    public String getTermEndDate() {
        return getSaved("termEndDate");
    }

    public String getSchYearId() {
        // Both this value and the term ID come from the stored teacher record, not from separate
        // keys.
        return getTeaDto().schYear;
    }

    public String getTermId() {
        return getTeaDto().termId;
    }

    public String getHeadPhotoPath() {
        return getSaved("XQ_HEAD_PHOTO");
    }

    public String getHeadPhotoLocalPath() {
        return getSaved("XQ_LOCAL_HEAD_PHOTO");
    }

    /** 清除高德云图记录ID */
    public void setYuntuRecDel() {
        getSharedPreferences(this).edit().remove(SchConst.AMAP_YUNTU_REC_ID).commit();
    }

    /** 清除登录用户的数据 */
    @Override
    public void clearUserData() {
        SharedPreferences.Editor editor = getSharedPreferences(this).edit();
        // Only the keys in USER_KEYS are removed, and other saved values survive. A single commit
        // then applies all the removals together.
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    /** 向推送服务登记标签 */
    public void setJPush(List<String> tags) {
        // The tags are copied into a set, so duplicates collapse. 0 is the sequence number passed
        // to the push SDK.
        JPushInterface.setTags(getApplicationContext(), 0, new HashSet<>(tags));
    }

    /** 资源服务器（ezy）要求Basic认证 */
    @Override
    public void setRequestHeader(HttpURLConnection conn) {
        // Only a school whose saved ID equals WsConst.EZY gets the Authorization header. trim
        // drops surrounding whitespace from the value.
        if (StringUtil.isEquals(getSchId(), WsConst.EZY)) {
            conn.setRequestProperty("Authorization", "Basic " + ezyHeader.trim());
        }
    }

    @Override
    public void redirectLogin() {
        Intent intent = new Intent(this, AC0010.class);
        // CLEAR_TOP finishes any screens above an existing login screen in the stack, and finish
        // closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** 回到手机桌面 */
    public void backToHome() {
        // Only moves the app to the background. This screen is not finished.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
