/*
 * Same six public String fields as StuInfoOfClassDto, but a separate type, so one cannot be passed
 * where the other is expected.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;

/**
 * 查看学生个人信息画面——同组学员信息Dto
 *
 */
public class TraineeContactDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**学校ID*/
    public String schId;
    /**学号*/
    public String inSchId;
    /**学生姓名*/
    public String name;
    /**学生院系*/
    public String deptNm;
    /**学生专业*/
    public String majorNm;
    /**学生班级*/
    public String classNm;
}
