/*
 * Serializable holder for one student: id, display name and the path of the small photo, with no
 * behaviour.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;

/**
 * 学生Dto
 */
public class Wt0090StuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String name;
    /** 头像（小） */
    public String photoPathS;
}
