/*
 * Flattens a daily report history entry for display, adding school, student, class, company,
 * employer and teacher names beside their ids, with every value held as a string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * 校外实习生日志历史信息Dto
 */
public class Wt0040DailyHistInfoDto implements Serializable {

  /**
   * 序列号
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The sequence number is a string here, while TSchExtPrcDailyRptHist keeps it as an Integer, so
   * copying between them needs conversion.
   */
  public String seqNo;
  
  public String rptId;
  
  public String rptDate;
  
  public String rptWeek;
  
  public String execDiff;
  
  public String schId;
  
  public String schNm;
  
  public String stuId;
  
  public String stuNm;
  
  /**
   * Of the teacher fields, only teaId and teaNm have a counterpart in TSchExtPrcDailyRptHist.
   */
  public String teaJudgeStarCnt;
  
  public String teaConfirmFlg;
  
  public String teaRemark;
  
  public String teaConfirmDt;
  
  public String teaId;
  
  public String teaNm;
  
  public String cmpId;
  
  public String cmpNm;
  
  public String empId;
  
  public String empNm;

  public String empJudgeStarCnt;

  public String empRemark;
  
  public String empConfirmFlg;
  
  public String empConfirmDt;
  
  public String rptContent;

  public String classNm;
  
  public String createrId;
  
  public String createDt;
  
  public String updaterId;
  
  public String updateDt;
  
  public String delFlg;

  
}
