/*
 * Bundles one end-of-practice report entity with the list of report file entities that belong to
 * it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcEndRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

public class TExtPrcEndRptDto implements Serializable {
  
  private static final long serialVersionUID = 1L;

  public TSchExtPrcEndRpt tSchExtPrcEndRpt;
  
  public List<TSchExtPrcRptFile> fileList;
  
}
