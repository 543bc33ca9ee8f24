/*
 * One file attached to a visit: its stored path, file name and thumbnail address.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

public class Wt0120VisitFileDto implements Serializable{
	private static final long serialVersionUID = 1L;

	/** 文件路径 **/
	public String visitFilePath;

	/** 文件名 **/
	public String fileName;

	//缩略图访问地址
	public String thumbImgPath;

}
