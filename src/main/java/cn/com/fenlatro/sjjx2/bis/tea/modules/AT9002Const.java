package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * interface of AT9002x.
 *
 */
public interface AT9002Const {
    /** 功能入口*/
    String INTENT_KEY_SEARCH = "intentKeySearch";
    /**输出标识*/
    String COURSE_FLG = "0";
    /**
     * Output flag for resources, paired with COURSE_FLG "0".
     */
    String RESOURSE_FLG = "1";
    /**标识输出*/
    String COURSE = "课程";
    /**
     * Label shown for RESOURSE_FLG output.
     */
    String RESOURSE = "资源";

}
