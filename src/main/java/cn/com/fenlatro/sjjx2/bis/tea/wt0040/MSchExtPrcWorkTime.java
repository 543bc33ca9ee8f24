/*
 * Defines a check-out start and end time for a school and practice period, identified by a daily
 * check sequence number, with audit and delete-flag fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学校外实习的学生签到，一个月多条</p>
 */
public class MSchExtPrcWorkTime implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String schId;

	public String prcPeriodId;

	public Integer dailyChkSeqNo;

	public String checkoutStartTime;

	public String checkoutEndTime;

	public String createrId;

	public String createDt;

	public String updaterId;

	public String updateDt;

	public String delFlg;

}
