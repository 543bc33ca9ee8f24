package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * AT005xX 常量定义类.
 *
 */
public interface AT005xConst {
    /** PRG_ID. */
    String PRG_ID = "wt0050";
    /** start activity for result. */
    interface StartActivityForResult {
        /** 학과. */
        int KBN_ACADEMY = 2;
        /** 전공. */
        int KBN_MAJOR = 3;
        /** 班级 */
        int KBN_CLASS = 4;
        /** 实践阶段id应用 */
        int KBN_PRCPERIOD_ID = 5;
    }
    /** key code. */
    /** 院系Id. */
    String DEPT_ID = "deptId";
    /** 专业Id. */
    String MAJOR_ID = "majorId";
    /** 班级Id. */
    String CLASS_ID = "classId";
    /** 老师Id. */
    String TEA_ID = "teaId";
    /** 老师Nm. */
    String TEA_NM = "teaNm";
    /** 老师ROLE Id. */
    String TEA_ROLE_ID = "teaRoleId";
    /** 头像(中） */
    String PHOTOPATH_M = "photoPathM";
    /** 姓名 */
    String NAME = "name";
    /** 性别 */
    String GENDER = "gender";
    /** 电话. */
    String MOBILE_NO = "mobileNo";
    /** SEARCH_VALUE. */
    String SEARCH_VALUE = "姓名 电话 qq 微信";
    /** QQ Id. */
    String QQ_Id = "qqId";
    /** 微信Id. */
    String WE_CHAT_ID = "wechatId";


    /** key code. */
    /** 学校Id. */
    String SCH_ID = "schId";

    /** 姓名接続键. */
    String ADAPTER_KEY_NAME = "tvName";
    /**专业名 */
    String ADAPTER_KEY_MAJOR_NM = "tvMaJorNm";
    /**学校Id接続键*/
    String ADAPTER_KEY_SCH_ID = "tvSchId";
    /**校内Id接続键*/
    String ADAPTER_KEY_IN_SCH_ID = "tvInSchId";
    /**系名*/
    String ADAPTER_KEY_DEPT_NM = "tvDeptNm";
    /**班级名*/
    String ADAPTER_KEY_CLASS_NM = "tvClassNm";
    /** 通讯录接続用 パラメータ. */
    String ADAPTER_KEY_PHOTO = "imagePath";

    /** キーパラメータ. */
    interface IntentKey {
        /** 学院. */
        String ACADEMY = "academy";
        /** 展示学院. */
        String ACADEMY_TEXT = "academyText";
        /** 展示专业. */
        String MAJOR_TEXT = "majorText";
        /** 展示班级. */
        String CLASS_TEXT = "classText";
    	/** 专业. */
        String MAJOR = "major";
        /** 班级. */
        String CLASS = "class";
    }
    /** 请选择院系和专业 . */
    String CHOOSE_DEPT_MAJOR_FIRST = "请先选择院系和专业";
    /** 请选择院系 . */
    String CHOOSE_DEPT_FIRST = "请先选择院系";
    /** 公司Id. */
    String CMP_ID = "cmpId";

}
