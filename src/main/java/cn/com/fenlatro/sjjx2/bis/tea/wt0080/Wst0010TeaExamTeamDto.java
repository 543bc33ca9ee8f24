/*
 * Serializable exam schedule row: team and student-group names, student count, date, start and end
 * times, place and remarks, all Strings left for callers to format.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010TeaExamTeamDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 教研组名 */
    public String teamNm;
    /** 学生小组名 */
    public String stuTeamNm;
    /** 学生人数 */
    public String stuCnt;
    /** 路演日期 */
    public String examDt;
    /** 开始时间 */
    public String examBeginTm;
    /** 结束时间 */
    public String examEndTm;
    /** 地点 */
    public String examPlace;
    /** 备注 */
    public String remarks;

}
