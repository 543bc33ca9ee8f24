package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * interface of AT0120x.
 */
public interface AT0120xConst {
    /** intent 接続键值 */
    /** ProgramID */
    String PRG_ID = "wt0120";
    /** 评鉴阶段接続 */
    String PRCPERIODLIST = "prcperIodList";
    /** 评鉴阶段id接続 */
    String PRC_PERIOD_ID = "prcPeriodId";
    /** 拜访时间接続 */
    String VISIT_DATE = "visitDate";
    /** 拜访地址接続 */
    String VISIT_ADDR = "visitAddr";
    /** 拜访记录ID接続 */
    String VISIT_ID = "visitId";
    /** 评鉴対象学主数接続 */
    String PRC_STU_CNT = "prcStuCnt";
    /** 评鉴対象学生选择 */
    String STU_DTO_LIST = "stuDtoList";
    /** 入驻资源公司信息接続 */
    String COMLIST = "comlist";
    /** 筛选学生学号条件  */
    String FN_STU_ID_OR_NM = "stuIdOrNm";
    /** 学生头像接続 */
    String PHOTO_PATH_M = "photoPathM";
    /** 共通code */
    String COMMON_CODE = "commoncode";

        /** start activity for result:. */
        interface StartActivityForResult {
            /** 入驻公司CODE. */
            int ENTERPRISE_CODE = 1;
            /** 走访记录CODE. */
            int VISIT_RECORD = 2;
        }
}
