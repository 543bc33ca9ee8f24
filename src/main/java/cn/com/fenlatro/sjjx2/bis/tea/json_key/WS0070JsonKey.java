/*
 * Declares string constants for company, trade class, student, contact, address, province and
 * city, plan, change and file fields. A few constant names, such as CMPKINDCTG, STUID and CONCTG,
 * drop the underscores, while their values stay camelCase.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WS0070JsonKey {

    static final String CMPKINDCTG = "cmpKindCtg";

    /**
     * The value is snake_case "apply_dt", while AT004xConst, WT0040JsonKey and WT0080JsonKey use
     * "applyDt", so the two spellings address different keys.
     */
    static final String APPLY_DT = "apply_dt";

    static final String CMP_ID = "cmpId";

    static final String CMP_NM = "cmpNm";

    static final String TRADE_CLS1_ID = "tradeCls1Id";

    static final String TRADE_CLS1_NM = "tradeCls1Nm";

    static final String TRADE_CLS2_ID = "tradeCls2Id";

    static final String TRADE_CLS2_NM = "tradeCls2Nm";

    static final String STUID = "stuId";

    static final String STU_NM = "stuNm";

    static final String CONTACT_NM = "contactNm";

    static final String CONTACT_MOBILE = "contactMobile";

    static final String INDUSTRYCTG = "industryCtg";

    static final String CMPSCALECTG = "cmpScaleCtg";

    static final String RECRUIT_WAY_CTG = "recruitWayCtg";

    static final String EMP_NM = "empNm";

    static final String EMP_EMAIL = "empEmail";

    static final String EMP_MOBILE = "empMobile";

    static final String EMAILS = "emails";

    static final String TELEPHONE = "telephone";

    static final String CMP_ADDR = "cmpAddr";

    static final String PROVINCE = "province";

    static final String CITY = "city";

    static final String NOTE = "note";

    /**
     * PROVINCE_ID and CITY_ID are separate keys from PROVINCE and CITY.
     */
    static final String PROVINCE_ID = "provinceId";

    static final String CITY_ID = "cityId";

    static final String EMP_POSITION = "empPosition";

    static final String FILE_LIST = "fileList";

    static final String PLAN_CTG = "planCtg";

    static final String PRC_STATION = "prcStation";

    static final String CHG_CTG = "chgCtg";

    static final String CONCTG = "conCtg";

    static final String CHG_REASON = "chgReason";

    /**
     * The value is all lowercase "faxnumber".
     */
    static final String FAX_NUMBER = "faxnumber";

    static final String PLAN_ID = "planId";

    static final String FILE_TYPE = "fileType";

    static final String KEEP_ADDR_FLG = "keepAddrFlg";

    static final String PRC_DEPT = "prcDept";

}
