package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

/**
 * Student card data. gsgCnt is a count held as a string, so parse it before any arithmetic.
 */
public class Wst0010StuDto implements Serializable {

    /**
     * Keep fixed for serialization.
     */
    private static final long serialVersionUID = 1L;
    // basic info
    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String name;
    /** 头像路径 */
    public String photoPath;
    /** 头像路径 */
    public String photoPathM;
    /** 性别 */
    public String gender;
    /** 学年id */
    public String schYearId;
    /** 小组长区分 */
    public String grpMasterFlg;
    /** 组名 */
    public String grpNm;
    /** 班级名 */
    public String classNm;
    /** 小组ID */
    public String stuGrpId;
    /** 已评定人数 */
    public String gsgCnt;
    /** 头像路径（大） */
    public String photoPathSrc;
    /** s头像路径（大） */
    public String photoPathS;
}
