package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchExtPrcRptFile.
 */
public class TSchExtPrcRptFile implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 任务编号.
     */
    public String rptId;
    /**
     * 附件编号.
     */
    public Integer rptFileSeqNo;

    /**
     * 任务附件名.
     */
    public String rptFileNm;
    /**
     * 任务附件路径.
     */
    public String rptFilePath;
    /**
     * 系统标识名.
     */
    public String schId;
    /**
     * 有效标志.
     */
    public String delFlg;
    /**
     * 建立者ID.
     */
    public String createrId;
    /**
     * 建立时间.
     */
    public String createDt;
    /**
     * 更新者ID.
     */
    public String updaterId;
    /**
     * 更新时间.
     */
    public String updateDt;
}
