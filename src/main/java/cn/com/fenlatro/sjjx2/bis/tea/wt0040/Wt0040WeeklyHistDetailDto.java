/*
 * Groups one weekly history record with its history lists of files and of pictures or videos. Both
 * lists are null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040WeeklyHistDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public TSchExtPrcWeeklyRptHist tSchExtPrcWeeklyRptHist;

    public List<TSchExtPrcRptFileHist> fileList;

    public List<TSchExtPrcPicVideoHist> picList;
}
