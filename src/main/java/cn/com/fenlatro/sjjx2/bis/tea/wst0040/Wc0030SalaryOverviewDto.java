/*
 * Serializable holder for one student's salary amount, month and practice period, all kept as
 * strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;

public class Wc0030SalaryOverviewDto implements Serializable {
    public String stuId;
    public String stuNm;
    public String salary;
    public String salaryMonth;
    public String prcPeriodId;
}
