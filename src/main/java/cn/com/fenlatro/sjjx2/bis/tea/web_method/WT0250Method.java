package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 老师相关
 */
public interface WT0250Method {
    /**
     * 老师列表
     */
    public static final String GET_TEA_LIST = "getTeaList";
}
