/*
 * Describes one term of one school: the year and term ids with their names, the begin and end
 * dates, a week count, a this-term marker and two timestamps.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040SchTermDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学校ID */
    public String schId;

    /** 入学年度ID */
    public String schYearId;

    /** 入学年度Nm*/
    public String schYearNm;

    /** 学期ID */
    public String termId;

    /** 学期Nm*/
    public String termNm;

    /** 开学日 */
    public String beginDate;

    /** 结束日 */
    public String endDate;

    /** 总周数 */
    public String weeks;

    /** 本学期标记 */
    public String thisTerm;

    public String creatDt;

    public String updateDt;

}
