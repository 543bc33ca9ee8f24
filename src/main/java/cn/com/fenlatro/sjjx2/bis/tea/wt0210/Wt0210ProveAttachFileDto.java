package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:学生明细申请证明 附件
 * 
 * @Class Wt0210ProveAttachFileDto
 */
public class Wt0210ProveAttachFileDto implements Serializable {

	/**
	 * The same attachment layout as the bank card and ID card DTOs; subsidyApplyId ties each one
	 * to a single application.
	 */
	private static final long serialVersionUID = 1L;

	/** 补助申请ID **/
	public String subsidyApplyId;
	/** 附件文件种类 **/
	public String attachFileCtg;
	/** 附件文件名 **/
	public String attachFileNm;
	/** 附件文件类型 **/
	public String fileType;
	/** 添付文件路径 **/
	public String filePath;
	/** 数据有无删除区分 **/
	public String delFlg;
	/** 登陆者ID **/
	public String createrId;
	/** 创建时间 **/
	public String createDt;
	/** 更新者ID **/
	public String updaterId;
	/** 更新时间 **/
	public String updateDt;

}
