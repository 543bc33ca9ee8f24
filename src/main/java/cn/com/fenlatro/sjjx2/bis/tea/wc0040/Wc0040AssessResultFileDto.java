/*
 * Name and server path of one image already submitted for a student's assessment.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0040;

import java.io.Serializable;

/**
 * 学生考核：已提交的图片
 */
public class Wc0040AssessResultFileDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件名 */
    public String fileNm;
    /** 服务器上的路径 */
    public String filePath;
}
