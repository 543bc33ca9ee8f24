package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * AT009xX 常量定义类.
 *
  */
public interface AT009xConst {
    /** キーパラメータ. */
    String PRG_ID = "wt0090";
    /** SCH Id   */
    String SCH_ID = "schId";
    /** STATUS Id   */
    String STATUS = "status";
    /** STU ID  */
    String STU_ID = "stuId";
    /** STU IMG   */
    String STU_IMG = "stuImg";
    /** STU NM  */
    String STU_NM = "stuNm";
    /** SCH NM  */
    String SCH_NM = "schNm";
    /** 授权   */
    String AUTHORIZATION = "授权";
    /** 修改   */
    String MODIFY = "修改";
    /** 取消   */
    String CANCLE = "取消";
    /** 确认   */
    String SURE = "确认";
    /** 共   */
    String ALL = "共";
    /** 人   */
    String PERSON = "人";
    /** 个   */
    String GE = "个";
    /** 日期格式 */
    String DATE_FOMAT = "yyyy-MM-dd";
    /** ～   */
    String TO = "~";
    /** 活动内容 */
    String TRAINING_CONTENT = "trainingContent";
    /** 指导老师 */
    String TRAINING_TEA = "trainingTea";
    /** 实训日期 */
    String TRAINING_DATE = "trainingDate";
    /** 实训班级 */
    String TRAINING_CLASS = "trainingClass";
    /** 实训室名 */
    String TRAINING_ROOM_NM = "trainingRoomNm";
    /** 实训教室 */
    String ROOM_NM = "实训室名";
    /** 实训报告ID */
    String TRAINING_RPT_ID = "trainingRptId";
    /** 实训编集标识 */
    String TRAINING_EDIT_FLG = "trainingEditFlg";

    /** start activity for result. */
    interface StartActivityForResult {
        /** 专业. */
        int KBN_MAJOR = 1;
        /** 院系. */
        int KBN_ACADEMY = 2;
        /** 教室. */
        int KBN_ROOM = 3;
        /** 班级 */
        int KBN_CLASS = 4;
        /** 日期. */
        int KBN_DATE = 4;
        /** 学生入驻 */
        int KBN_IN = 5;
        /** 学生退驻 */
        int KBN_OUT = 6;
        /** 新增实训报告 */
        int KBN_NEW_RPT = 7;

        /** 教室查看. */
        int KBN_ROOM_SEARCH = 1;
    }

    /** キーパラメータ. */
    interface IntentKey {

        /** 学院. */
        String ACADEMY = "academy";
        /** 专业. */
        String MAJOR = "major";
        /** 展示学院. */
        String ACADEMY_TEXT = "academyText";
        /** 展示专业. */
        String MAJOR_TEXT = "majorText";
        /** 打开实训室. */
        String ROOM = "room";
        /** 打开实训室显示. */
        String ROOM_TEXT = "roomText";
        /** 开始时间. */
        String BEGIN_DATE = "beginDate";
        /** 结束时间. */
        String END_DATE = "endDate";
        /** 班级，学生jumpp. */
        String CLASS_ID = "classId";
        /** 入驻*/
        String IN_STU = "inStu";
        /** 退驻*/
        String OUT_STU = "outStu";

        /** Program ID. */
        String PRG_ID = "wt0090";

        /** 实训报告ID. */
        String RPT_ID = "rptId";
    }
}
