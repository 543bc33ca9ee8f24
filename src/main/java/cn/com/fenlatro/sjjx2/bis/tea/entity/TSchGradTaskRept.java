package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 教学系统-毕业报告(指导过程)
 */
public class TSchGradTaskRept implements Serializable {
    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    /** 指导教师id */
    public String teaId;
    /** 指导教师 */
    public String teaNm;
    /** 学生id */
    public String stuId;
    /** 学生姓名 */
    public String stuNm;
    /** 序号 */
    public Integer seqNo;
    /** 提交备注 */
    public String rptRemark;
    /** 申请日期 */
    public String rptDt;
    /** 提交文件路径 */
    public String rptFilePath;
    /** 提交文件名称 */
    public String rptFileNm;
    /** 批阅文件路径 */
    public String revFilePath;
    /** 批阅文件名称 */
    public String revFileNm;
    /** 批阅日期 */
    public String revDt;
    /** 批阅备注 */
    public String revRemark;
    /** 是否最终版 */
    public String finalFlg;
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
    /**最新数据标志*/
    public String newDataFlg;

}
