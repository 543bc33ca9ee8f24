/*
 * Serializable record of a student's internship application, made only of public fields with no
 * methods, so callers read and write them directly and nothing checks their values. Apart from the
 * Integer prcSalary, every value is a String, dates and status flags included. Three review
 * stages, the adopt, jwcAdopt and ejxyAdopt groups, each carry a flag, a time, the reviewing
 * school's id and name, and a rejection reason.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 学生实习申请信息
 */
public class TSchExtPrcStuReq implements Serializable {

    /**
     * Kept at 1L, so Java serialization still reads older serialized forms after fields are added,
     * leaving the new fields null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Being an Integer, this is null rather than 0 when unset.
     */
    public Integer prcSalary;
    public String stuId;
    public String recruitWayCtg;
    public String empId;
    public String stuNm;
    public String cmpId;

    public String cmpNm;
    public String traBaseId;
    public String traBaseNm;
    public String termId;
    public String prcPeriodId;
    public String empNm;
    public String empPosition;

    public String empIdCard;
    public String empMobile;
    public String empEmail;
    public String cmpAddr;
    public String tradeCls1Id;
    public String tradeCls1Nm;
    public String tradeCls2Id;
    public String tradeCls2Nm;
    public String schId;
    public String delFlg;

    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
    public String prcDept;
    public String prcStation;
    public String orgCd;
    public String postCmpNm;
    /** 是否今年最新实习单位 */
    public String newDataFlg;

    /** 是否为合作单位    0: 不是合作单位 , 1:是合作单位 */
    public String isCoopCmpFlg;
    
    /** 保留宿舍地址 0：否；1：是 */
    public String keepAddrFlg;
    //是否延长企业实习期 0：无，1：延长至第12周。申请单是否延长至第15周
    public String  isPostCmpPeriod;
    //申请码领取时间
    public String  applyDt;
    //申请码领取学校Id
    public String  applyInSchId;
    //申请码领取学校名称
    public String  applyInSchNm;
    //学年Id
    public String  schYearId;
    //实习开始时间
    public String  schePrcStartDate;
    //实习结束时间
    public String  schePrcEndDate;
    //申请单确认标志(0 :未提出，1：已同意，2：已驳回，3：待审核)
    public String adoptFlg;
    //申请单确认时间
    public String adoptDt;
    //申请单确认学校Id
    public String adoptInSchId;
    //申请单确认学校名称
    public String adoptInSchNm;
    //申请单驳回原因
    public String disadoptReason;
    // 实习任务确认标记 (0 :未启用，1：已同意，2：已驳回，3：待审核)
    public String jwcAdoptFlg;
    //实习任务确认时间
    public String jwcAdoptDt;
    //实习任务确认学校Id
    public String jwcAdoptInSchId;
    //实习任务确认学校名称
    public String jwcAdoptInSchNm;
    //实习任务驳回原因
    public String jwcDisadoptReason;
    // 信息确认标志 (0 :未启用，1：已同意，2：已驳回，3：待审核)
    public String ejxyAdoptFlg;
    //信息确认时间
    public String ejxyAdoptDt;
    //信息确认校院Id
    public String ejxyAdoptInSchId;
    //信息确认校院名称
    public String ejxyAdoptInSchNm;
    //信息驳回原因
    public String ejxyDisadoptReason;
}
