/*
 * Holds constants for server exchange: JSON result envelope keys and result codes, error texts,
 * server address pieces, upload paths, school codes and the AppKey keys. Most are compile-time
 * constants that callers inline; ezyHeader calls Base64, so it is computed when the interface is
 * first initialized.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

import android.util.Base64;

/**
 * Description: 与服务器交互公共常量
 */
public interface WsConst {
    /** 常用字符串 */
    String COMMON_STRING_ZERO = "0";
    
    /** 与服务器交互JSONObject */
    String KEY_RESULT = "FT-XIAOQI_WS";

    /** 与服务器交互JSONObject */
    String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";

    /** 画面提示信息 */
    String KEY_MSG = "FT-XIAOQI_MESSAGE";

    /** 返回结果值：异常错误 */
    int RESULT_NG = 0;

    /** 返回结果值：发送请求成功 且服务器处理成功 */
    int RESULT_OK = 1;

    /** 返回结果值：发送请求成功 且服务器处理失败 */
    int RESULT_WARN = 2;

    /** 返回结果值：token失效 */
    int RESULT_INVALID_TOKEN = 3;
    
    /** 返回结果值：版本错误*/
    int RESULT_INVALID_VER = 4;

    /** 返回结果值：用户取消 */
    int RESULT_CANCEL = 4;

    /** 系统异常消息 */
    String APP_ERR_MSG = "SYSTEM_ERR";

    /** 网络连接错误 */
    String NET_CONNECT_ERR = "似乎已断开与互联网的连接。";

    /** 资源服务器头信息 */
    String EZY = "ezy";
    String KBN = "KEY_KBN";
    String CURRENT_PAGE_NO = "current_page_no";
    String TOTAL_PAGES = "total_pages";
    // error msg
    String GET_FILE_SIZE_ERROR = "文件信息获取失败";

    String MSG_NET_ERR = "网络连接错误！";
    String MSG_SYS_ERR = "系统繁忙中，请稍候再试！";

    /**
     * Only the scheme prefixes are kept here; SERVER_ADDR and SERVER_FILE_ADDR below use HTTPS.
     */
    String HTTP = "http://";
    String HTTPS = "https://";
    String SERVER_NM = "app-server.example";
    int HTTP_PORT = 8080;
    /**
     * Both addresses are scheme plus host with no port and no trailing slash, so paths that start
     * with a slash, such as SERVLET_NM, append directly; HTTP_PORT is not part of either.
     */
    String SERVER_ADDR = HTTPS + SERVER_NM;
    String SERVER_FILE_ADDR = HTTPS + SERVER_NM;

    String SERVLET_NM = "/UploadServlet";
    String RICH_TEXT_SERVLET_NM = "/RealPathUploadServlet";

    String DOCS = "/docs/";

    String LNLY = "lnlzy2018";
    /**
     * Base64 of a user:password pair in the form HTTP Basic authorization uses; the DEFAULT flag
     * ends the output with a newline.
     */
    String ezyHeader = Base64.encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(), Base64.DEFAULT);

    String CHARSET = "UTF-8";

    /**
     * School code strings; each constant's name differs from its value, so search by value when
     * tracing a code.
     */
    String SZXX = "sziit";
    String LNCJ = "lncjxy";
    String SJZYD = "sjzpc";
    String LNJR = "lnfvc";
    String GXNZ = "gxnyxy";
    String GXJD = "gxgj";
    String LNTD = "lntzy";
    String JLTD = "jtpt";
    String SXGY = "sxpi";
    String XCZY = "xcitc";
    String LNQG = "lnqg";
    String HLJNJ = "lnmec";

    String DOWN_LOAD_URL = "downloadUrl";
    
    String SPF_KEY_SERVER_URL = "serverUrl";

    String DEPT_ID = "deptId";
    String PRCPERIOD_ID = "prcPeriodId";
    String APP_CTG = "appCtg";

    /**
     * Keys here carry an XQ_ prefix, so AppKey.APP_CTG ("XQ_APP_CTG") and the outer APP_CTG
     * ("appCtg") are different keys.
     */
    interface AppKey {
        String APP_CTG = "XQ_APP_CTG";
        String APP_VER = "XQ_APP_VER";
        String TOKEN = "XQ_TOKEN";
        String TIMESTAMP = "XQ_TIMESTAMP";
        String HEAD_PHOTO = "XQ_HEAD_PHOTO";
        String LOCAL_HEAD_PHOTO = "XQ_LOCAL_HEAD_PHOTO";//用于存储上传头像后本地返回的url
    }
}
