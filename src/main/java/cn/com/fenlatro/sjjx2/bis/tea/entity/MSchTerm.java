/*
 * Serializable term entry that declares no fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchTerm 学校学期表.
 */
public class MSchTerm implements Serializable {

    private static final long serialVersionUID = 1L;
}
