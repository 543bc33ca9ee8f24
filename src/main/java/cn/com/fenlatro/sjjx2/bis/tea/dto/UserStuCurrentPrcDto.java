/*
 * Serializable current period for a student: period id and category, school year, term, and term
 * begin and end dates as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserStuCurrentPrcDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String prcPeriodId;

    public String schYearId;

    public String termId;

    public String prcPeriodCtg;

    public String termBeginDate;

    public String termEndDate;
}
