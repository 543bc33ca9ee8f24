/*
 * Bundles one current weekly report entity with its files, its pictures or videos, reusable
 * comments, report templates and the Ws0040WeekTaskDto question-and-reply list. It also holds
 * fields describing the next week's record. All lists are null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcWeeklyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.Ws0040WeekTaskDto;

import java.io.Serializable;
import java.util.List;

public class Wt0040WeeklyPrcDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public TSchExtPrcWeeklyRpt tPrcWeeklyRpt;


    public List<TSchExtPrcRptFile> fileList;

    public List<TSchExtPrcPicVideoFile> picList;


    /** 习惯性评语列表 */
    public List<String> fixedCommentList;


    /** 报告模板列表 */

    public List<Wt0040TemplateDto> rptTemplateList; 

    public List<Ws0040WeekTaskDto> questionAndReply;

    public String nextPrcWeek;

    public String nextConfirmFlg;

    public String histRptCount;

    public String nextRptId;
}
