package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 实习管理
 */
public interface WT0040Method {
    /**
     * 获取实习期列表
     */
    public static final String GET_PERIOD_LIST = "getPeriodList";
    /**
     * 学生列表
     */
    public static final String GET_STU_LIST = "getStuList";
    /**
     * 学生信息
     */
    public static final String GET_STU_INFO = "getStuInfo";
    /**
     * 学生签到信息
     */
    public static final String GET_STU_SIGN_INFO = "getStuSignInfo";
    /**
     * 学生签到状态
     */
    public static final String GET_STU_CHECKIN_STATUS = "getStuCheckInStatus";
    /**
     * 签到数
     */
    public static final String GET_CHK_NUM = "getChkNum";
    /**
     * 确认学生签到(老师)
     */
    public static final String SET_REMARKS = "confirmStuCheckIn";
    /**
     * 签到签退
     */
    public static final String GET_STU_SIGN_HISTORY = "getStuSignHistory";
    /**
     * 重置学生签到位置
     */
    public static final String RESET_STU_CHKPOS = "resetStuChkPos";
    /**
     * 查询日志(老师)
     */
    public static final String GET_STU_DAILY_INFO = "getStuDailyInfo";
    /**
     * 提醒写日报
     */
    public static final String REMIND_DAILY_RPT = "remindDailyRpt";
    /**
     * 提醒写周报
     */
    public static final String REMIND_WEEKLY_RPT = "remindWeeklyRpt";
    /**
     * 提醒写月报
     */
    public static final String REMIND_MONTHLY_RPT = "remindMonthlyRpt";

    /**
     * 日报
     */
    // 取得日报信息
    public static final String GET_DAILY_INFO = "getDailyInfo";
    // 保存日报信息
    public static final String SET_DAILY_INFO = "setDailyInfo";
    // 日报反馈
    public static final String REJECT_DAILY_INFO = "rejectDailyInfo";
    // 日报历史
    public static final String GET_DAILY_HIST = "getDailyHist";
    // 日报历史详细
    public static final String GET_DAILY_HIST_INFO = "getDailyHistInfo";
    // 实习日报信息
    public static final String GET_PRC_DAILY_INFO = "getPrcDailyInfo";
    // 未提交日报的学生列表
    public static final String GET_UN_COMMITTED_DAILY_STU_LIST = "getUnCommittedDailyStuList";

    /**
     * 取得实习信息
     */
    public static final String GET_PRC_INFO = "getPrcInfo";

    /**
     * 实习结束  取得结束阶段的信息
     */
    public static final String GET_STU_END_RPT_INFO = "getStuEndRptInfo";

    /**
     * 实习结束
     *  保存结束阶段信息
     */
    public static final String SET_END_INFO = "setEndInfo";

    /**
     * 取得实习阶段结束相关信息
     */
    public static final String GET_END_INFO = "getEndInfo";
    /**
     * 实习结束 反馈
     */
    public static final String REJEFCT_END_INFO = "rejectEndInfo";

    /**
     * 周报
     * 查询周志
     */
    public static final String GET_STU_WEEKLY_INFO = "getStuWeeklyInfo";
    /**
     * 周报 反馈
     */
    public static final String  REJECT_WEEKLY_INFO = "rejectWeeklyInfo";
    /**
     * 周报 取得周报信息
     */
    public static final String  GET_WEEKLY_INFO = "getWeeklyInfo";
    /**
     * 周报 保存周报信息
     */
    public static final String  SET_WEEKLY_INFO = "setWeeklyInfo";
    /**
     * 取得实习周报信息
     */
    public static final String GET_PRC_WEEKLY_INFO = "getPrcWeeklyInfo";
    /**
     * 周报历史
     */
    public static final String GET_WEEKLY_HIST = "getWeeklyHist";
    /**
     * 周报历史详细
     */
    public static final String GET_WEEKLY_HIST_INFO = "getWeeklyHistInfo";
    /**
     * 未提交周报的学生列表
     */
    public static final String GET_UN_COMMITTED_WEEKLY_STU_LIST = "getUnCommittedWeeklyStuList";
    /**
     * 周报 通过
     */
    public static final String SET_GOOD_WEEK = "checkWeek";

    /**
     * 月报
     */
    // 查询学生月报
    public static final String GET_STU_MONTHLY_INFO = "getStuMonthlyInfo";
    // 取得月报信息
    public static final String GET_MONTHLY_INFO = "getMonthlyInfo";
    // 保存月报信息
    public static final String SET_MONTHLY_INFO = "setMonthlyInfo";
    // 月报反馈
    public static final String REJECT_MONTHLY_INFO = "rejectMonthlyInfo";
    // 月报历史
    public static final String GET_MONTHLY_HIST = "getMonthlyHist";
    // 月报历史详细
    public static final String GET_MONTHLY_HIST_INFO = "getMonthlyHistInfo";
    // 实习月报信息
    public static final String GET_PRC_MONTHLY_INFO = "getPrcMonthlyInfo";
    // 未提交月报的学生列表
    public static final String GET_UN_COMMITTED_MONTHLY_STU_LIST = "getUnCommittedMonthlyStuList";

    /**
     * 周志填写时间取得
     */
    public static final String  GET_TERMS_LIST = "getTermsList";
    /**
     * 自评列表
     */
    public static final String GET_SELF_EVAL_LIST = "getSelfEvalList";
    /**
     * 取自评内容
     */
    public static final String GET_SELF_EVAL_DETAIL = "getSelfEvalDetail";
    /**
     * 创建走访记录
     */
    public static final String CREATE_EXT_PRC_VISIT = "createExtPrcVisit";
    /**
     * 走访详细
     */
    public static final String GET_EXT_PRC_VISIT_DETAIL = "getExtPrcVisitDetail";
    /**
     * 走访记录列表
     */
    public static final String GET_EXT_PRC_VISIT_LIST = "getExtPrcVisitList";
    /**
     * 已走访学生列表
     */
    public static final String GET_VISITED_STU_LIST = "getVisitedStuList";
    /**
     * 校外实习学生列表
     */
    public static final String GET_EXT_PRC_STU_LIST = "getExtPrcStuList";

    /***
     *  获取实习的周数
     */
    public static final String GET_EXT_PRC_PERIOD_WEEKS = "getExtPrcPeriodWeeks";
    /**
     * 获取实习的周数
     */
    public static final String GET_EXTPRCPERIOD_WEEKS = "getExtPrcPeriodWeeks";

    /**
     * 日报
     * 初始化备注模版
     */
    public static final String INIT_RPT_REMARK_TEMPLATE = "initRptRemarkTemplate";
    /**
     * 批量确认学生签到
     */
    public static final String SET_MANY_REMARKS ="confirmManyStuCheckIn";
    /**
     * 批量提醒
     */
    public static final String REMIND_MANY_DAILY_RPT = "remindManyDailyRpt";
    /**
     * 校外教师维护学生联系方式
     */
    public static final String SET_STU_PHONE = "setStuPhone";
    /**
     * 取得学生联系方式
     */
    public static final String GET_STU_PHONE_INFO = "getStuPhoneInfo";
    /**
     * 校外教师维护学生实习地址
     */
    public static final String SET_STU_PLACE = "setStuPlace";
    /**
     * 取得学生实习地址
     */
    public static final String GET_STU_PLACE_INFO = "getStuPlaceInfo";
    /**
     * 批量提醒写周报
     */
    public static final String REMIND_MANY_WEEKLY_RPT = "remindManyWeeklyRpt";
    /**
     * 批量提醒写月报
     */
    public static final String REMIND_MANY_MONTHLY_RPT = "remindManyMonthlyRpt";
    /**
     * 取得学生实习信息
     */
    public static final String GET_STU_EXT_PRC_INFO = "getStuExtPrcInfo";
    /**
     * 获取实训基地列表
     */
    public static final String GET_TRA_BASE_LIST = "getTraBaseList";
    /**
     * 学生统计情况
     * 获取考核结果列表
     */
    public static final String GET_STU_ASSESS_RESULT_LIST = "getStuAssessResultList";
    /**
     * 学生统计情况
     * 保存考核结果列表
     */
    public static final String SET_STU_ASSESS_RESULT_LIST = "setStuAssessResultList";
    /**
     * 更新考核结果
     */
    public static final String UP_STU_ASSESS_RESULT = "updStuAssessResult";
    /**
     * 学生离校申请列表
     */
    public static final String GET_STU_QUIT = "getStuQuit";

    /**
     * 学生离校申请
     * 取得学生离校申请信息
     */
    public static final String GET_STU_QUIT_INFO = "getStuQuitInfo";

    /**
     * 驳回离校申请
     */
    public static final String REJECT_REQ = "returnBackReq";

    /**
     * 驳回离校变更申请
     */
    public static final String REJECT_CHG_REQ = "returnBackChg";
    /**
     * 提交企业计划书
     */
    public static final String SET_PLAN_INFO = "setPlanInfo";
    /**
     * 学生离校申请
     * 获取学生离校阶段学生信息
     */
    public static final String GET_STU_REQ_INFO = "getStuReqInfo";
    /**
     * 学生离校申请
     * 取得离校申请信息
     */
    public static final String GET_REQ_INFO = "getReqInfo";
    /**
     * 学生离校申请
     * 保存离校申请信息
     */
    public static final String SET_REQ_INFO = "setReqInfo";
    /**
     * 学生离校申请
     * 获取学生更新离校阶段学生信息
     */
    public static final String GET_STU_CHG_REQ_INFO = "getStuChgReqInfo";
    /**
     * 学生离校申请
     * 取得离校变更申请信息
     */
    public static final String GET_CHG_REQ_INFO = "getChgReqInfo";
    /**
     * 学生离校申请
     * 保存离校变更申请信息
     */
    public static final String SET_STU_CHG_REQ_INFO = "setChgReqInfo";
    /**
     * 离校申请检查
     */
    public static final String QUIT_REQ_CHECK = "quitReqCheck";
    /**
     * 初始化基本信息
     */
    public static final String INIT_BASIC_INFO = "initBasicInfo";

    /**
     * 参数信息取得
     */
    public static final String GET_CLS1_TO_CLS2 = "getCls1ToCls2";
    /**
     * 获取企业列表
     */
    public static final String GET_CMP_LIST = "getCmpList";

    /**
     * 学生津贴申请
     * 获取学生津贴申请列表
     */
    public static final String GET_STU_SUB_SIDY_REQ_LIST = "getStuSubsidyReqList";
    /**
     * 学生津贴申请
     * 获取单个学生津贴详情
     */
    public static final String GET_STU_SUB_SIDY_REQ_DETAIL = "getStuSubsidyReqDetail";
    /**
     * 学生津贴申请
     * 确认学生的津贴申请
     */
    public static final String SET_STU_SUB_SIDY_REQ_INFO = "setStuSubsidyReqInfo";
    /**
     * 分享月报地址
     */
    public static final String GET_SHARE_MONTH_RPT_URL = "getShareMonthRptUrl";
    /**
     * 学生自评
     */
    public static final String GET_STU_SELF_EVAL = "setStuSelfEval";
    /**
     * 取学生在企业的信息
     */
    public static final String GET_STU_EMPLOY_INFO = "getStuEmployInfo";
    /**
     * 取得招聘信息
     */
    public static final String GET_EMPLOY_INFO = "getEmployInfo";
    /**
     * 取得招聘首页信息
     */
    public static final String GET_EMPLOY_INDEX_INFO = "getEmployIndexInfo";
    /**
     * 保存招聘信息
     */
    public static final String SET_EMPLOY_INFO = "setEmployInfo";
    /**
     * 取得实习计划信息
     */
    public static final String GET_PROTOCOL_INFO = "getExtPrcPlanInfo";
    /**
     * 获取提交计划书的学生列表
     */
    public static final String GET_PROTOCOL_STU_INFO = "getPlanSubmitStuList";
    /**
     * 检查实习计划
     */
    public static final String CHECK_EXTPRC_PLAN = "checkExtPrcPlan";
    /**
     * 实习计划详细
     */
    public static final String GET_EXTPRC_PLAN_DETAIL = "getExtPrcPlanDetail";
    /**
     * 实习计划列表
     */
    public static final String GET_EXTPRC_PLAN_LIST = "getExtPrcPlanList";
    /**
     * 取得实习协议
     */
    public static final String GET_PRCCON = "getPrcCon";
    /**
     * 取得实习协议信息
     */
    public static final String GET_PRCCON_INFO = "getPrcConInfo";
    /**
     * 提醒学生签到
     */
    public static final String REMIND_STU_SIGN = "remindStuSignIn";
    /**
     * 获取实习工作时间信息
     */
    public static final String GET_PRC_WORK_TIME_INFO = "getPrcWorkTimeInfo";
    /**
     * 分享周报的接口
     */
    public static final String GET_SHARE_WEEK_RPT_URL = "getShareWeekRptUrl";

    /**
     * 分享日报 地址
     **/
    public static final String GET_SHARE_DAILY_RPT_URL = "getShareDailyRptUrl";


    // 取得负责人信息
    public static final String GET_PRO_MAN_INFO = "getProManInfo";
}
