/*
 * Groups one daily report history record with its history lists of pictures or videos and of
 * files, so a past version comes back whole.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description: 校外实习的日志历史详细信息<br>
 * </p>
 */
public class Wt0040DailyHistDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public TSchExtPrcDailyRptHist tSchExtPrcDailyRptHist;

    public List<TSchExtPrcPicVideoHist> picList;

    public List<TSchExtPrcRptFileHist> fileList;
 
}
