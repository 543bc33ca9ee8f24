package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;

/**
 * 批量设置学生状态画面——学生Dto
 *
 */
public class Wt0050StuDto implements Serializable {

    /**
     * Keep fixed for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;
    /**专业ＩＤ*/
    public String majorId;
    /**院系ＩＤ*/
    public String deptId;
    /**班级ＩＤ*/
    public String classId;
    /**student id 学生id*/
    public String stuId;
    /**school id 学校id*/
    public String schId;
    /**student name 学生姓名*/
    public String stuNm;
    /**student gender 学生性别*/
    public String gender;
    /**专业*/
    public String majorNm;
    /**所在班级*/
    public String classNm;
    /**所在院系*/
    public String deptNm;
    /**学生头像*/
    public String photoPathM;
    /**选择或取消选择学生。*/
    public boolean isCheck;
    /**微信号*/
    public String wechatId;
    /**QQ号*/
    public String qqId;
    /**手机号*/
    public String mobileNo;
    /**时区ID*/
    public String prcPeriodId;
    /**时区区分*/
    public String prcPeriodCtg;

    /**
     * With setCheck this forms the bean property "check", not "isCheck". It reads the same public
     * field, which callers may also set directly.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
