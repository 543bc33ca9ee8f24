/*
 * Serializable record of one attachment to a notice, held as public fields with no methods;
 * attachSeqNo is an Integer, so it is null rather than 0 when unset.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchNoticeAttach 通知附件表.
 */
public class TSchNoticeAttach implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 通知ID */
    public String noticeId;
    /** 附件号 */
    public Integer attachSeqNo;
    /** 附件名称 */
    public String attachFileNm;
    /** 附件路径 */
    public String attachFilePath;
    /** 有效标志 */
    public String delFlg;
    /** 建立者ID */
    public String createrId;
    /** 建立时间 */
    public String createDt;
    /** 更新者ID */
    public String updaterId;
    /** 更新时间 */
    public String updateDt;
}
