/*
 * Serializable major entry that pairs a major ID with its name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchMajor 学校专业表.
 */
public class MSchMajor implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 专业ID */
    public String majorId;
    /** 专业名 */
    public String majorNm;
}
