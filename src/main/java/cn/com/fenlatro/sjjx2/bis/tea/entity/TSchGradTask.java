package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 教学系统-毕业论文(任务书)
 */
public class TSchGradTask implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    /** 指导教师id */
    public String teaId;
    /** 指导教师姓名 */
    public String teaNm;
    /** 学生id */
    public String stuId;
    /** 学生姓名 */
    public String stuNm;
    /** 下发日期 */
    public String taskDt;
    /** 任务书文件名称 */
    public String taskFileNm;
    /** 任务书文件存储路径 */
    public String taskFilePath;
    /** 教师备注信息 */
    public String taskRemark;
    /** 有效标志 */
    public String delFlg;
    /** 创建者ID */
    public String createrId;
    /** 创建时间 */
    public String createDt;
    /** 更新者 */
    public String updaterId;
    /** 更新时间 */
    public String updateDt;
    /** 学校id */
    public String schId;
    /** 学年id */
    public String schYearId;

}
