/*
 * Flat row for one weekly history entry, shaped like Wt0040MonthlyHistInfoDto. In place of the
 * monthly fields it has prcYear, a teacher execution date and remark, weekNo and workWeek. Field
 * groups follow the section comments, and every value is a String.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040WeeklyHistInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String rptId;

    public String stuNm;

    public String prcYear;

    public String classNm;

    public String cmpNm;

    public String empNm;

    public String teaNm;


    //修訂記録表

    public String createrId;

    public String createDt;

    public String updaterId;

    public String updateDt;

    public String delFlg;

    //周报基本信息表

    public String schId;

    public String stuId;

    public String rptDate;

    public String cmpId;

    public String empId;

    public String teaId;

    public String rptContent;

    public String empConfirmFlg;

    public String empConfirmDt;

    public String empJudgeStarCnt;

    public String empRemark;

    public String teaConfirmFlg;

    public String teaConfirmDt;

    public String teaJudgeStarCnt;

    /**
     * teaExecDt and teaExecRemark are stored apart from the teacher confirm fields, and the class
     * does not require the two groups to agree.
     */
    public String teaExecDt;

    public String teaRemark;

    public String teaExecRemark;

    //每周计划表

    public String weekNo;

    public String execDiff;

    public String workWeek;

    public String seqNo;
}
