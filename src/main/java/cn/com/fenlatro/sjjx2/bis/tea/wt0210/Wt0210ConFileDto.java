package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:沟通信息
 * 
 * @Class Wt0210ConFileDto
 */

public class Wt0210ConFileDto implements Serializable {
	private static final long serialVersionUID = 1L;

	// 沟通id
	public String conId;

	// 沟通文件类型
	public String conFileType;

	// 沟通文件存放路径
	public String conFilePath;

	// 沟通文件名
	public String conFileNm;

	// 数据有无删除区分
	public String delFlg;

	// 登陆者ID
	public String createrId;

	// 登陆日时
	public String createDt;

	// 更新者ID
	public String updaterId;

	// 更新时间
	public String updateDt;

	// 实践期间ID
	public String prcPeriodId;

	// 学校ID
	public String schId;

	// 学生ID
	public String stuId;

	/**
	 * fileSeqNo is a String. If it is sorted as text, "10" comes before "9".
	 */
	public String fileSeqNo;
}
