package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:补助申请明细
 * @Dto Wt0210Gxw0123SubsidyApplyDetailDto
 */
public class Wt0210Gxw0123SubsidyApplyDetailDto implements Serializable{
	/**
	 * Money, day counts and month counts are Strings, so parse them before doing arithmetic.
	 * Nothing in this class keeps actualMoney consistent with shouldMoney and buckleMoney.
	 * internshipsActuallMonths has the same spelling in Wt0040StuSubSidyDto, so rename both
	 * together.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 补助申请ID **/
	public String subsidyApplyId;
	/** 学生ID **/
	public String stuId;
	/** 银行卡号 **/
	public String bkCdNo;
	/** 学生身份证 **/
	public String bkCdidCd;
	/** 老师确认区分 **/
	public String checkTeaConfirmCtg;
	/** 老师驳回信息 **/
	public String checkTeaRejectInfo;
	/** 导员确认区分 **/
	public String approveTeaConfirmCtg;
	/** 导员驳回信息 **/
	public String approveTeaRejectInfo;
	/** 离校、考试天数 **/
	public String leaveAbsenceDays;
	/** 迟到、早退次数 **/
	public String lateLeaveEarlyCnt;
	/** 补助开始日期 **/
	public String subsidyStartDt;
	/** 补助结束日期 **/
	public String subsidyEndDt;
	/** 岗前沟通事由 **/
	public String prcContent;
	/** 岗前沟通实习总天数 **/
	public String internshipsTotalDays;
	/** 岗前沟通实际天数 **/
	public String internshipsActualDays;
	/** 岗前沟通实习总月 **/
	public String internshipsTotalMonths;
	/** 岗前沟通实际月 **/
	public String internshipsActuallMonths;
	/** 学期-应发生活补助 **/
	public String shouldMoney;
	/** 学期-扣减归该系生活补助 **/
	public String buckleMoney;
	/** 学期-实发生活补助 **/
	public String actualMoney;
	/** 导员端确认区分 **/
	public String checkPrcPeriodCtg;
	/** 班主任端确认区分 **/
	public String seeCheckTeaConfirmCtg;
	/** 实践期间 **/
	public String prcPeriodId;
	/** 实践开始期间 **/
	public String termBeginDate;
	/** 实践结束期间 **/
	public String termEndDate;
	/** 补助名称 **/
	public String subNm;

}
