/*
 * Describes one teacher for a check-in listing. It holds ID, name, gender, avatar paths and
 * department, the seven counters shared with ExtprcStuDto, and the number of students guided.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

/**
 * Unlike the Integer counters, stuCnt is a String, so any arithmetic on it needs parsing first.
 */
public class ExtprcTeaDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**老师头像图片路径**/
    public String photoPath;
    /**老师ID**/
    public String teaId;
    /**头像小图路径**/
    public String photoPathS;
    /**头像中图路径**/
    public String photoPathM;
    /**老师姓名**/
    public String teaNm;
    /**部门ID**/
    public String deptId;
    /**部门名称**/
    public String deptNm;
    /**性别**/
    public String gender;
    /** 应签到数 **/
    public Integer shouldBeCheckInCnt;

    /** 已签到数 **/
    public Integer checkedInCnt;

    /** 异常数（位置） **/
    public Integer abnormalPosCnt;

    /** 异常数（时间） **/
    public Integer abnormalTimeCnt;

    /** 老师已处理数 **/
    public Integer teaConfirmedCnt;

    /** 老师已处理正常数 **/
    public Integer teaConfirmedNormalCnt;

    /** 老师已处理异常数 **/
    public Integer teaConfirmedAbnormalCnt;
    /**
     * 被指导学生数
     */
    public String stuCnt;

}
