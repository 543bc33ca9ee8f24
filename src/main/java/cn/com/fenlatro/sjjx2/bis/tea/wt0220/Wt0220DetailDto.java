/*
 * Serializable detail record for one graduate employment entry. It has the same public fields as
 * Ws0180Dto, so a value can be copied between the two field by field. It has no methods or checks,
 * and every instance field starts null. Years and money amounts are held as Strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

public class Wt0220DetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String infoId;

    public String classNm;

    public String finishYear;

    public String jobChangeFlg;

    public String mobileNo;

    public String salary;

    /**
     * salaryNm, like the other Nm fields that sit beside a code field, is stored separately from
     * its code, and nothing here keeps the two in step.
     */
    public String salaryNm;

    public String prcStation;

    public String employSituation;

    public String cmpNm;

    public String cmpKindCtg;

    public String cmpKindCtgNm;

    public String cmpScaleCtg;

    public String cmpScaleCtgNm;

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

    public String industryCtgNm;

    public String orgCd;

    public List<TSchExtPrcStuReqFile> fileList;

    public List<MSchCode> codeList;

    public String cmpId;

}
