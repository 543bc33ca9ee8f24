package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:低收入学生补助办理画面
 * 
 * @Class Wt0040StuSubSidyDto
 */
public class Wt0040StuSubSidyDto implements Serializable {

	/**
	 * Amounts, day counts, month counts and dates here are all Strings, so parse them before
	 * comparing or doing arithmetic.
	 */
	private static final long serialVersionUID = 1L;

	/** 补助申请ID **/
	public String subsidyApplyId;
	/** 实习期间区分 **/
	public String prcPeriodCtg;
	/**
	 * Category code; prcCtgNm holds its display name.
	 */
	public String prcCtg;
	public String prcCtgNm;
	public String listPrcPeriodCtg;
	/** 补助类别 **/
	public String saSettingId;

	/** 银行名称 **/
	public String accOpBank;
	/** 开户人姓名 **/
	public String name;

	/** 银行卡号 **/
	public String bkCdNo;
	/** 身份证号码 **/
	public String bkCdidCd;
	/** 老师确认区分 **/
	public String checkTeaConfirmCtg;
	/** 老师确认日时 **/
	public String checkTeaConfirmDt;
	/** 老师驳回原因 **/
	public String checkTeaRejectInfo;
	/** 班级名称 **/
	public String classNm;
	/** 专业名称 **/
	public String majorNm;
	/** 公司名称 **/
	public String cmpNm;
	/** 导员确认区分 **/
	public String approveTeaConfirmCtg;
	/** 导员驳回原因 **/
	public String approveTeaRejectInfo;
	/** 离校考试天数 **/
	public String leaveAbsenceDays;
	/** 迟到早退次数 **/
	public String lateLeaveEarlyCnt;

	/** 实践期间ID **/
	public String prcPeriodId;
	/** 日付 **/
	public String createDt;
	/** 金额 **/
	public String subsidyAmount;
	/** 学生 **/
	public String stuId;
	/** 部门名称 **/
	public String deptNm;
	/** 老师ID **/
	public String checkTeaId;
	/** 实习结束日付 **/
	public String subsidyEndDt;
	/** 实习开始日付 **/
	public String subsidyStartDt;
	/** 实习总天数 **/
	public String internshipsTotalDays;
	/** 实习总月数 **/
	public String internshipsTotalMonths;
	/** 实习实际天数 **/
	public String internshipsActualDays;
	/** 实习实际月数 **/
	public String internshipsActuallMonths;
	/** 学生ID或姓名 **/
	public String stuIdOrNm;

	public String prcStation;
	/**
	 * Wt0210Gxw0123SubsidyApplyDetailDto carries a field with the same name, subNm.
	 */
	public String subNm;
	/** 老师ID **/
	public String approveTeaId;

	/** 事由-(岗前沟通 ) **/
	public String prcContent;
	/** 学校ID **/
	public String schId;
}
