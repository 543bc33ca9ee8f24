package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

/**
 * beginClassTime and overClassTime are strings, so nothing here checks that the end comes after
 * the start. The create and update fields hold audit values as text.
 */
public class Wt0272Dto {

    private static final long serialVersionUID = 1L;

    /** 教室-class-lesson'记录id. */
    public String id;

    /** 系统登录学年度ID. */
    public String schYearId;

    /** 学校ID. */
    public String schId;

    /** 状态. */
    public String status;

    /** 课堂ID. */
    public String lessonId;

    /** 开始时间. */
    public String beginClassTime;

    /** 结束时间. */
    public String overClassTime;

    /** 教室ID. */
    public String roomId;

    /** 老师ID. */
    public String coachTeaId;

    /** 备考. */
    public String remarks;

    /** folw 学期id. */
    public String termId;

    /** folw 课堂id. */
    public String courseId;

    /** folw 课堂名称. */
    public String courseNm;

    /** folw 老师名称. */
    public String coachTeaNm;

    /** folw 上课日期. */
    public String teachingDate;

    /** 创建时间. */
    public String createDt;

    /** 创建者ID. */
    public String createrId;

    /** 更新时间. */
    public String updateDt;

    /** 更新者ID. */
    public String updaterId;

}
