/*
 * Serializable code-and-name pair, used alike for department, major and class entries.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;

/**
 * 代码和名称（院系、专业、班级）Dto
 */
public class Wt0100MCodeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 代码 */
    public String subCd;
    /** 名称 */
    public String subNm;
}
