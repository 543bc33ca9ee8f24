/*
 * Function IDs held as strings, so "03" keeps its leading zero.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

public interface SchAppFunctionId {
	/* 资源管理 */
	public static final String RES = "03";
	/* 课程管理 */
	public static final String COURSE = "04";
}
