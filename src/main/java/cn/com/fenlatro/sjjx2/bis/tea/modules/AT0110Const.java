package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * interface of AT0110.
 *
 */
public interface AT0110Const {
    /** キーパラメータ. 学生ID*/
    String STU_ID = "stuId";
    /** キーパラメータ. 学生姓名*/
    String STU_NAME = "stuName";
    /** キーパラメータ. 老师姓名*/
    String TEA_NAME = "teaName";
    /** キーパラメータ. 老师ID*/
    String TEA_ID = "teaId";
    /** キーパラメータ. 角色Id*/
    String ROLE_ID = "roleId";
    /** 当前日期判断标识*/
    String INDEX_FLG = "indexFlg";
    /** Program ID. */
    String PRG_ID = "wt0110";
    /** キーパラメータ. */
    /** 认领状态 */
    String UN_CONFIRM = "unConfirm";
    /** 剩余认领数额 */
    String SHOULD_CONFIRM = "shouldConfirm";
    /** intent接続键值性别 */
    String GENDER = "gender";

    /** intent接続键值院系ID */
    String DEPT_ID = "dept_id";
    /** intent接続键值院系name */
    String DEPT_NM = "deptNm";
    /** intent接続键值专业Id */
    String MAJOR_ID = "major_id";
    /** intent接続键值专业name */
    String MAJOR_NM = "major_name";
    /** intent接続键值班级ID */
    String CLASS_ID = "class_id";
    /** intent接続键值班级name */
    String CLASS_NM = "class_name";
    /**target_date 参数*/
    String TARGET_DATE = "target_date";
    /**dateString 参数*/
    String DATE_STRING = "dateString";
    /**days 参数*/
    String DAYS = "days";
    /**头像(中) */
    String PHOTO_PATH_M = "photoPathM";
    /** キーパラメータ 学院 */
    String DEPT_FLG = "1";
    /** キーパラメータ 专业 */
    String MAJOR_FLG = "2";
    /** キーパラメータ 班级 */
    String GRADES_FLG = "3";
    /** キーパラメータ 日期 */
    String DATE_FLG = "4";
    /** キーパラメータ . 通知类型*/
    String NOTICE_TYPE = "5";
    /** キーパラメータ . 通知范围*/
    String NOTICE_SCOPE = "6";
    /** キーパラメータ . 通知对象*/
    String NOTICE_OBJECT = "7";
    /** キーパラメータ 通知院系 */
    String NOTICE_DEPT_FLG = "8";
    /** キーパラメータ 通知专业 */
    String NOTICE_MAJOR_FLG = "9";
    /** キーパラメータ 通知班级 */
    String NOTICE_GRADES_FLG = "10";

}
