/*
 * Serializable assessment result holding only the school scoring flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchExtPrcAssessResult 校外实践考核结果表.
 */
public class MSchExtPrcAssessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学校评分标志（1：已评分） */
    public String schFlg;
}
