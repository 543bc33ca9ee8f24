package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;
import java.util.List;

/**
 * 事务名称:实践实习访问Dto
 * @Class Name Wt0120VisitDto
 */
public class Wt0120VisitDto implements Serializable{
	/**
	 * prcStuCnt is a primitive int that defaults to 0, so an unset count looks the same as zero.
	 * Both lists start null. Going by the field comments, visitAddr holds coordinates and visitPos
	 * the place.
	 */
	private static final long serialVersionUID = 1L;

	/** 实践期间ID **/
	public String prcPeriodId;

	/** 实践期间分类 **/
	public String prcPeriodCtg;

	/** 开始日期 **/
	public String termBeginDate;

	/** 终了日期 **/
	public String termEndDate;

	/** 实践企业ID **/
	public String cmpId;

	/** 实践企业机构代码 **/
	public String orgCd;

	/** 实践企业名称 **/
	public String cmpNm;

	/** 省份名称 **/
	public String provinceNm;

	/** 城市名称 **/
	public String cityNm;

	/** 企业地址 **/
	public String address;

	/** 访问日期 **/
	public String visitDate;

	/** 访问地点 **/
	public String visitPos;

	/** 访问对象 **/
	public String respo;

	/** 访问对象手机号 **/
	public String respoMobileNo;

	/** 访问目的 **/
	public String visitContent;

	/** 老师ID **/
	public String teaId;

	/** 部门ID **/
	public String deptId;

	/** 部门名称 **/
	public String deptNm;

	/** 实践学生数 **/
	public int prcStuCnt;

	/** 开始签到经纬度 **/
	public String visitAddr;

	/** 签到附件区分 **/
	public String attachFileFlg;

	/** 客户端区分 **/
	public String clientCtg;

	/** 签到图片类别 **/
	public String attachFileType;

	/** 签到图片 **/
	public List<Wt0120VisitFileDto> visitFileDtoList;

	/** 关联学生 **/
	public List<Wt0120ExtPrcStuDto> stuDtoList;

}
