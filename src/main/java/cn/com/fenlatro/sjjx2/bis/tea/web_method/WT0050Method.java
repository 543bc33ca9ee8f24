package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 学生相关
 */
public interface WT0050Method {
    /**
     * 获取学生列表
     */
    public static final String GET_STU_LIST = "getStuList";

    /**
     * 搜索学生
     */
    public static final String GET_STU_ALL_BY_TEA_AND_SEARCH_KEY_WORD = "getStuAllByTeaAndSearchKeyWord";

    /**
     * 获取学院列表
     */
    public static final String GET_FILTER_ACADEMY_INFO = "getFilterAcademyInfo";
    /**
     * 获取专业列表
     */
    public static final String GET_MAJOR_LIST = "getMajorList";
    /**
     * 获取班级列表
     */
    public static final String GET_CLASS_LIST = "getClassList";
    /**
     * 获取联系方式
     */
    public static final String GET_STU_CONTACT_WAY = "getStudentContactWay";
}
