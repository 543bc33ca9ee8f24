/*
 * Holds one practice period: its ID, its category code, and its begin and end dates kept as
 * strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

/**
 * 就业实践实习期间 DTO
 * 
 */
public class ExtPrcPeriodDto implements Serializable {
	private static final long serialVersionUID = 1L;
	// 期间id
	public String prcPeriodId;
	// 实践期间分类
	public String prcPeriodCtg;
	// 起始日期
	public String termBeginDate;
	// 终了日期
	public String termEndDate;
}
