package cn.com.fenlatro.sjjx2.bis.tea.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /** 手机号：1 开头的 11 位数字 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    /** 邮箱 */
    private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    /** 18 位统一社会信用代码，或 9 位组织机构代码（可带 "-"） */
    private static final String REGEX_CREDIT_CODE =
            "^([0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}|[0-9A-Z]{8}-?[0-9X])$";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isRegex_CreditCode(String code) {
        return code != null && Pattern.matches(REGEX_CREDIT_CODE, code);
    }

    /** 含表情等 BMP 之外或符号区的字符时为 true */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
