/*
 * Carries one plan record for a term and a department, with its review state, creator and remarks,
 * plus two child lists that the class creates itself. Wt0040PlanPageDto pages lists of these
 * records.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Wt0040ExtPrcPlanConfirmDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String majorGrpId;
    public String majorGrpNm;
    public String schYearId;
    public String schYearNm;
    public String termId;
    public String termNm;

    public String planId;
    //状态
    public String adoptFlg;
    //拒绝原因
    public String disadoptReason;
    //提交时间
    public String createDt;

    public String deptId;
    public String deptNm;

    //创建者id
    public String createrId;
    //创建者名称
    public String createrNm;
    //审核日期
    public String adoptDt;

    public String remarks;

    /**
     * Both lists start as empty ArrayLists, so a new instance can be appended to without a null
     * check. Only assigning null to a list removes that guarantee.
     */
    public List<MSchExtPrcPeriod> mSchExtPrcPeriodDtoList = new ArrayList<>();

    public List<Wt0040ExtPrcPlanFileDto> wt0040ExtPrcPlanFileDtoList = new ArrayList<>();
}
