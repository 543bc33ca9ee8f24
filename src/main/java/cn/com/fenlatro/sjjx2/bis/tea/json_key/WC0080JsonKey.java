/*
 * Declares string constants for notice, scope, organisation, feedback and file fields. Most values
 * are camelCase, but RES_NO and COURSE_ID hold uppercase "KEY_" strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WC0080JsonKey {

    static final String TYPE = "type";

    /**
     * The value is an uppercase "KEY_" string rather than a camelCase name, so it cannot be used
     * interchangeably with a camelCase key.
     */
    static final String RES_NO = "KEY_RES_NO";

    static final String NOTICE_ID = "noticeId";

    static final String NOTICE_TITLE = "noticeTitle";

    static final String SCOPE_CTG = "scopeCtg";

    static final String DEPT_ID = "deptId";

    static final String MAJOR_ID = "majorId";

    static final String CLASS_ID = "classId";

    static final String COURSE_ID = "KEY_COURSE_ID";

    static final String ACTOR_ID = "actorId";

    static final String ORG_NM = "orgNm";

    static final String NOTICE_CONTENT = "noticeContent";

    static final String FEEDBACK_WORDS = "feedbackWords";

    static final String ALL_COLL = "allColl";

    /**
     * A single key whose value may carry a department, major or class id, according to its name.
     */
    static final String DEPTID_OR_MAJORID_OR_CLASSIDS = "deptIdOrMajorIdOrClassIds";

    static final String USER_NM = "userNm";

    static final String ABOUT_FLG = "aboutFlg";

    static final String CONFIRM_FLG = "confirmFlg";

    static final String FILE_LIST = "fileList";

    static final String IDENTITY_CTG = "identityCtg";

    static final String CONTRACT = "contract";

    static final String ID = "id";
}
