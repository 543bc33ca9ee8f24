/*
 * Wraps a list of sequence-numbered remark entries and a maximum length value kept as a string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class At0040MarkersMainkDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<At0040MarkerskDto> rptTemplateList ;
	public String maxLength;

}
