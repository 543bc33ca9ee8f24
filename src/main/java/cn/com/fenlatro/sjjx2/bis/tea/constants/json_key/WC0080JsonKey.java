package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

/**
 * Description: 活动JsonKey
 */

public interface WC0080JsonKey {

    /**
     * 与服务器交互Id
     */
    String ACTOR_ID = "actorId";

    /**
     * 与服务器交互Id
     */
    String ID = "id";

    /**
     * 与服务器交互Id
     */
    String NOTICE_ID = "noticeId";

    /**
     * 与服务器交互Id
     */
    String DEPT_ID = "deptId";

    /**
     * 与服务器交互Id
     */
    String CLASS_ID = "classId";

    /**
     * 与服务器交互Id
     */
    String MAJOR_ID = "majorId";
    /**
     * 类型
     */
    String TYPE = "type";
    /**
     * 与服务器交互orgNm数据
     */
    String ORG_NM = "orgNm";

    /**
     * 画面传递课程数据
     */
    String COURSE_ID = "KEY_COURSE_ID";
    /**
     * 画面传递resNo数据
     */
    String RES_NO = "KEY_RES_NO";

    /**
     * 与服务器交互contract数据
     */
    String CONTRACT = "contract";
    /**
     * 与服务器交互aboutFlg数据
     */
    String ABOUT_FLG = "aboutFlg";
    /**
     * 与服务器交互userNm数据
     */
    String USER_NM = "userNm";
    /**
     * 与服务器交互feedbackWords数据
     */
    String FEEDBACK_WORDS = "feedbackWords";

    /**
     * allColl
     */
    String ALL_COLL = "allColl";

    /**
     * identityCtg
     */
    String IDENTITY_CTG = "identityCtg";
}
