/*
 * Single Chinese characters used as counters and units: year, month, week, day, the ordinal prefix
 * 第, chapter, section, question, level and person.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants;

public interface Classifer {
	
	public static final String YEAR = "年";
	public static final String MONTH = "月";
	public static final String WEEK = "周";
	public static final String DAY = "日";
    public static final String Di="第";
    public static final String CHAPTER="章";
    public static final String SECTION="节";
    public static final String QUEST="题";
    public static final String LEVEL="级";
    public static final String PERSON="人";
}
