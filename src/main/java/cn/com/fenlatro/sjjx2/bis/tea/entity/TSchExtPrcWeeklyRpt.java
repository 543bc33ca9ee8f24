package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;
import java.util.List;

/**
 * TSchExtPrcWeeklyRpt.
 */
public class TSchExtPrcWeeklyRpt implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 任务编号.
     */
    public String rptId;
    /**
     * 系统标识名.
     */
    public String schId;
    /**
     * 学生编号.
     */
    public String stuId;
    /**
     * 教师编号.
     */
    public String teaId;
    /**
     * 指导老师姓名.
     */
    public String teaNm;
    /**
     * 学生姓名.
     */
    public String stuNm;
    /**
     * 实习周时间.
     */
    public Integer prcWeek;
    /**
     * 任务内容.
     */
    public String rptContent;
    /**
     * 实习单位评价.
     */
    public String empRemark;
    /**
     * 指导老师评价.
     */
    public String teaRemark;
    /**
     * 指导老师是否确认.
     */
    public String teaConfirmFlg;
    /**
     * 指导老师确认时间.
     */
    public String teaConfirmDt;
    /**
     * 实习单位评价确认.
     */
    public String empConfirmFlg;
    /**
     * 实习单位评价时间.
     */
    public String empConfirmDt;
    /**
     * 实习单位评价星级.
     */
    public Integer empJudgeStarCnt;
    /**
     * 老师评价星级.
     */
    public Integer teaJudgeStarCnt;
    /**
     * 有效标志.
     */
    public String delFlg;
    /**
     * 实习单位名称.
     */
    public String cmpNm;
    /**
     * 实习单位Id.
     */
    public String cmpId;
    /**
     * 是否完成了任务.
     */
    public String finishLearnTasksFlg;
    /**
     * 实习单位指导人.
     */
    public String empId;
    /**
     * 建立者ID.
     */
    public String createrId;
    /**
     * 建立时间.
     */
    public String createDt;
    /**
     * 更新者ID.
     */
    public String updaterId;
    /**
     * 更新时间.
     */
    public String updateDt;
    /**
     * 实习期开始时间.
     */
    public String beginDate;
    /**
     * 实习期结束时间.
     */
    public String endDate;
    /**
     * 实习单位监督人.
     */
    public String empNm;
    /**
     * 周记问题答疑.
     */
    public List<Ws0040WeekTaskDto> questionAndReply;
    /**
     * 实习期.
     */
    public String prcPeriod;
    /**
     * 实习期(年).
     */
    public String prcYear;

    /** 优秀周记 0:不选中，1：选中.*/
    public String excellentWeekly;

}
