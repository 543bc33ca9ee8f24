/*
 * String constants naming workshop requests, sharing most names and values with WT0090Method. Here
 * the room and academy lists use getRoomInfo and getAcademyInfo in place of the filter and
 * recommended forms, and GET_TRAINING_INFO and GET_ROOM_INFO carry the same description.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WT0100Method {

	/**
	 * 写工作坊日志
	 */
	public static final String WRITE_RPT= "writeRpt";
	/**
	 * 修改工作坊日志
	 */
	public static final String MODIFY_RPT = "modifyRpt";
	/**
	 * 初始化日志相关信息
	 */
	public static final String INIT_TRAINING_LOG_INFO = "initTrainingLogInfo";
	/**
	 * 获取工作坊列表
	 */
	public static final String GET_TRAINING_INFO = "getTrainingInfo";
	/**
	 * 获取工作坊列表
	 */
	public static final String GET_ROOM_INFO = "getRoomInfo";
	/**
	 * 获取学院列表
	 */
	public static final String GET_ACADEMY_INFO = "getAcademyInfo";
	/**
	 * 老师查看本班学生
	 */
	public static final String GET_IN_STU_INFO = "getInStuInfo";
	/**
	 * 外部学生查看自己班级
	 */
	public static final String GET_OUT_STU_INFO = "getOutStuInfo";
	/**
	 * 获取日志详细信息
	 */
	public static final String GET_LOG_DETAIL_INFO = "getLogDetailInfo";
	/**
	 * 获取班级信息
	 */
	public static final String GET_CLASS_INFO = "getClassInfo";
	
	/**
	 * Has no description; its value getMajorInfo matches the same constant in WT0090Method.
	 */
	public static final String GET_MAJOR_INFO = "getMajorInfo";
	/**
	 * 获取修改日志详细信息
	 */
	public static final String GET_MODIFY_DETAIL_INFO = "getModifyDetailInfo";
	
	
	
	
	
}
