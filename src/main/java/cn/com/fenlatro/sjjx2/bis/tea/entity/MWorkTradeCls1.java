/*
 * Serializable top-level job category, holding an ID and a name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MWorkTradeCls1 职能大分类表.
 */
public class MWorkTradeCls1 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 大分类ID */
    public String wtCls1Id;
    /** 大分类名称 */
    public String wtCls1Nm;
}
