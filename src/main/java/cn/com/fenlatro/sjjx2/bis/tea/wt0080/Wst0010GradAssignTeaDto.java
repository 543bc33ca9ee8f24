/*
 * Serializable row for one student's assignment: identity, photo paths in several forms, mobile
 * number, topic, supervising teacher, group, group-leader flag, confirmation status, type and
 * class name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010GradAssignTeaDto implements Serializable {
    /**
     * All fields are public and unvalidated, so any of them may still be null when read.
     */
    private static final long serialVersionUID = 1l;

    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String stuNm;
    /** 头像路径 */
    public String photoPath;
    /** 手机号码 */
    public String mobileNo;
    /** 头像路径（大） */
    public String photoPathM;
    /** 课题ID */
    public String thesisId;
    /** 课题名 */
    public String thesisNm;
    /** 指导老师ID */
    public String teaId;
    /** 小组ID */
    public String stuGrpId;
    /** 小组长区分 */
    public String grpMasterFlg;
    /** 组名 */
    public String grpNm;
    /** 确定状态 */
    public String confStatus;
    /** 种別 */
    public String type;
    /** 学生头像连接路径 */
    public String photoPathSrc;
    
    /** 班级名 */
    public String classNm;
    
    
    /** s头像路径（大） */
    public String photoPathS;
}
