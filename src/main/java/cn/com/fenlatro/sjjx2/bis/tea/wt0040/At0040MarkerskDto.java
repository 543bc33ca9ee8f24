/*
 * One remark entry identified by its sequence number.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class At0040MarkerskDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String seqNo ;
	public String remark;
}
