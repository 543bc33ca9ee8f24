/*
 * Describes one student's practice placement application in full: the applying and adopting school
 * ids and names, company and employer contacts, the trade classification, planned start and end
 * dates and the adoption result.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class WT0040ReqDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String createDt;
    public String createrId;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String adoptInSchId;
    public String adoptInSchNm;
    /**
     * Trade classification comes in two levels, each carried as an id and name pair.
     */
    public String tradeCls1Id;
    public String traBaseNm;
    public String applyInSchNm;
    public String adoptDt;
    public String adoptFlg;
    public String traBaseId;
    public String termId;
    public String tradeCls2Nm;
    public String empId;
    public String schYearId;
    public String recruitWayCtg;
    public String empNm;
    public String tradeCls2Id;
    public String empEmail;
    public String newDataFlg;
    public String prcPeriodId;
    public String empMobile;
    public String prcDept;
    /**
     * Planned dates are plain strings, so their format is whatever the sender uses, and nothing
     * here parses them.
     */
    public String schePrcEndDate;
    public String applyInSchId;
    public String cmpNm;
    public String schePrcStartDate;
    public String empPosition;
    public String cmpId;
    public String applyDt;
    public String tradeCls1Nm;
    public String prcStation;
    public String disadoptReason;
    public String schId;
    public String stuId;
    public String stuNm;

}
