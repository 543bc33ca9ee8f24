/*
 * Declares string constants that mix uppercase "KEY_" values with camelCase ones such as "queId"
 * and "answers", for discussion, question and answer fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WC0100JsonKey {

    static final String PLAT_FORM = "KEY_PLAT_FORM";

    static final String TITLE = "KEY_TITLE";

    static final String DISCUSS_ID = "KEY_DISCUSS_ID";

    static final String MAIN_DEPT = "KEY_MAIN_DEPT";

    static final String QUE_PAGE = "KEY_QUE_PAGE";

    static final String ITEM_SCALE = "KEY_ITEM_SCALE";

    static final String FLG = "KEY_FLG";

    static final String QUE_ID = "queId";

    static final String ANSWER_S = "answers";

    static final String DEPT_ID = "deptId";

    static final String MAJOR_ID = "majorId";

    static final String CLASS_ID = "classId";

    static final String SEQ_NO_S = "seqNos";

    static final String ITEM_SEQ_NO = "KEY_ITEM_SEQ_NO";

    /**
     * The value here is "KEY_SEQ_NO", but AT004xConst.SEQ_NO is "seqNo". A class implementing both
     * interfaces cannot use the unqualified name SEQ_NO, because the compiler reports it as
     * ambiguous.
     */
    static final String SEQ_NO = "KEY_SEQ_NO";

    static final String MAJOR_NM = "majorNm";

    static final String DONE_ANS_FLG = "KEY_DONE_ANS_FLG";

    static final String NAME = "name";

    static final String OTHER_ID = "KEY_OTHER_ID";
}
