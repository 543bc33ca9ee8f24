/*
 * Declares string constants for sequence number, contact, teacher, student, major, department,
 * school year, role, actor, adoption and thesis fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WT0080JsonKey {

    static final String SEQ_NO = "seqNo";

    static final String CONTACT_NM = "contactNm";

    static final String TEA_ID = "teaId";

    static final String TEA_NM = "teaNm";

    static final String REMARK = "remark";

    static final String ADOPT_FLG = "adoptFlg";

    static final String STU_ID = "stuId";

    static final String MAJOR_ID = "majorId";

    static final String MAJOR_NM = "majorNm";

    static final String DEPT_ID = "deptId";

    static final String DISADOPT_REASON = "disadoptReason";

    static final String APPLY_DT = "applyDt";

    static final String SCH_ID = "schId";

    static final String SCH_YEAR_ID = "schYearId";

    static final String ROLE_ID = "roleId";

    static final String ACTOR_ID = "actorId";

    /**
     * FINAL_FLG is a separate key from ADOPT_FLG.
     */
    static final String FINAL_FLG = "finalFlg";

    static final String THESIS_ID = "thesisId";

    static final String THESIS_NM = "thesisNm";

    static final String RESE_AREA = "reseArea";
}
