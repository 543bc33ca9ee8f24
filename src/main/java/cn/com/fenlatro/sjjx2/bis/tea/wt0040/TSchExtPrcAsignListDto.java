/*
 * Describes a student's company and check-in position, with the position name, a position flag,
 * the company address and a source category.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学校外实习的学生的一个月的签到记录</p>
 */
public class TSchExtPrcAsignListDto implements Serializable {
  private static final long serialVersionUID = 1L;
  
  public String cmpId;
  public String stuId;
  public String stuNm;
  public String prcPeriodId;
  public String seqNo;
  public String checkinPos;
  public String checkinPosNm;
  public String checkinPosFlg;
  public String cmpAddr;
  public String prcFromCtg;
  
}
