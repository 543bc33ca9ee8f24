package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;

/**
 * 代码与名称（学院、专业、班级的选择项）
 */
public class Wt0090MCodeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 代码 */
    public String subCd;
    /** 名称 */
    public String subNm;
}
