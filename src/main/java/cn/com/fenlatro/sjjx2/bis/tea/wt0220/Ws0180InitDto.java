/*
 * Serializable bundle that pairs a nested employment record with option lists: provinces, trade
 * classes and several MSchCode lists, plus year and flag Strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.tea.wt0120.Wt0120ProvinceListDto;

import java.io.Serializable;
import java.util.List;

public class Ws0180InitDto implements Serializable {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	public String finishYear;

	public String employYear;

	public List<MSchCode> codeList;

	/**
	 * This field is typed as Ws0180Dto, so it carries that record's full field set, including the
	 * file list.
	 */
	public Ws0180Dto ws0060Dto;

	public List<Wt0120ProvinceListDto> provinceList;

	public List<MWorkTradeCls1> mWorkTradeCls1List;

	public List<MSchCode> industryCtgList;
	
	public List<MSchCode> mCodeCtgList;
	
	public List<MSchCode> mCodeSalaryList;

	public List<MSchCode> employSituationList;

	public List<MSchCode> cmpKindCtgList;

	public List<MSchCode> cmpScaleCtgList;
	/**
	 * 就业跟踪推荐列表状态.
	 */
	public String graduTrackFlg;

}
