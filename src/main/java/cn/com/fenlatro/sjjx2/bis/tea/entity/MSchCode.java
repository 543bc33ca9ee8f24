/*
 * Serializable school code-table entry that pairs a sub-code with its name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchCode 学校代码表的一项.
 */
public class MSchCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 子代码 */
    public String subCd;
    /** 子代码名称 */
    public String subNm;
}
