package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 论文相关
 */
public interface WT0080Method {
    /**
     * 获取专业到系别
     */
    public static final String GET_DEPT_TO_MAJOR_INFO = "getDeptToMajorInfo";
    /**
     * 获取任务列表
     */
    public static final String GET_GRAD_TASK_LIST_INFO = "getGradTaskListInfo";
    /**
     * 获取论文列表
     */
    public static final String GET_TEA_THESISLIST_INFO = "getTeaThesisListInfo";
    /**
     * 获取论文列表
     */
    public static final String GET_EJTEATHESISLIST_INFO = "getEjTeaThesisListInfo";
    /**
     * 获取任务报告列表
     */
    public static final String GET_GRAD_TASK_REPT_LIST_INFO = "getGradTaskReptListInfo";
    /**
     * 设置答辩的参数
     */
    public static final String SET_GRADORAL_EXAM_INFO = "setGradOralExamInfo";
    /**
     * 设置指导老师分配信息
     */
    public static final String SET_TEAASSIGN_INFO = "setTeaAssignInfo";
    /**
     * 获取论文学生列表
     */
    public static final String GET_EJ_THESIS_STULIST_INFO = "getEjThesisStuListInfo";
    /**
     * 指导老师的学生列表
     */
    public static final String GET_EJ_TEASSIGN_LIST_INFO = "getEjTeaAssignListInfo";
    /**
     * 获取答辩成绩的初始列表
     */
    public static final String GET_GRADORAL_EXAMLIST_INFO = "getGradOralExamListInfo";
    /**
     * 设置任务报告信息
     */
    public static final String SET_TASK_REPT_INFO = "setTaskReptInfo";
    /**
     * 设置论文的通过与否
     */
    public static final String SET_TEATHESIS_ADOPT_INFO = "setTeaThesisAdoptInfo";
    /**
     * 获取评阅列表
     */
    public static final String GET_GRAD_REVIEWLIST_INFO = "getGradReviewListInfo";
    /**
     * 建立队
     */
    public static final String CREATE_GRAD_STU_GRP = "createGradStuGrp";

    /**
     * 编辑队
     */
    public static final String EDIT_GRAD_STU_GRP = "editGradStuGrp";

    /**
     * 删除队
     */
    public static final String DEL_GRAD_STU_GRP = "delGradStuGrp";

    /**
     *        指定队长
     */
    public static final String BE_GRAD_STU_GRP_LEADER = "beGradStuGrpLeader";
    /**
     * 查看队
     */
    public static final String GET_STU_GROUP_LIST = "viewGradTeamList";
    /**
     * 查看队的信息
     */
    public static final String GET_STU_GROUP_DETAIL = "getGradGrpDetial";
    /**
     * 获取待入队学生列表
     */
    public static final String GET_TOBE_JOIN_GRP_STU_LIST = "getTobeJoinGrpStuList";
    /**
     * 申请加入队
     */
    public static final String JOIN_GRAD_STU_GRP = "joinGradStuGrp";

    /**
     * 离开队
     */
    public static final String LEAVE_GRAD_STU_GRP = "leaveGradStuGrp";
    /**
     * 评阅
     */
    public static final String REVIEW_GRAD = "reviewGrad";
    /**
     * 获取未读总数
     */
    public static final String GET_TOTLA_UNREAD_COUNT = "getTotlaUnreadCount";
    /**
     * 设置论文信息
     */
    public static final String SET_TEATHESIS_INFO = "setTeaThesisInfo";
    /**
     * 获取论文详细信息
     */
    public static final String GET_TEA_THESIS_INFO = "getTeaThesisInfo";
    /**
     * 取老师的队id
     */
    public static final String GET_TSCHTEAEXAM_TEAM = "getTSchTeaExamTeam";
    /**
     * 取得学生成绩信息
     */
    public static final String GET_STURESULT_INFO = "getStuResultInfo";
    /**
     * 获取学生结果
     */
    public static final String GET_STURESULT = "getStuResult";
    /**
     * 设置论文学生信息
     */
    public static final String SET_THESIS_STU_INFO = "setThesisStuInfo";

}
