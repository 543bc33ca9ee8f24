package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 请假相关
 */
public interface WC0120Method {
    /**
     * 获取请假列表
     */
    String GET_STU_LEAVE_LIST = "getStuLeaveList";
    /**
     * 进入请假批准页面
     */
    String INIT_STU_LEAVE = "initStuLeave";

    /**
     * 批准/拒绝请假
     */
    String APPROVE_LEAVE = "approveLeave";

    /**
     * 申请请假
     */
    String APPLY_LEAVE = "applyLeave";

    /**
     * 取消批准已批准请假
     */
    String UN_APPROVE_LEAVE = "unapprovedLeave";

    /**
     * 流程获取请假详细 
     */
    String GET_LEAVE_DEATIL = "getLeaveDetail";

}
