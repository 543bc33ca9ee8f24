/*
 * Serializable, logic-free holder for the full detail of one training log. Besides ids and names
 * for the department, major and room, it carries the classes twice, once as a code list and once
 * as a single name string. The attendance and absence counts are strings, and the expected and
 * absent students are lists of attendance entries. The last editor's id, name and edit time sit
 * beside an edited flag, and nothing here keeps the counts and lists in step.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;
import java.util.List;

/**
 * 日志详细（getLogDetailInfo、getModifyDetailInfo）Dto
 */
public class Wt0090RptDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志ID */
    public String rptId;
    /** 日期 */
    public String traDay;
    /** 院系ID */
    public String deptId;
    /** 院系名 */
    public String deptNm;
    /** 专业ID */
    public String majorId;
    /** 专业名 */
    public String majorNm;
    /** 班级 */
    public List<Wt0090MCodeDto> clsList;
    /** 班级名 */
    public String classNm;
    /** 实训室ID */
    public String traRoomId;
    /** 实训室名 */
    public String traRoomNm;
    /** 上课内容 */
    public String traContent;
    /** 指导老师 */
    public String teaNm;
    /** 简要记述 */
    public String memo;
    /** 应出席人数 */
    public String attendance;
    /** 缺席人数 */
    public String absence;
    /** 应出席学生 */
    public List<Wt0090AttendanceDto> inStuList;
    /** 缺席学生 */
    public List<Wt0090AttendanceDto> outStuList;
    /** 修改过标识 */
    public String isEditedFlg;
    /** 修改者名 */
    public String updateNm;
    /** 修改日时 */
    public String updateDt;
    /** 修改者ID */
    public String updaterId;
}
