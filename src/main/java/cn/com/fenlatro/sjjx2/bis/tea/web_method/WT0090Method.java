/*
 * String constants naming workshop requests: writing and editing a log, log setup, workshop and
 * academy lists in filter and recommended forms, students seen by a teacher or an outside student,
 * log and edit details, and class and major info. Most values also appear in WT0100Method.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

/**
 * 工作坊相关
 */
public interface WT0090Method {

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
	 * 获取工作坊筛选列表
	 */
	public static final String GET_FILTER_ROOM_INFO = "getFilterRoomInfo";
	/**
	 * 获取学院列表
	 */
	public static final String GET_FILTER_ACADEMY_INFO = "getFilterAcademyInfo";
	/**
	 * 获取推荐工作坊列表
	 */
	public static final String GET_CHOOSE_ROOM_INFO = "getChooseRoomInfo";
	/**
	 * 获取推荐学院列表
	 */
	public static final String GET_CHOOSE_ACADEMY_INFO = "getChooseAcademyInfo";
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
	 * Has no description; its value getMajorInfo matches the same constant in WT0100Method.
	 */
	public static final String GET_MAJOR_INFO = "getMajorInfo";
	/**
	 * 获取修改日志详细信息
	 */
	public static final String GET_MODIFY_DETAIL_INFO = "getModifyDetailInfo";
	
	
	
	
	
}
