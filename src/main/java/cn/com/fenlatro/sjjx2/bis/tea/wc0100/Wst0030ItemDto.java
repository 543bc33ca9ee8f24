/*
 * One answer option of a question: its sequence number and display text, both as strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0100;

import java.io.Serializable;

/**
 * 试题的选项Dto
 */
public class Wst0030ItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 选项编号 */
    public String itemSeqNo;
    /** 选项内容 */
    public String itemNm;
}
