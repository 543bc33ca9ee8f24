/*
 * Serializable request to change a student's internship company. It holds the reason, the old and
 * new company details, contact person, dates and approval flags.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 学生实习企业变更申请
 */
public class TSchExtPrcCmpChgReq implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stuNm;
    /** 变更类型：1、2、99 */
    public String chgCtg;
    public String chgReason;
    public String applyDt;
    /** 变更前企业 */
    public String beforeCmpNm;
    public String cmpNm;
    public String cmpAddr;
    public String orgCd;
    public String prcDept;
    public String prcStation;
    /**
     * Boxed Integer, so it can be null when no salary is given.
     */
    public Integer prcSalary;
    public String empNm;
    public String empMobile;
    public String empEmail;
    public String empPosition;
    public String empIdCard;
    public String isPostCmpPeriod;
    public String postCmpNm;
    public String schePrcStartDate;
    public String schePrcEndDate;
    /** 审批：0 未批准 1 已批准 */
    public String adoptFlg;
    public String disadoptReason;
    /**
     * ejxyAdoptFlg and jwcAdoptFlg are separate flags from adoptFlg and are stored as strings.
     */
    public String ejxyAdoptFlg;
    public String jwcAdoptFlg;
}
