/*
 * One student row for a teacher's list. It holds name, gender, three photo paths, school, class
 * and mobile number, plus the prcPeriodId with several flags and categories attached to it. Every
 * field is a public String that the class never sets itself.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040StuDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学生姓名 */
    public String stuNm;

    /** 性别 */
    public String gender;

    /** 学生头像 */
    public String photoPath;

    /** 学生头像S */
    public String photoPathS;

    /** 学生头像M */
    public String photoPathM;

    /** 学生学号 */
    public String stuId;

    /** 学校ID */
    public String schId;

    /** 班级名称 */
    public String classNm;

    /** 手机号 */
    public String mobileNo;

    /** 实习进度预定ID */
    public String prcPeriodId;

    /** 未提交日报标志 */
    public String noWriteDailyRptFlg;

    /** 使用許可区分 */
    public String prcPeriodCtg;

    /** 接受许可Flg */
    public String leaAdoptFlg;

    /** 离校区分 */
    public String stuLeaveCtgNm;

    /** 工号 */
    public String wfNo;

}
