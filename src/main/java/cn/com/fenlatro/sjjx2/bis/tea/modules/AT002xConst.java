package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * interface of AT002xX.
 */
public interface AT002xConst {
    /** キーパラメータ. */
    /** no prc_period. */
    String NO_PRC_PERIOD_MESSAGE = " 您暂时没有实习阶段";
    /** role_id. */
    String ROLE_ID = "roleId";
    /** role_nm. */
    String ROLE_NM = "roleNm";
    /** IMAGE. */
    String IMAGE = "image";
    /** TEXT. */
    String TEXT = "text";
    /** COUNT. */
    String COUNT = "count";
    /** CLICK_COUNT.*/
    String CLICK_COUNT = "clickCount";
    /** package name. */
    String PACKAGE_NAME = "PackageName";

    /*邮箱认证标识*/
    String EMAIL_AUTH_FLG = "eMailAuthFlg";
}
