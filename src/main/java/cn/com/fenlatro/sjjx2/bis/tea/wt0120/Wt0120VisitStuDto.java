/*
 * One student linked to a visit: ID, name, medium avatar path, and the class ID and name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

public class Wt0120VisitStuDto implements Serializable{
	private static final long serialVersionUID = 1L;

	/** 学生ID **/
	public String stuId;

	/** 学生姓名 **/
	public String stuNm;

	/** 头像中图路径 **/
	public String photoPathM;

	/** 班级ID **/
	public String classId;

	/** 班级名 **/
	public String classNm;

}
