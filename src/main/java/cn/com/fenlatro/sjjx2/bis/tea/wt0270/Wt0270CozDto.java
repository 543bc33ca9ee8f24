/*
 * Lesson entry that carries course, teaching date and teacher values as Strings, plus a nested
 * list of Wt0270ClassDto entries that stays null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

import java.util.List;

public class Wt0270CozDto {

    private static final long serialVersionUID = 1L;

    /** 班级课程ID. */
    public String lessonId;

    /** 课程名称ID. */
    public String courseID;

    /** 课程名称. */
    public String courseNm;

    /** 教学日期. */
    public String teachingDate;

    /** 旷课添加. */
    public String lostFlg;

    /** 教职工ID. */
    public String coachTeaId;

    /** 教职工:名前. */
    public String coachTeaNm;

    /** 班级信息 :dto LIST. */
    public List<Wt0270ClassDto> mschClassList;

}
