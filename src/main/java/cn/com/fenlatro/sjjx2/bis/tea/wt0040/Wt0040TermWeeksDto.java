/*
 * One numbered week of a term with its begin and end dates. weekNo is a boxed Integer, so it is
 * null until set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040TermWeeksDto implements Serializable{
    private static final long serialVersionUID = 1L;
    public String termId;
    public Integer weekNo;
    public String beginDate;
    public String endDate;

}
