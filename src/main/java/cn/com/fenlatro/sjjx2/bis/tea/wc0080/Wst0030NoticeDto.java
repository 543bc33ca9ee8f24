/*
 * Parsed keyInfo JSON of a notice push log, identifying the notice it refers to.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0080;

import java.io.Serializable;

/**
 * 通知推送的键值（操作日志的keyInfo）Dto
 */
public class Wst0030NoticeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 通知ID */
    public String noticeId;
}
