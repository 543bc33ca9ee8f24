package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 数据统计相关
 */
public interface WT0110Method {
    /*
     * 获取时间区间列表
     */
    public static final String GET_INTERVAL_DAY_LIST = "getIntervalDayList";


    /*
     * 获取系别列表
     */
    public static final String GET_DEPT_LIST = "getDeptList";


    /*
     * 获取专业列表
     */
    public static final String GET_MAJOR_LIST = "getMajorList";


    /*
     * 获取班级列表
     */
    public static final String GET_CLASS_LIST = "getClassList";


    /*
     * 获取学生未填签到情况
     */
    public static final String GET_STUNOTCHECKIN_LIST = "getStuNotCheckinList";

    /*
     * 获取老师未确认情况
     */
    public static final String GET_TEANOTCONFIRM_LIST = "getTeaNotConfirmList";

    /*
     * 获取老师实习统计
     */
    public static final String GET_EXTPRCTEASTATS = "getExtprcTeaStats";

    /*
     * 获取学生实习统计
     */
    public static final String GET_EXTPRCSTUSTATS = "getExtprcStuStats";
}
