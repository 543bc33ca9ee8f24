/*
 * One report template entry made of a sequence number, a report type and a remark.
 * Wt0040WeeklyPrcDetailDto lists these entries.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040TemplateDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 序号 */
    public String seqNo;
    public String rptType;
    public String remark;
}
