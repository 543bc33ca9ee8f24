/*
 * Bundles one current monthly report entity with its files, its pictures or videos, reusable
 * comment texts and references to the next record. Every list is null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcMonthlyRpt;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

public class Wt0040MonthlyPrcDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public TSchExtPrcMonthlyRpt tPrcMonthlyRpt;

    public List<TSchExtPrcRptFile> fileList;

    public List<TSchExtPrcPicVideoFile> picList;

    public List<String> fixedCommentList;

    /**
     * nextPrcMonth, nextRptId and histRptCount are plain Strings, and the class checks no link
     * between them.
     */
    public String nextPrcMonth;

    public String histRptCount;

    public String nextRptId;
}
