/*
 * Gathers a daily report entity, its picture, video and attached file lists, its history count,
 * the next report's permission flag, date and id, and the template list, so one object answers a
 * detail request. The count and the flag are strings, so any arithmetic or test must parse them
 * first.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcDailyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 校外实习日志详细信息<br></p>
 */
public class Wt0040DailyPrcDetailDto implements Serializable {

  private static final long serialVersionUID = 1L;

  // 日报表信息表
  public TSchExtPrcDailyRpt tPrcDailyRpt;
  // 图像附带信息表
  public List<TSchExtPrcPicVideoFile> picList;
  // 日志文件详细信息表
  public List<TSchExtPrcRptFile> fileList;
  // 日志历史数量
  public String histRptCount;
  // 是否可以录入下一个日志
  public String nextConfirmFlg;
  // 下一个日志日期
  public String nextRptDate;
  // 下一个日志Id
  public String nextRptId;
  // 日志模板信息表
  public List<Wt0040TemplateDto> rptTemplateList;

}
