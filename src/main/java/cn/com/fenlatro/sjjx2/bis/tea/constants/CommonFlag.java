package cn.com.fenlatro.sjjx2.bis.tea.constants;

/**
 * 共通标志位（例如<参数1>/<参数2>）
 *
 */
public interface CommonFlag {
	/** 是 */
	public static final String YES = "是";
	
	/** 否 */
	public static final String NO = "否";
	
	/** 开 */
	public static final String ON = "1";
	
	/** 关 */
	public static final String OFF = "0";
	
	/** 拒绝 */
    public static final String REFUSE = "9";
}
