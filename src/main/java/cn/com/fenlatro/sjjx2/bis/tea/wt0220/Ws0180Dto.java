/*
 * Serializable holder for one graduate employment record, with no methods or checks, so any field
 * may be null. Years, salary and flags are kept as plain Strings. Several code fields have a
 * matching Nm field beside them, such as salary with salaryNm and provinceId with provinceNm.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

public class Ws0180Dto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String infoId;

    public String classNm;

    public String finishYear;

    public String jobChangeFlg;

    public String mobileNo;

    public String salary;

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

    /**
     * The attached file entries and the code list travel with the record. These are public List
     * fields with no initializer, so they stay null until a caller assigns them.
     */
    public List<TSchExtPrcStuReqFile> fileList;

    public List<MSchCode> codeList;

    public String cmpId;

}
