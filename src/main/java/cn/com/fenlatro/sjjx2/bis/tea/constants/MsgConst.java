/*
 * Message IDs held as string constants, each value being the constant's name with the leading A
 * swapped for an underscore, so A0012 holds "_0012". The numbering has gaps: after A0056 it jumps
 * to A0060, then to A0180, then to A0199 through A0205.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

/**
 * 消息ID常量
 */
public interface MsgConst {
    String A0001 = "_0001";
    String A0002 = "_0002";
    String A0003 = "_0003";
    String A0004= "_0004";
    String A0005= "_0005";
    String A0006= "_0006";
    String A0007= "_0007";
    String A0008= "_0008";
    String A0009= "_0009";
    String A0010= "_0010";
    String A0011= "_0011";
    String A0012 = "_0012";
    String A0013 = "_0013";
    String A0014 = "_0014";
    String A0015 = "_0015";
    String A0016 = "_0016";
    String A0017 = "_0017";
    String  A0018 = "_0018";
    String  A0019 = "_0019";
    String  A0020 = "_0020";
    String  A0021 = "_0021";
    String  A0022 = "_0022";
    String  A0023 = "_0023";
    String  A0024 = "_0024";
    String  A0025 = "_0025";
    String  A0026 = "_0026";
    String  A0027 = "_0027";
    String  A0028 = "_0028";
    String  A0029 = "_0029";
    String  A0030 = "_0030";
    String  A0031 = "_0031";
    String  A0032 = "_0032";
    String  A0033 = "_0033";
    String  A0034 = "_0034";
    String  A0035 = "_0035";
    String  A0036 = "_0036";
    String  A0037 = "_0037";
    String  A0038 = "_0038";
    /**
     * Suffixed IDs extend A0038 rather than taking new numbers, and keep the same pattern: A0038_1
     * holds "_0038_1".
     */
    String  A0038_1 = "_0038_1";
    String  A0038_2 = "_0038_2";
    String  A0039 = "_0039";
    String  A0040 = "_0040";
    String  A0041 = "_0041";
    String  A0042 = "_0042";
    String  A0043 = "_0043";
    String  A0044 = "_0044";
    String  A0045 = "_0045";
    String  A0046 = "_0046";
    String  A0047 = "_0047";
    String  A0048 = "_0048";
    String  A0049 = "_0049";
    String  A0050 = "_0050";
    String  A0051 = "_0051";
    String  A0052 = "_0052";
    String  A0053 = "_0053";
    String  A0054 = "_0054";
    String  A0055 = "_0055";
    String  A0056 = "_0056";

    String  A0060 = "_0060";
    String  A0061 = "_0061";

    /**
     * The range from A0061 to A0180 is empty; any ID added here needs its name and value kept in
     * step like the rest.
     */
    String  A0180 = "_0180";
    String  A0199 = "_0199";
    String  A0200 = "_0200";
    String  A0201 = "_0201";
    String  A0202 = "_0202";
    String  A0203 = "_0203";
    String  A0204 = "_0204";
    /**
     * Interface fields are implicitly public static final, so these explicit modifiers change
     * nothing compared with the lines above.
     */
    public static final String A0205 = "_0205";
}
