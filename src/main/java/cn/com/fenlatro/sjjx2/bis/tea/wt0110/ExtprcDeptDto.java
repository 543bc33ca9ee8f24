/*
 * Pairs a department ID and name with a string flag that marks whether the department is selected.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

public class ExtprcDeptDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 部门ID
     */
    public String deptId;
    /**
     * 部门名称
     */
    public String deptNm;
    /**
     * 是否选中
     */
    public String selectedFlg;
}
