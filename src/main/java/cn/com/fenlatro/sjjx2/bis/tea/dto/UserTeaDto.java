/*
 * Serializable profile of a teacher user: identity, department, school, year, term and period,
 * contact details, and many string flags for plans, protocols, sign-in, assessment and report
 * submissions. It nests actor, role, belonging, taught-course, class, training-room and
 * function-code lists, third-party key info and the term entity. Long counters hold unread totals
 * for papers, leave, quit requests, reports and applications.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchTerm;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchTraRoom;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;

public class UserTeaDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;

    public String name;

    public String deptId;

    public String deptNm;

    public String schId;

    public String schNm;

    public String schYearNm;

    public String schYear;

    public String termId;

    public String termNm;

    public String prcPeriodId;

    public String prcPeriodCtg;

    public String sexKind;

    public String sexKindNm;

    public String currentAddr;

    public String mobileNo;

    public String eMail;

    public String mobilePhoneBindFlg;

    /**
     * Every counter here is a primitive long, so it starts at 0 and is never null; a missing value
     * and a true zero look the same.
     */
    public long paperUnreadCnt;

    public long leaveUnreadCnt;

    public long quitReqUnreadCnt;

    public long extPrcStuCnt;

    public long gradStuCnt;

    public long workPosUnreadCnt;

    public String qqId;

    public String wechatId;

    public String updateDt;

    public String partTimeFlg;

    public String finishYear;

    public String identity;

    public String stuPrcReqFlg;

    /**
     * Actors appear twice, as UserActorDto objects here and as plain strings in actorList, and
     * nothing in this class keeps the two in step.
     */
    public List<UserActorDto> userActorDtoList;

    public List<UserRoleDto> userRoleDtoList;

    public List<String> actorList;

    public String prcPlanSubmitFlg;

    public String prcProtocolSubmitFlg;

    public String prcweekSignInFlg;

    public String fixAssessFlg;

    /**
     * One entry per department and post the teacher belongs to, each with its own validity dates.
     */
    public List<UserBelongDto> teaBelongDtoList;

    /**
     * Courses grouped with their class lists, while clsDtoList further down holds classes without
     * a course grouping.
     */
    public List<UserTaughtDto> taughtDtoList;

    public String releaseUrl;

    public String appVersionFlg;

    /**
     * Upload limits are strings and need parsing before any size comparison.
     */
    public String ulMaxFileSize;

    public String ulMaxImgSize;

    public String firstLoginFlg;

    public String eMailAuthFlg;

    public String eMailAuthCd;

    public String prcWeeks;

    /**
     * The rate is held as text, not as a number.
     */
    public String signInRate;

    public String weeklyRptSubmitFlg;

    public String dailyRptSubmitFlg;

    public String monthlyRptSubmitFlg;

    public String planFileSubmitFlg;

    public String stuDisAdoptFlg;

    public String photoPath;

    public String photoPathS;

    public String photoPathM;

    public String photoPathSrc;

    public List<UserFunctionId> functionIdList;

    public List<UserClsDto> clsDtoList;

    public List<MSchTraRoom> mschTraRoomList;

    public MThirdServiceKeyInfo mThirdServiceKeyInfo;

    public String appTokenKey;

    public String leftSchFlg;

    public String inSchId;

    // 月报未读数
    public long monthUnreadCnt;

    // 周报未读数
    public long weekUnreadCnt;

    // 日报未读数
    public long dayUnreadCnt;

    // 实习状态变更未读数
    public long praChangeUnreadCnt;

    // 实习申请未读数
    public long praApplyUnreadCnt;

    // 未读实习报告数
    public long praReportUnReadCnt;

    // 实习计划 日报/周报/月报 计划/报告 名称
    public String planNm;
    public String prcDailyRptNm;
    public String prcMonthlyRptNm;
    public String prcWeeklyRptNm;
    public String prcPlanNm;

    // 学校学期表
    public MSchTerm thisTerm;

    // 回答申请未读数
    public long answerApplyUnread;

    // 回答申请未读数合计
    public long reqSumUnreadCnt;

    public String profile;
}
