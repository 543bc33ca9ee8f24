/*
 * One request row per student and prcPeriodId. It joins student, company and employee details with
 * an apply date and three separate approval flags. The chgApplyDt and chgReason pair and the
 * traBaseId and traBaseNm pair sit beside them as further plain Strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ReqInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 实习进度预定ID */
    public String prcPeriodId;

    /** 学生学号 */
    public String stuId;

    /** 学生姓名 */
    public String stuNm;

    /** 学生所属院系 */
    public String deptNm;

    /** 学生所在班级 */
    public String classNm;

    /** 专业名称 */
    public String majorNm;

    /** 企业id */
    public String cmpId;

    /** 公司名称 */
    public String cmpNm;

    /** 企业员工姓名 */
    public String empNm;

    public String empMobile;

    public String applyDt;

    public String adoptFlg;

    public String jwcAdoptFlg;

    public String ejxyAdoptFlg;

    public String chgApplyDt;

    public String chgReason;

    public String traBaseId;

    public String traBaseNm;

}
