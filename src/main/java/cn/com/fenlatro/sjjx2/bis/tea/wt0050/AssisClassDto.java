/*
 * Serializable pair of public String fields holding one class's ID and name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;

/**
 * 特殊实践课关联班级画面——关联班级dto
 *
 */
public class AssisClassDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**班级ＩＤ*/
    public String classId;
    /**班级名*/
    public String classNm;

}
