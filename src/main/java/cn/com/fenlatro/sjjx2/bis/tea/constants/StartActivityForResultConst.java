/*
 * Request codes for activity results run consecutively from 1001 to 1013 in alphabetical order of
 * name, so each is distinct; RESULT_OK is -1, the same value Android's Activity.RESULT_OK uses.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

public interface StartActivityForResultConst {
    public static final int REQUEST_COURSE = 1001;
    public static final int REQUEST_DISCUSS_AVAILABLE = 1002;
    public static final int REQUEST_DOWNLOADABLE = 1003;
    public static final int REQUEST_FILTER_RES_CLS = 1004;
    public static final int REQUEST_FILTER_RES_COURSE = 1005;
    public static final int REQUEST_FILTER_RES_FROM = 1006;
    public static final int REQUEST_FILTER_RES_MAJOR = 1007;
    public static final int REQUEST_FROM_ALBUM = 1008;
    public static final int REQUEST_FROM_VIDEO_ALBUM = 1009;
    public static final int REQUEST_MAJOR = 1010;
    public static final int REQUEST_PUBLIC_AVAILABLE = 1011;
    public static final int REQUEST_RES_FROM = 1012;
    public static final int REQUEST_SEARCH = 1013;
    /**
     * Only RESULT_OK is negative, which keeps it apart from every request code.
     */
    public static final int RESULT_OK = -1;
}
