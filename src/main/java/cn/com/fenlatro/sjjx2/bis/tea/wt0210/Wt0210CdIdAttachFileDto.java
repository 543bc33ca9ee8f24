package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:身份卡附件
 * 
 * @Class Wt0210CdIdAttachFileDto
 */
public class Wt0210CdIdAttachFileDto implements Serializable {

	/**
	 * Tied to an application by subsidyApplyId, like the bank card attachment; attachFileCtg tells
	 * the kinds of file apart.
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
