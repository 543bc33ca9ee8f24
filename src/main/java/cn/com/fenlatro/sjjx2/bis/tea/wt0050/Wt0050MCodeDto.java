/*
 * Serializable set of four ID/name String pairs for department, major, class and subject; any pair
 * a caller does not assign stays null.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;

/**
 * 查看学生个人信息画面——学生列表マスタDto
 *
 */
public class Wt0050MCodeDto implements Serializable {

    /**
     * An explicit 1L keeps the stream version unchanged when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    /**院系ＩＤ*/
    public String deptId;
    /**院系名*/
    public String deptNm;
    /**专业ＩＤ*/
    public String majorId;
    /**专业名*/
    public String majorNm;
    /**班级ＩＤ*/
    public String classId;
    /**班级名*/
    public String classNm;
    /**科目コード*/
    public String subCd;
    /**科目名*/
    public String subNm;

}
