package cn.com.fenlatro.sjjx2.bis.tea.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null 或长度为 0 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 任一为 null 或长度为 0 */
    public static boolean isEmpty(String str1, String str2) {
        return isEmpty(str1) || isEmpty(str2);
    }

    /** null 或只含空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 两者相等（都为 null 也算相等） */
    public static boolean isEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /** 全部是数字（null、空串为 false） */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** 依次连接各部分，null 跳过 */
    public static String getJoinString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** 左侧补 0 到指定长度 */
    public static String appendZero(String str, int length) {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** 路径中最后一个 "/" 之后的文件名 */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /** 把 str 中所有 oldStr 换成 newStr */
    public static String substitute(String str, String oldStr, String newStr) {
        if (str == null) {
            return null;
        }
        return str.replace(oldStr, newStr);
    }
}
