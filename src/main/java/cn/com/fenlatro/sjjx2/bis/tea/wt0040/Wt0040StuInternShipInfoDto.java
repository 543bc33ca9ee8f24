/*
 * Flat detail view of one student's internship. It covers the student, department and class, the
 * station and company contacts, the teachers, the school, and planned versus actual start and end
 * dates, with two status codes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040StuInternShipInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;

    public String deptNm;

    public String classNm;

    public String majorNm;

    public String mobileNo;

    public String prcStation;

    public String cmpNm;

    public String cmpDept;

    public String empNm;

    public String empMobile;

    public String cmpCoachTeaNm;

    public String teaNm;

    public String teaMobileNo;

    public String schNm;

    public String schePrcStartDate;

    public String schePrcEndDate;

    /**
     * The scheduled and actual date pairs are independent Strings. Nothing in the class checks
     * that a start comes before its end or that the actual dates are present.
     */
    public String actualPrcStartDate;

    public String actualPrcEndDate;

    /*
    * 1.登録待ち
    * 2.承認待ち
    * 3.実習中
    * 4.実習待ち
    * 5.実習終了 実習清算one
    * 6.実習終了 実習清算two
    * 7.实习异常终了
    * */
    public String prcStatusCtg;

    /**
     * prcStopReason is a separate String, and the class ties it to no value of the status code
     * lists around it.
     */
    public String prcStopReason;

    /*
    * 1.登録待ち
    * 2.审核中        【审核】
    * 拒绝           【被退回】
    * 3.实习中        【实习中】
    * 4.实习待ち       【等待实习】
    * 5.实习结束中     【下载文档】
    * */
    public String processStatus;
}
