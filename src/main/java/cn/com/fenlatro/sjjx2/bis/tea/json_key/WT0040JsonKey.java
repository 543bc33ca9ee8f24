/*
 * Declares the largest set of string keys, covering reports, reviews and assessments,
 * confirmation, internship days, company and trade classes, filters, work status and time, subsidy
 * amounts and rejection info. It also declares a few literal values that are not field names: ZERO
 * and the uppercase identity values. The filter keys and ORDER_TYPE have the same "KEY_" values in
 * WT0090JsonKey and WT0100JsonKey. A class implementing this interface together with another that
 * reuses a name, such as DEPT_ID, must qualify the name to avoid an ambiguity error.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WT0040JsonKey {

    /**
     * The constant is named for a teacher id, but its value is "inSchId", the same value as
     * WC0010JsonKey.IN_SCH_ID.
     */
    static final String TEA_ID = "inSchId";

    static final String STU_ID = "stuId";

    static final String TEA_NAME = "teaNm";

    static final String CLASS_ID = "classId";

    static final String TEA_CONFIRM_FLG = "teaConfirmFlg";

    static final String TEA_JUDGE_STAR_CNT = "teaJudgeStarCnt";

    static final String TEA_REMARK = "teaRemark";

    static final String SEARCH_KEY_WORD = "searchKeyWord";

    static final String TIME_KBN = "timeKbn";

    static final String RPT_DATE = "rptDate";

    /**
     * The value matches ORDER_TYPE in WT0090JsonKey and WT0100JsonKey, but not
     * WT0050JsonKey.ORDER_TYPE, which is "orderType".
     */
    static final String ORDER_TYPE = "KEY_ORDER_TYPE";

    /**
     * A literal value and not a key, equal to AT004xConst.ZERO.
     */
    static final String ZERO = "0";

    /**
     * IDENT_KBN_STU and IDENT_KBN_WORK are uppercase literal values, not field names.
     */
    static final String IDENT_KBN_STU = "STUDENT";

    static final String IDENT_KBN_WORK = "WORK";

    static final String RPT_ID = "rptId";

    static final String RPT_TYPE = "rptType";

    static final String SCH_ID = "schId";

    static final String SCH_YEAR_ID = "schYearId";

    static final String TERM_ID = "termId";

    static final String CHK_NOTE = "chkNote";

    static final String REVIEWER_REMARK = "reviewerRemark";

    static final String CMP_REVIEWER_REMARK = "cmpReviewerRemark";

    static final String SCH_REVIEWER_REMARK = "schReviewerRemark";

    static final String ASSESS_RESULT = "assessResult";

    static final String CMP_ASSESS_RESULT = "cmpAssessResult";

    static final String SCH_ASSESS_RESULT = "schAssessResult";

    static final String TEA_NM = "teaNm";

    static final String REPORT_REMARK = "reportRemark";

    static final String CONFIRM_STATUS = "confirmStatus";

    static final String VERIFY_FLG = "verifyFlg";

    static final String VERIFY_REMARK = "verifyRemark";

    /**
     * The name reads INTERSHIPS, but the value is spelled "internships", and the same holds for
     * the next constant.
     */
    static final String INTERSHIPS_ACTUALDAYS = "internshipsActualDays";

    static final String INTERSHIPS_TOTAL_MONTHS = "internshipsTotalMonths";

    static final String MAJOR_ID = "majorId";

    static final String TRADE_CLS1_ID = "tradeCls1Id";

    static final String TRADE_CLS1_NM = "tradeCls1Nm";

    static final String TRADE_CLS2_ID = "tradeCls2Id";

    static final String TRADE_CLS2_NM = "tradeCls2Nm";

    static final String CMP_ID = "cmpId";

    static final String CMP_NM = "cmpNm";

    static final String DEPT_ID = "deptId";

    static final String APPROVE_TEA_CONFORM_CTG = "approveTeaConfirmCtg";

    static final String CMP_COACH_TEA_ID = "cmpCoachTeaId";

    static final String ROLE_ID = "roleId";

    static final String Daily_ChkSeq_No = "dailyChkSeqNo";

    /**
     * The four FILTER keys hold uppercase "KEY_" values, unlike the camelCase keys in this
     * interface.
     */
    static final String FILTER_BEGIN = "KEY_FILTER_BEGIN";

    static final String FILTER_END   = "KEY_FILTER_END";

    static final String FILTER_BEGIN_YEAR = "KEY_FILTER_BEGIN_YEAR";

    static final String FILTER_END_YEAR   = "KEY_FILTER_END_YEAR";

    static final String FILTER_TYPE = "KEY_FILTER_TYPE";

    static final String WORK_STATUS = "workStatus";

    static final String LEAVE_ABSENCE_DAYS = "leaveAbsenceDays";

    static final String LATE_LEAVE_EARLY_CNT = "lateLeaveEarlyCnt";

    static final String PRC_PERIOD = "prcPeriod";

    static final String PRC_MONTH = "prcMonth";

    static final String APPROVE_TEA_REJECT_INFO = "approveTeaRejectInfo";

    static final String CHECK_TEA_REJECT_INFO = "checkTeaRejectInfo";

    static final String APPLY_DT = "applyDt";

    static final String QUIT_REQ_ID = "quitReqId";

    static final String PLAN_ID = "planId";

    static final String FILE_LIST = "fileList";

    static final String DISADOPT_REASON = "disadoptReason";

    static final String SUB_SIDY_TOTAL_AMOUNT = "subsidyTotalAmount";

    static final String SUB_SIDY_APPLY_ID = "subsidyApplyId";

    /**
     * The value is "subsidyAmount", which does not match the constant name's SIDY_APPLY wording.
     */
    static final String SIDY_APPLY_AMOUNT = "subsidyAmount";

    static final String DEDUCTION_AMOUNT = "deductionAmount";

    static final String ENTERPRISE_ID = "enterpriseId";

    static final String WORK_DATE = "workDate";

    static final String WORK_TIME_STATUS = "workTimeStatus";

    static final String WORK_DATE_MONTH = "workDateMonth";

    static final String WORK_DATE_YEAR = "workDateYear";

    /**
     * WORK_DATE_FROM and WORK_DATE_TO hold "workTimeFrom" and "workTimeTo", time rather than date
     * keys.
     */
    static final String WORK_DATE_FROM = "workTimeFrom";

    static final String WORK_DATE_TO = "workTimeTo";

    static final String REVIEWER_CTG = "reviewerCtg";

    static final String ADOPT_FLG = "adoptFlg";

}
