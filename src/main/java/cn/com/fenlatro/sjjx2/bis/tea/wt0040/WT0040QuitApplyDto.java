/*
 * Describes one student's request to quit a practice placement, with the student profile, company
 * and employer contacts, the stated reason and the decision fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class WT0040QuitApplyDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String stuNm;
    public String schId;
    public String stuId;
    public String photoPathS;
    public String prcPeriodCtg;
    public String prcPeriodId;

    public String majorNm;
    public String classNm;
    public String gender;
    public String stuMobile;
    public String quitDt;
    public String quitReqId;
    public String quitReason;
    /**
     * adoptFlg records the decision, and disadoptReason holds the reason text that goes with it.
     */
    public String adoptFlg;
    public String quitResonDescription;
    public String empNm;
    public String empMobile;
    public String cmpNm;
    public String cmpId;
    public String applyDt;
    public String disadoptReason;
    public String recruitWayCtg;

}
