package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

/**
 * Mixes report, check-in, approval and student display fields. Most are null until set,
 * wt0040WorkTimeInfoDtoList included, while cnt is an int that reads 0 when unset.
 */
public class Wt0040WorkTimeDto implements Serializable {
    private static final long serialVersionUID = 1L;

    // 周报计划ID
    public String rptId;
    /** 开始日期 */
    public String startDt;
    /** 工作日期 */
    public String workDate;

    /** 签到地点 */
    public String checkinPos;

    public String checkinPosNm;

    /** 签退地点 */
    public String checkoutPos;

    /** 签退地点名称 */
    public String checkoutPosNm;

    /** 签到状态 */
    public String checkinStatus;


    /** 实习进度预定ID */
    public String planBeginDate;

    /** 真实结束日期 */
    public String realEndDate;

    /** 学生学号 */
    public String stuId;

    /** 班级 */
    public String classId;

    /** 班级名称 */
    public String classNm;

    /** 工号 */
    public String wfNo;
    /** 企业指导老师ID */
    public String cmpCoachTeaId;

    /** 课程进度 */
    public String nowWeek;

    /** 开始时间 */
    public String beginTime;

    /** 结束时间 */
    public String endTime;

    /** 创建时间 */
    public String createDt;

    /** 审核人 */
    public String cmpEmpNm;

    /** 审核人id */
    public String cmpEmpId;

    /** 审核结果 */
    public String teaConfirmFlg;

    /** 接受许可Flg */
    public String leaAdoptFlg;

    /** 离校区分 */
    public String stuLeaveCtg;

    /** 审核时间 */
    public String endDt;

    /** 学校名称 */
    public String schNm;

    /** 学生姓名 */
    public String name;

    /** 员工姓名 */
    public String cmpCoachTeaNm;

    /** 学生性别 */
    public String gender;

    /** 周 */
    public String workWeek;

    /** 月 */
    public String workMonth;

    /** 年 */
    public String workYear;

    /** 企业ID */
    public String cmpId;

    /** 企业名称 */
    public String cmpNm;
    
    /** 数量 */
    public int cnt;

    /** 多条数据 */
    public List<Wt0040WorkTimeInfoDto> wt0040WorkTimeInfoDtoList;

    /** 审核状态 */
    public String teaConfirmStatus;

    /** 学生头像M */
    public String photoPathM;

    /** 学生头像 */
    public String photoPath;

    /** 学生头像S */
    public String photoPathS;

    /**
     * confirmFlg sits beside teaConfirmFlg and teaConfirmStatus as a separate field; nothing here
     * derives one from another.
     */
    public String confirmFlg;
    /** 部门名称 */
    public String deptNm;
    /** 专业名称 */
    public String majorNm;
    /**
     * rptComment and rptDay are Strings with no format checked.
     */
    public String rptComment;
    public String rptDay;

    /** 签归否要 */
    public String noSignFlg;


}
