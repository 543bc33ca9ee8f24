/*
 * Serializable period record listed in a student profile: school, year, and term with begin and
 * end dates, department, plan and category, report submit flags and limit counts, and audit fields
 * for the deletion flag, creator, updater and timestamps.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserStuExtPrcPeriodListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String prcPeriodId;

    public String schId;

    public String schYearId;

    public String termId;

    public String termNm;

    public String termBeginDate;

    public String termEndDate;

    public String deptId;

    public String prcCtg;

    public String planId;

    /**
     * The only primitive int here, so it defaults to 0 when unset, while the report limit counts
     * below are strings.
     */
    public int radiusOfSignIn;

    public String typeAssessFlg;

    public String weeklyRptSubmitFlg;

    public String dailyRptSubmitFlg;

    public String weeklyRptLimitTimes;

    public String monthlyRptLimitTimes;

    public String dailyRptLimitTimes;

    public String majorGrpId;

    public String prcPeriodCtg;

    public String schYearNm;

    public String delFlg;

    public String createrId;

    public String updaterId;

    public String createDt;

    public String updateDt;
}
