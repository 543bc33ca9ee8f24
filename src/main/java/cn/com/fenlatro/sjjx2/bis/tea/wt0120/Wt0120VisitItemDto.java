package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

/**
 * 事务名称:实践实习访问
 * @Class Name Wt0120VisitItemDto
 */
public class Wt0120VisitItemDto implements Serializable{
	/**
	 * Flat list row in which teacher fields sit beside visit fields rather than in a nested
	 * object. prcStuCnt is a primitive int, so a missing count reads as 0.
	 */
	private static final long serialVersionUID = 1L;

	/** 实践期间分类 **/
	public String prcPeriodCtg;

	/** 开始日期 **/
	public String termBeginDate;

	/** 终了日期 **/
	public String termEndDate;

	/** 访问Id **/
	public String visitId;

	/** 部门名称 **/
	public String deptNm;

	/** 部门ID **/
	public String deptId;

	/** 实践学生数 **/
	public int prcStuCnt;

	/** 签到经纬度 **/
	public String visitAddr;

	/** 签到地点 **/
	public String visitPos;

	/** 企业Id **/
	public String cmpId;

	/** 企业名称 **/
	public String cmpNm;

	/** 签到时间 **/
	public String visitDate;

	/** 访问对象 **/
	public String respo;

	/** 访问对象电话 **/
	public String respoMobileNo;

	/** 老师性别 **/
	public String gender;

	/** 老师头像 **/
	public String photoPathM;

	/** 老师ID **/
	public String teaId;

	/** 老师姓名 **/
	public String teaNm;

	/** 签到照片区分 **/
	public String attachFileFlg;

}
