/*
 * Serializable row for one student group: school year ID and name, a name field, group name,
 * member count held as a String, and group ID.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010StuGroupDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学年ID */
    public String schYearId;
    /** 学年名 */
    public String schYearNm;
    /** 学生副组长name信息 */
    public String name;
    /** 组名 */
    public String grpNm;
    /** 人数 */
    public String gsgCnt;
    /** 组ID */
    public String stuGrpId;

}
