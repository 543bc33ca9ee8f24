package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

/**
 * Description: 课周约JsonKey
 */

public interface WC0100JsonKey {

    /**
     * 课周约Id
     */
    String DISCUSS_ID = "KEY_DISCUSS_ID";

    /**
     * 选项内容
     */
    String OTHER_ID = "KEY_OTHER_ID";

    /**
     * 问卷标题
     */
    String TITLE = "KEY_TITLE";

    /**
     * 问题序号
     */
    String QUE_ID = "queId";

    /**
     * 问卷序号
     */
    String SEQ_NO = "KEY_SEQ_NO";

    /**
     * 问题画面
     */
    String QUE_PAGE = "KEY_QUE_PAGE";

    /**
     * 平台
     */
    String PLAT_FORM = "KEY_PLAT_FORM";

    /**
     * 答案序号Json
     */
    String ANSWER_S = "answers";

    /**
     * 答案序号
     */
    String SEQ_NO_S = "seqNos";

    /**
     * deptId
     */
    String DEPT_ID = "deptId";

    /**
     * majorId
     */
    String MAJOR_ID = "majorId";

    /**
     * majorNm
     */
    String MAJOR_NM = "majorNm";

    /**
     * classId
     */
    String CLASS_ID = "classId";

    /**
     * name
     */
    String NAME = "name";

    /**
     * 判断是否有回答
     */
    String FLG = "KEY_FLG";

    /**
     * 问卷类别
     */
    String MAIN_DEPT = "KEY_MAIN_DEPT";

    /**
     * 题目分值
     */
    String ITEM_SCALE = "KEY_ITEM_SCALE";

    /**
     * 题目序号
     */
    String ITEM_SEQ_NO = "KEY_ITEM_SEQ_NO";

    /**
     * 题目有无回答标志
     */
    String DONE_ANS_FLG = "KEY_DONE_ANS_FLG";

}
