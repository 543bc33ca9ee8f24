/*
 * One image attached to a message or reply, with separate paths for the full file and its
 * thumbnail.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0110;

import java.io.Serializable;

/**
 * 留言、回复的附件（图片）Dto
 */
public class Wc0110BbsAttachFileDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 附件名称 */
    public String fileNm;
    /** 附件路径 */
    public String filePath;
    /** 缩略图路径 */
    public String thumbFilePath;
}
