/*
 * Profile of one student in a class, with three photo paths, department, major, class and practice
 * period, and two lists of document records. Both lists start as empty ArrayLists, so they are
 * never null unless reassigned, and callers can add to them directly.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Wt0040ClassStuDto implements Serializable {
  
  private static final long serialVersionUID = 1L;

  public String stuId;
  public String stuNm;
  public String cmpNm;
  public String photoPathM;
  public String gender;

  public String photoPathS;
  public String photoPath;
  public String deptNm;
  public String majorNm;
  public String classNm;
  public String classId;
  public String prcPeriodId;
  public String prcPeriodCtg;
  
  //学生企业沟通记录
  public List<Wt0040ProtocolDto> wt0040PrcConDtoList = new ArrayList<>();
  //实习计划书
  public List<Wt0040ProtocolDto> stuPlanList = new ArrayList<>();
  
}
