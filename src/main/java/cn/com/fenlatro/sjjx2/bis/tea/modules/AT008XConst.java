package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * AT008xX 常量定义类.
 *
 */
public interface AT008XConst {
    /** キーパラメータ. */
    String PRG_ID = "wst0010";
    /** 论文查重、论文选题选择返回码.*/
    interface StartActivityForResult {
        /**论文选题查看 */
        int PAPER_INFO = 1;
        /**论文选题审核 */
        int ADD_INFO = 2;
        /**论文选题查看*/
        int MAJOR_INFO = 3;
        /**论文选题审核*/
        int EXAMINE_INFO = 4;
        /**论文选题查看*/
        int REPT_INFO = 5;
        /**论文分配*/
        int REVIEW_GRAD = 6;

    }
    /**论文选题学生、老师标识*/
    int STUDENT_FLG = 3;

    /**论文选题学生、老师标识*/
    int TEACHER_FLG = 2;
    /**论文选题未处理状态*/
    int UN_TREATED = 9;
    /** キーパラメータ. */
    interface IntentKey {
        /**论文学生KEY*/
        String STUDENT = "student";
        /**论文选题未检查状态*/
        String UN_CHECK = "unCheck";
        /**论文选题未处理状态*/
        String UN_TREATED = "untreated";
    }
    /**论文分配未分配分配状态*/
    String UN_CONFIRMED = "0";
    /**论文学生KEY*/
    String STUDENT = "student";
    /**论文选题未批准状态码*/
    int UN_RATIFIED = 0;
    /**论文选题未批准状态*/
    String NO_RATIFIED = "未批准";
    /**论文选题已批准状态*/
    String Y_RATIFIED = "已批准";
    /**学生姓名*/
    String STU_NM = "stuNm";
    /**专业id*/
    String MAJOR_ID = "majorId";
    /**论文选题状态*/
    String CONF_STATUS = "confStatus";
    /**论文选题 状态为已批准时的状态码*/
    int RATIFIED = 1;
    /**论文选题已批状态*/
    String AGREE = "1";
    /**论文选题未批准状态*/
    String DIS_AGREE = "0";
    /**论文选题创建时间*/
    String CREATE_DT = "createDt";
    /**论文选题申请时间*/
    String APPLY_DT = "applyDt";
    /**提交次数*/
    String RPT_TIMES = "rptTimes";
    /**序号*/
    String SEQ_NO = "seqNo";
    /** 修正申请可不可*/
    String ADOPT_FLG = "adoptFlg";
    /**学生学号*/
    String STU_ID = "stuId";
    /**专业名*/
    String MAJOR_NM = "majorNm";
    /**班级名*/
    String CLASS_NM = "classNm";
    /**定稿标识*/
    String FINAL_FLG = "finalFlg";
    /**论文类型*/
    String THESIS_TYPE = "thesisType";
    /**文档id*/
    String THESIS_ID = "thesisId";
    /**报告日期*/
    String RPT_DT = "rptDt";
    /**小组名*/
    String GRP_NM = "grpNm";
    /**论文名*/
    String THESIS_NM = "thesisNm";
    /**论文选题已选标识*/
    String THESIS_SELSECTED_FLG = "thesisSelectedFlg";
    /*手机号码*/
    String MOBILE_NO = "mobileNo";
    /*取消*/
    String CANCLE = "取消";
    /**确认*/
    String OK = "确认";
    /**未处理*/
    String NO_TREATED = "未处理";
    /**已定稿*/
    String FINALIZED = "已定稿";
    /**未定稿*/
    String UN_FINALIZED = "未定稿";
    /**学生小组id*/
    String STU_GRP_ID = "stuGrpId";
    /**教师姓名*/
    String TEA_NM = "teaNm";
    /**头像(小)*/
    String PHOTO_PATHS = "photoPathS";
    /**教师还是学生*/
    String TEA_STUDENT = "student";
    /**组长标识*/
    String GRP_LEADER_FLG = "grpLeaderFlg";
    /**教师学生区分*/
    String TEA_STU_FLG = "teastuflg";
}
