/*
 * Serializable holder tying a course's id and name to one lesson slot and a week number, all kept
 * as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class CommonBaseCourseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String courseId;
    
    public String courseNm;
    
    public String lessonId;
    
    public String weekNo;
}
