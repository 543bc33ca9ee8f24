package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

/**
 * 事务名称:实践实习企业
 * @Class Name Wt0120ExtPrcStuDto
 */
public class Wt0120ExtPrcStuDto implements Serializable{
	/**
	 * The company name is in empNm, not cmpNm as in the other DTOs. practiceFlg is a String flag.
	 */
	private static final long serialVersionUID = 1L;

	/** 学生ID **/
	public String stuId;

	/** 学生姓名 **/
	public String stuNm;

	/** 头像中图路径 **/
	public String photoPathM;

	/** 企业ID **/
	public String cmpId;

	/** 企业名称 **/
	public String empNm;

	/** 班级ID **/
	public String classId;

	/** 班级名称 **/
	public String classNm;

	/** 性别 **/
	public String gender;

	/** 是否已设置实践 **/
	public String practiceFlg;

}
