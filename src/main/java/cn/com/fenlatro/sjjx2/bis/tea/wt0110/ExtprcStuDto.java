/*
 * Describes one student for a check-in listing. It holds identity, gender and three avatar image
 * paths. It gives the class, department and major each as an ID and a name. It ends with the same
 * seven check-in counters as ExtprcCheckinStatsDto.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0110;

import java.io.Serializable;

public class ExtprcStuDto implements Serializable {
    /**
     * Keep this value fixed while the field layout stays compatible; changing it makes earlier
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /** 学生ID **/
    public String stuId;
    /** 学生姓名 **/
    public String stuNm;
    /** 头像图片路径 **/
    public String photoPath;
    /** 头像小图路径 **/
    public String photoPathS;
    /** 头像中图路径 **/
    public String photoPathM;
    /** 性别 **/
    public String gender;
    /** 班级ID **/
    public String classId;
    /** 班级名称 **/
    public String classNm;
    /** 部门ID **/
    public String deptId;
    /** 部门名称 **/
    public String deptNm;
    /** 专业ID **/
    public String majorId;
    /** 专业名称 **/
    public String majorNm;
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

}
