/*
 * Describes one attachment of a leave record: its name, full path and thumbnail's full path.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0120;

public class Wc0120AttachFileDto {
    /**
     * 附件名称
     */
    public String fileNm;
    /**
     * 附件全路径
     */
    public String filePath;
    /**
     * 缩略图全路径
     */
    public String thumbFilePath;

}
