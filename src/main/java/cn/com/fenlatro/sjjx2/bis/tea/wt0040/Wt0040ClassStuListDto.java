/*
 * Describes one file for a student, with two category codes, an id, and the file's name, path,
 * type and creation date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ClassStuListDto implements Serializable {

	public String prcCtg;

	public String conCtg;

	public String conId;

	public String stuId;

	public String conFileNm;

	public String conFilePath;

	public String conFileType;

	public String createDt;
}
