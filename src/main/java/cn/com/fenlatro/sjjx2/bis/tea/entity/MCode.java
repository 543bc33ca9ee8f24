package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MCode 代码表（分类代码与名称）
 */
public class MCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 代码 */
    public String subCd;
    /** 名称 */
    public String subNm;
}
