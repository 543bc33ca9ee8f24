/*
 * Holds one cached report. The school and user ids are fixed by the constructor. The report fields
 * are package-private so that RptDBUtil in the same package can fill them from a row, and code
 * elsewhere reads them through the getters.
 */
package cn.com.fenlatro.sjjx2.bis.tea.rptdbutil;

/**
 * 本地缓存的一份报告（日报、周报、月报）
 */
public class RptInfo {

    private String schId;
    private String inSchId;
    /** 报告区分（1：日报，2：周报，3：月报） */
    String rptKbn;
    /** 日报的日期、周报的周、月报的月 */
    String rptDetail;
    /** 报告内容 */
    String rptContent;
    /** 周报的开始日 */
    String beginDate;
    /** 周报的结束日 */
    String endDate;

    public RptInfo(String schId, String inSchId) {
        this.schId = schId;
        this.inSchId = inSchId;
    }

    public String getSchId() {
        return schId;
    }

    public String getInSchId() {
        return inSchId;
    }

    public String getRptKbn() {
        return rptKbn;
    }

    public String getRptDetail() {
        return rptDetail;
    }

    public String getRptContent() {
        return rptContent;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
