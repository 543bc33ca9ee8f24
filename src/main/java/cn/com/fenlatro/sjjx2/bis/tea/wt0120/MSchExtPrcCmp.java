package cn.com.fenlatro.sjjx2.bis.tea.wt0120;

import java.io.Serializable;

/**
 * 学校实践实习企业DTO
 * 
 */
public class MSchExtPrcCmp implements Serializable {
	private static final long serialVersionUID = 1L;
	// 实践实习企业ID
	public String cmpId;
	// 学校ID
	public String schId;
	// 企业名称
	public String cmpNm;
	// 组织机构代码
	public String orgCd;
	// 所在省
	public String provinceId;
	/**
	 * Province name held beside provinceId; nothing in this class keeps the two consistent.
	 */
	public String province;
	// 所在城市
	public String cityId;
	/**
	 * City name held beside cityId; nothing in this class checks that it matches the id.
	 */
	public String city;
	// 企业地址
	public String cmpAddr;
	// 企业区分 企业性质(高职)
	public String cmpKindCtg;
	// 企业规模
	public String cmpScaleCtg;
	// 行业类型
	public String industryCtg;
	// 合作状态
	public String coopFlg;
	// 企业联系人
	public String contactNm;
	// 企业联系人电话
	public String contactMobile;
	// 企业联系电话
	public String cmpTel;
	// 传真
	public String cmpFax;
	// 邮箱
	public String cmpEmail;
	// 黑名单FLG
	public String blockFlg;
	// 备注
	public String remarks;
	// 删除区分
	public String delFlg;
	// 登录日时
	public String createDt;
	// 登录者ID
	public String createrId;
	// 更新者ID
	public String updaterId;
	// 更新时间
	public String updateDt;

}
