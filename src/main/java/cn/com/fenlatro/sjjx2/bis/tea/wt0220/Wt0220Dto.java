/*
 * Serializable row for one graduate employment entry; Wt0220PagingDto holds a list of these as
 * detailDtoList. Compared with Wt0220DetailDto, it lacks the Nm fields for salary, company kind,
 * company scale and industry, and it carries yearGraList in place of fileList.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;

import java.io.Serializable;
import java.util.List;

public class Wt0220Dto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String infoId;

    public String classNm;

    public String finishYear;

    public String jobChangeFlg;

    public String mobileNo;

    public String salary;

    public String prcStation;

    public String employSituation;

    public String cmpNm;

    public String cmpKindCtg;

    public String cmpScaleCtg;

    public String provinceId;

    public String provinceNm;

    public String cityId;

    public String cityNm;

    public String cmpAddr;

    public String contactPerson;

    public String contactMobileNo;

    public String name;

    public String deptNm;

    public String wtCls1Id;

    public String wtCls1Nm;

    public String wtCls2Id;

    public String wtCls2Nm;

    public String enterYear;

    public String majorNm;

    public String employYear;

    public String isProFlg;

    public String isRiskFlg;

    public String stuId;

    public String industryCtg;

    public String orgCd;

    /**
     * Each Wt0220YearGraListDto entry holds values for one finish year. The list is null until a
     * caller sets it.
     */
    public List<Wt0220YearGraListDto> yearGraList;

    public List<MSchCode> codeList;

    public String cmpId;
}
