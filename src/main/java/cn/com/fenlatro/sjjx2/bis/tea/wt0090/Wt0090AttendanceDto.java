/*
 * One class with its major and its students; the student rows use Wt0090StuDto, which must also be
 * Serializable for this object to serialize.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;
import java.util.List;

/**
 * 班级和其学生（出席、缺席）Dto
 */
public class Wt0090AttendanceDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 班级ID */
    public String classId;
    /** 班级名 */
    public String classNm;
    /** 专业名 */
    public String majorNm;
    /** 班级学生 */
    public List<Wt0090StuDto> classStuList;
}
