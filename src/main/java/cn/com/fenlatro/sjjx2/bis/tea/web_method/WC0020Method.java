/*
 * String constants naming user profile requests: teacher and student info, profile update,
 * password change and its first-login form, email check, photo upload and default role. Each value
 * is the constant name in camelCase with a lowercase first letter.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WC0020Method {

	/**
	 * 取得教师信息
	 */
	public static final String GET_TEA_INFO = "getTeaInfo";

	/**
	 * 取得学生基本信息
	 */
	public static final String GET_STU_INFO = "getStuInfo";
	
	/**
	 * 更新用户基本信息
	 */
	public static final String UPDATE_USER_INFO = "updateUserInfo";
	
	/**
	 *修改密码
	 */
	public static final String MODIFY_PWD = "modifyPwd";
	
	/**
	 *首次登录修改密码
	 */
	public static final String MODIFY_PWD_FIRST_TIME = "modifyPwdFirstTime";
	
	/**
	 * 验证邮箱
	 */
	public static final String VALIDATE_EMAIL = "validateEmail";
	
	/**
	 * 上传照片
	 */
	public static final String UPLOAD_PHOTO = "uploadPhoto";
	
	/**
	 * 设置默认角色
	 */
	public static final String SET_DEFAULT_ACTOR = "setDefaultActor";

}
