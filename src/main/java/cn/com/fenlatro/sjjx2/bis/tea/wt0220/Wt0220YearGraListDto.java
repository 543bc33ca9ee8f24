/*
 * Serializable entry of Wt0220Dto.yearGraList. It holds per-year String values, with
 * employSituation stored beside employSituationNm.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0220;

import java.io.Serializable;

public class Wt0220YearGraListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String finishYear;

    public String infoId;

    public String employSituation;

    public String cmpNm;

    public String wtCls1Nm;

    public String wtCls2Nm;

    public String fileStatus;

    public String isEntryGra;

    public String employSituationNm;

}
