package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:补助学生信息
 *
 * @Class Wt0210Gxw0123StuInfoDto
 */
public class Wt0210Gxw0123StuInfoDto implements Serializable {

	/**
	 * Here name is the student's name, while in Wt0040StuSubSidyDto a field of the same name holds
	 * the account holder's name.
	 */
	private static final long serialVersionUID = 1L;

	/** 补助申请ID **/
	public String subsidyApplyId;
	/**
	 * 姓名
	 */
	public String name;
	/**
	 * 班级
	 */
	public String classNm;
	/**
	 * 专业
	 */
	public String majorNm;
	/**
	 * 学生id
	 */
	public String stuId;
	/**
	 * 学校id
	 */
	public String schId;

	/**
	 * 补助开发区分
	 */
	public String saSettingId;

	/**
	 * 学生所在部门
	 */
	public String deptNm;



	/** 实践实习期间 区分 **/
	public String prcPeriodCtg;

	/** 实践实习期间 ID **/
	public String prcPeriodId;


}
