/*
 * One student row for an evaluation list, with class name, practice period and an evaluation flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040EvalListDto implements Serializable {

	private static final long serialVersionUID = 1L;
	public String stuId;
	public String stuNm;
	public String evalFlg;
	public String classNm;
	public String prcPeriodId;
	public String prcPeriodCtg;
}
