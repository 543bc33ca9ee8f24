/*
 * Serializable record of one scheduled lesson: where it happens (school, area, building, floor,
 * room), who teaches, which course and class, and when it runs. Fields prefixed chg hold a second
 * set of teacher, place, date, time, room and course values with a reason and an explanation.
 * Fields prefixed repl carry another teacher and course with their own reason and explanation.
 * Apart from lessonMins and termId, every value is a string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class CourseDto implements Serializable {
	private static final long serialVersionUID = 1L;

	public String schId;

	public String roomId;

	public String teaId;

	public String lessonId;

	public String teaNm;

	public String roomNm;

	public String courseId;

	public String courseNm;

	public String courseType;

	public String courseNature;

	public String courseNatureNm;

	public String lessonStatus;

	public String schYear;

	public String weekNo;

	public String classId;

	public String classNm;

	public String buildingNm;

	public String areaNm;

	public String atFloorNo;

	public String attendDate;

	public String credits;

	public String beginTime;

	public String endTime;

	/**
	 * Boxed Integer, so it can be null, unlike the primitive counters used elsewhere; it is the
	 * only length value kept as a number.
	 */
	public Integer lessonMins;

	public String buildingId;

	public String areaId;

	public String replTeaId;

	public String replTeaNm;

	public String chgTeaNm;

	public String chgTeaId;

	public String chgBuildingNm;

	public String chgAreaNm;

	public String chgBuildingId;

	public String chgAreaId;

	public String chgAttendDate;

	public String chgBeginTime;

	public String chgEndTime;

	public String chgRoomId;

	public String chgRoomNm;

	public String chgCourseId;

	public String chgCourseNm;

	public String chgLessonId;

	public String chgReason;

	public String chgExplain;

	public String replCourseId;

	public String replCourseNm;

	public String replReason;

	public String replExplain;

	// 课程材料名称(教案)
	public String teaMtrlNm;

	/**
	 * A boxed Integer while every other id here is a string, so compare it as a number and allow
	 * for null.
	 */
	public Integer termId;
}
