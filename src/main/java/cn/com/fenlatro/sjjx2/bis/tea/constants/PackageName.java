/*
 * Fully qualified class names kept as string constants, grouped by package: student screens under
 * bis.stu, teacher screens under bis.tea.tea, shared screens under bis.tea.activity, and two
 * helper classes under util packages. Every value is a literal, so a constant holds exactly the
 * text written, and a caller gets a dotted name rather than a Class object. Most constant names
 * repeat the class's simple name, which makes a lookup from name to class easy; the exceptions are
 * noted where they occur.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

/**
 * 包名
 *
 */
public interface PackageName {
	//学生端
	public static final String TEA_TEMP = "cn.com.fenlatro.sjjx2.bis.tea.util.TeaTemp";
	/**
	 * Values are fully qualified class names held as plain strings, so the compiler never checks
	 * them. Renaming or moving a class leaves a stale name that fails only at runtime. STU_TEMP
	 * sits under cn.com.fenlatro.sjjx2.util, outside the bis package the rest use.
	 */
	public static final String STU_TEMP = "cn.com.fenlatro.sjjx2.util.StuTemp";

	/**
	 * Student screens live under bis.stu, and each constant repeats the simple class name, e.g.
	 * AS0020 maps to cn.com.fenlatro.sjjx2.bis.stu.AS0020.
	 */
	public static final String AS0020 = "cn.com.fenlatro.sjjx2.bis.stu.AS0020";
	public static final String AS0021 = "cn.com.fenlatro.sjjx2.bis.stu.AS0021";
	/**
	 * AS0030 through AS0034 run consecutively, but the steps from AS0021 to AS0030 and from AS0034
	 * to AS0051 skip numbers that have no constant here.
	 */
	public static final String AS0030 = "cn.com.fenlatro.sjjx2.bis.stu.AS0030";

	public static final String AS0031 = "cn.com.fenlatro.sjjx2.bis.stu.AS0031";
	public static final String AS0032 = "cn.com.fenlatro.sjjx2.bis.stu.AS0032";
    public static final String AS0033 = "cn.com.fenlatro.sjjx2.bis.stu.AS0033";
    public static final String AS0034 = "cn.com.fenlatro.sjjx2.bis.stu.AS0034";
    public static final String AS0051 = "cn.com.fenlatro.sjjx2.bis.stu.AS0051";
    public static final String AS0052 = "cn.com.fenlatro.sjjx2.bis.stu.AS0052";
	public static final String AS0060 = "cn.com.fenlatro.sjjx2.bis.stu.AS0060";
	public static final String AS0070 = "cn.com.fenlatro.sjjx2.bis.stu.AS0070";
	public static final String AS0075 = "cn.com.fenlatro.sjjx2.bis.stu.AS0075";
	public static final String AS0077 = "cn.com.fenlatro.sjjx2.bis.stu.AS0077";
	public static final String AS0078 = "cn.com.fenlatro.sjjx2.bis.stu.AS0078";
	public static final String AS0080 = "cn.com.fenlatro.sjjx2.bis.stu.AS0080";
	/**
	 * AS008A ends in a letter rather than a digit; like the others, the constant name still
	 * matches the class name exactly.
	 */
	public static final String AS008A = "cn.com.fenlatro.sjjx2.bis.stu.AS008A";
	public static final String AS0100 = "cn.com.fenlatro.sjjx2.bis.stu.AS0100";
    public static final String AS0110 = "cn.com.fenlatro.sjjx2.bis.stu.AS0110";

	// 教师端
	public static final String AT0020 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0020";
	/**
	 * Teacher screens sit one package deeper than the tea module, under bis.tea.tea, so AT0021
	 * resolves to cn.com.fenlatro.sjjx2.bis.tea.tea.AT0021 rather than to a class directly in
	 * bis.tea.
	 */
	public static final String AT0021 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0021";
	public static final String AT0022 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0022";
    /**
     * Teacher numbers are not contiguous either: AT0022 jumps to AT0030, and AT0030 jumps to
     * AT0040.
     */
    public static final String AT0030 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0030";
	public static final String AT0040 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0040";
	public static final String AT0041 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0041";
	public static final String AT0042 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0042";
	public static final String AT0043 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0043";
	public static final String AT0044 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0044";
	public static final String AT0045 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0045";
	public static final String AT0046 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0046";
	public static final String AT0047 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0047";
	public static final String AT0048 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0048";
	public static final String AT0049 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049";
	/**
	 * AT0049Week is a separate class from AT0049; both the constant and the class carry the Week
	 * suffix.
	 */
	public static final String AT0049Week = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0049Week";
	public static final String AT0050 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0050";
	public static final String AT0060 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0060";
	public static final String AT0070 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0070";
	public static final String AT0073 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0073";
	public static final String AT0076 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0076";
	public static final String AT0077 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0077";
	public static final String AT0080 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0080";
	/**
	 * AT00810 through AT00880 have five digits after AT, in steps of ten, eight entries in all; as
	 * text they sort between AT0080 and AT0090.
	 */
	public static final String AT00810 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00810";
	public static final String AT00820 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00820";
	public static final String AT00830 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00830";
	public static final String AT00840 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00840";
	public static final String AT00850 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00850";
	public static final String AT00860 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00860";
	public static final String AT00870 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00870";
	public static final String AT00880 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT00880";
	public static final String AT0090 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0090";
	/**
	 * AT0100 and AT0101 differ only in their last digit, in both name and value, so an edit must
	 * change the name and the value together to keep them pointing at the same screen.
	 */
	public static final String AT0100 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0100";
	public static final String AT0101 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0101";
	public static final String AT0110 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0110";
	public static final String AT0120 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0120";
	/**
	 * No AT0130 sits beside AT0131; the list goes from AT0120 straight to AT0131.
	 */
	public static final String AT0131 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0131";
	public static final String AT0140 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0140";
	public static final String AT0150 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0150";
	public static final String AT0151 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0151";
	public static final String AT0160 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0160";
	public static final String AT0170 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0170";
	public static final String AT0180 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0180";
	public static final String AT0190 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0190";
	public static final String AT0200 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0200";
	public static final String AT0210 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0210";
	public static final String AT0220 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0220";
	public static final String AT0230 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0230";
    /**
     * The numbering jumps from AT0230 to AT0250; AT0240 has no constant.
     */
    public static final String AT0250 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0250";
    public static final String AT0260 = "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0260";
    public static final String AT0270 =  "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0270";
    public static final String AT0271 =  "cn.com.fenlatro.sjjx2.bis.tea.tea.AT0271";
	/**
	 * From here the constant names drop the numbered pattern; CheckInfoActivity still matches its
	 * class name exactly.
	 */
	public static final String CheckInfoActivity = "cn.com.fenlatro.sjjx2.bis.tea.tea.CheckInfoActivity";
	/**
	 * VisitRecord points at VisitRecordInfoActivity, so a search for the class name will not find
	 * this constant's name.
	 */
	public static final String VisitRecord = "cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordInfoActivity";
	/**
	 * Likewise, VisitList points at VisitRecordListActivity, not at a class named VisitList.
	 */
	public static final String VisitList = "cn.com.fenlatro.sjjx2.bis.tea.tea.VisitRecordListActivity";
	// 共同
	public static final String AC0100 = "cn.com.fenlatro.sjjx2.bis.tea.activity.AC0100";
    /** 消息面板 */
    public static final String MessageBoard = "cn.com.fenlatro.sjjx2.bis.tea.activity.MessageBoardActivity";
    /** 会话列表 */
    public static final String CONVERSATION_LIST = "cn.com.fenlatro.sjjx2.bis.tea.activity.ConversationListActivity";

}
