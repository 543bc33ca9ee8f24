/*
 * Describes one of a student's practice periods. It holds the period's ID, category, and planned
 * start and end dates. It also holds the communication files recorded for it, a flag for whether
 * communication exists, and a teacher name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称:学生实习期间信息
 *
 * @Class Wt0210StuPeriodInfoDto
 */
public class Wt0210StuPeriodInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 就业实践实习期间id **/
	public String prcPeriodId;
	/** 就业实践实习期间分类 **/
	public String prcPeriodCtg;
	/** 就业实践实习计划起始日期 **/
	public String schePrcStartDate;
	/** 就业实践实习计划结束日期 **/
	public String schePrcEndDate;
	/**
	 * 文件列表
	 */
	public List<Wt0210ConFileDto> conFileList;
	/**
	 * 是否有沟通记录，1：有
	 */
	public String hasConFlg;
	/**
	 * 教师
	 */
	public String schTeaNm;

}
