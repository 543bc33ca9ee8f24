/*
 * Holds one agreement document for a student, with its id, category, name and stored path, along
 * with a plan category and creation date.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 实习计划 Dto<br></p>
 */
public class Ws0040ProtocolDto implements Serializable {
  private static final long serialVersionUID = 1L;
  
  public String stuId;
  
  public String prcPlanCtg;
  
  public String prcProtocolId;
  
  public String prcProtocolCtg;
  
  public String prcProtocolNm;
  
  public String prcProtocolPath;
  
  public String createDt;

}
