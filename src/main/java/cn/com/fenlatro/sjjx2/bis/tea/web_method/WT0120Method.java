/*
 * One constant naming the practice period list request, getPeriodList.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WT0120Method {
    /**
     * 获取实习期列表
     */
    public static final String GET_PERIOD_LIST = "getPeriodList";
}
