/*
 * Serializable holder for a training log sent for entry or editing. Unlike the detail holder, both
 * head counts are int fields, so an unset count is 0. Only the absent students are carried, as a
 * list of attendance entries, next to the chosen class codes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;
import java.util.List;

/**
 * 日志录入、修改（writeRpt、modifyRpt）Dto
 */
public class Wt0090TrainingRptDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志ID（修改时） */
    public String rptId;
    /** 日期 */
    public String traDay;
    /** 院系ID */
    public String deptId;
    /** 专业ID */
    public String majorId;
    /** 班级 */
    public List<Wt0090MCodeDto> classList;
    /** 实训室ID */
    public String traRoomId;
    /** 实训室名 */
    public String traRoomNm;
    /** 上课内容 */
    public String traContent;
    /** 指导老师 */
    public String teaNm;
    /** 缺席学生 */
    public List<Wt0090AttendanceDto> outStuList;
    /** 简要记述 */
    public String memo;
    /** 应出席人数 */
    public int inNum;
    /** 缺席人数 */
    public int outNum;
}
