package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * The two true/false fields are Strings holding "true" or "false" per their comments, so compare
 * them as text; null means unset.
 */
public class Wt0040RptInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 周报ID */
    public String rptId;

    public String rptDay;

    public String workWeek;

    /**
     * startDt and endDt are Strings; nothing here checks that the start precedes the end.
     */
    public String startDt;

    public String endDt;

    /** 实习进度预定ID */
    public String prcPeriodId;

    /** 学生姓名 */
    public String name;

    /** 性别 */
    public String gender;

    /** 学生头像M */
    public String photoPathM;

    /** 学生学号 */
    public String stuId;

    /** 班级名称 */
    public String classNm;

    /** 所在单位名称 */
    public String cmpNm;

    /** 周报附件名 */
    public String rptFileNm;

    /** 实习生确认评语 */
    public String empRemark;

    /** 实习生评分Flg */
    public String empJudgeStarCnt;

    /** 是否完成老师布置的学习任务 true or false*/
    public String finishLearnTasksFlg;

    /** 本周我的表现是否优秀 true or false*/
    public String excellentWeekly;

    /** '负责老师确认评语 */
    public String teaRemark;

    /** '负责老师评分Flg */
    public String teaJudgeStarCnt;

    /** 周报批准评语 */
    public String comment;

    /** 周报是否确认 */
    public String teaConfirmFlg;

    public String createDt;

}
