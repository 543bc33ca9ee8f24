/*
 * Serializable row linking one student to a topic and a task file. It holds the student's name and
 * placement, the topic ID, name, type and selection flag, the term and school-year IDs, the task
 * file's path and name, and a sent flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

public class Wst0010GradTaskTeaDto implements Serializable {
    private static final long serialVersionUID = 1l;
    /** 学生ID */
    public String stuId;
    /** 姓名 */
    public String stuNm;
    /** 院系名 */
    public String deptNm;
    /** 专业名 */
    public String majorNm;
    /** 班级名 */
    public String classNm;
    /** 课题ID */
    public String thesisId;
    /** 课题名 */
    public String thesisNm;
    /** 课题选定状态 */
    public String thesisSelectedFlg;
    /** 课题种别 */
    public String thesisType;
    /** 指导阶段ID */
    public String termId;
    /** 学年ID */
    public String schYearId;
    /** 任务书路径 */
    public String taskFilePath;
    /** 任务書名称 */
    public String taskFileNm;
    /** 任务書是否发行 */
    public String gradTaskSendedFlg;
}
