/*
 * Groups a subsidy application's parts in one serializable object. These are the student's
 * practice periods, the application detail and student info, three attachment records (proof, bank
 * card copy, ID card copy) and the subsidy setting.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0210;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称: 补助办理老师端各种信息聚合Dto
 * 
 * @Class Wt0210SubDetailDto
 */
public class Wt0210SubDetailDto implements Serializable{

	/**
	 * Every member is a separate object reference with no initializer, so each stays null until
	 * assigned.
	 */
	private static final long serialVersionUID = 1L;
	/** 补助办理老师端 学生实习期间信息聚合 **/
	public List<Wt0210StuPeriodInfoDto> stuPeriodInfoList;

	/** 岗前配合补助办理老师端 学生明细申请聚合 **/
	public Wt0210Gxw0123SubsidyApplyDetailDto gxw0123SubsidyApplyDetailDto;

	/** 岗前配合补助办理老师端 学生补助信息聚合 **/
	public Wt0210Gxw0123StuInfoDto gxw0123StuInfoDto;

	/** 提交申请证明附件 **/
	public Wt0210ProveAttachFileDto proveAttachFile;

	/** 提交申请银行卡复印件附件 **/
	public Wt0210BkCdAttachFileDto bkCdAttachFile;

	/** 提交申请身份卡复印件附件 **/
	public Wt0210CdIdAttachFileDto cdIdAttachFile;

	/** 提交申请补助设定聚合 **/
	public Wt0210MSubsidyApplySettingsDto mSubsidyApplySettings;
}
