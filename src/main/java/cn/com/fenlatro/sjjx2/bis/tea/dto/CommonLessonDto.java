/*
 * Serializable description of one lesson slot: its id, a count, and start and end times, all
 * stored as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class CommonLessonDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String lessonId;

    public String lessonCnt;

    public String beginTime;

    public String endTime;
}
