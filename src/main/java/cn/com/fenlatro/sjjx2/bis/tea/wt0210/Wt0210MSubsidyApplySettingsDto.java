package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;

/**
 * 事务名称:补助种类标准设定
 *
 * @Class Wt0210MSubsidyApplySettingsDto
 */

public class Wt0210MSubsidyApplySettingsDto implements Serializable {
	/**
	 * The apply and re-apply windows are separate String pairs, and nothing here checks that a
	 * start comes before its end. saStandardAmount is also a String and is paired with
	 * saStandardTimeUnit.
	 */
	private static final long serialVersionUID = 1L;

	/** 补助设定ID **/
	public String saSettingId;
	/** 补助设定名称 **/
	public String saSettingNm;
	/** 补助申请开始日期 **/
	public String saStartDt;
	/** 补助申请结束日期 **/
	public String saEndDt;
	/** 补助重新申请开始日期 **/
	public String saReSubStartDt;
	/** 补助重新申请结束日期 **/
	public String saReSubEndDt;
	/** 补助标准金额 **/
	public String saStandardAmount;
	/** 补助标准时间单位分类 **/
	public String saStandardTimeUnit;
	/** 学校ID **/
	public String schId;
	/** 标准files区分 **/
	public String standardFlg;
	/** 补助年度 **/
	public String saSettingYear;
	/** 补助表文件路径 **/
	public String saStandardFilePath;
	/** 补助表文件名称 **/
	public String saStandardFileNm;
	/** 数据有无删除区分 **/
	public String delFlg;
	/** 登陆者ID **/
	public String createrId;
	/** 登陆日时 **/
	public String createDt;
	/** 更新者ID **/
	public String updaterId;
	/** 更新时间 **/
	public String updateDt;

}
