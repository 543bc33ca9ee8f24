/*
 * Serializable second-level job category. It links to its parent through wtCls1Id.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MWorkTradeCls2 职能中分类表.
 */
public class MWorkTradeCls2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 大分类ID */
    public String wtCls1Id;
    /** 中分类ID */
    public String wtCls2Id;
    /** 中分类名称 */
    public String wtCls2Nm;
}
