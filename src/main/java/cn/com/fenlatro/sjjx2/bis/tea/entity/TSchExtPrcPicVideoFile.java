package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchExtPrcPicVideoFile.
 */
public class TSchExtPrcPicVideoFile implements Serializable {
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
     * 附件名称.
     */
    public String fileName;
    /**
     * 视频标志.
     */
    public String videoFlg;
    /**
     * 保存路径.
     */
    public String savePath;
    /**
     * 缩略图路径.
     */
    public String thumbPath;
    /**
     * 有效标志.
     */
    public String delFlg;
    /**
     * 系统标识名.
     */
    public String schId;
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
