/*
 * Pairs a class ID with its display name; both are public fields left null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

public class ExtprcClassDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 班级ID
     */
    public String classId;
    /**
     * 班级名称
     */
    public String classNm;

}
