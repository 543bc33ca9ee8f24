/*
 * Serializable profile of a student user: identity, department, major, class and school, current
 * year and term, contact details, and account flags. It nests role and function-code lists, the
 * current period, a list of further period records, third-party key info and the term entity.
 * Daily, weekly and monthly counts sit beside matching submit flags, and photo paths come in
 * plain, S, M and Src variants.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchTerm;
import cn.com.fenlatro.sjjx2.bis.tea.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;

public class UserStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;

    public String name;

    public String deptId;

    public String deptNm;

    public String stuId;

    public String majorId;

    public String majorNm;

    public String classId;

    public String classNm;

    public String schId;

    public String schNm;

    public String schYearNm;

    public String schYear;

    public String termId;

    public String termNm;

    public String prcPeriodId;

    public String sexKind;

    public String sexKindNm;

    public String currentAddr;

    public String mobileNo;

    public String eMail;

    public String qqId;

    public String wechatId;

    public String updateDt;

    public String stuCtg;

    public String appVersionFlg;

    /**
     * Upload limits are kept as strings, so they must be parsed before comparing against a file
     * size.
     */
    public String ulMaxFileSize;

    public String ulMaxImgSize;

    public String releaseUrl;

    public String firstLoginFlg;

    public String enterSchYear;

    public String eMailAuthFlg;

    public String eMailAuthCd;

    public List<UserRoleDto> userRoleDtoList;

    public String activePeriodFlg;

    /**
     * These counts are primitive longs, so they read 0 rather than null when unset, and a missing
     * value looks like a true zero.
     */
    public long weeklyCnt;

    public long dailyCnt;

    public long monthlyCnt;

    public String weeklyRptSubmitFlg;

    public String dailyRptSubmitFlg;

    public String monthlyRptSubmitFlg;

    public String dissertRptSubmitFlg;

    public String reportRptSubmitFlg;

    public String planFileSubmitFlg;

    public String photoPath;

    public String photoPathS;

    public String photoPathM;

    public String photoPathSrc;

    /**
     * The current period; extPrcPeriodList below holds further period records, each with its own
     * submit flags and limits.
     */
    public UserStuCurrentPrcDto currentPeriod;

    public List<UserFunctionId> functionIdList;

    public MThirdServiceKeyInfo mThirdServiceKeyInfo;

    // 推送帐号
    public String appTokenKey;

    // 身份识别吗
    public String identity;

    // 离校标识
    public String leftSchFlg;

    public List<UserStuExtPrcPeriodListDto> extPrcPeriodList;

    // 学校学期表
    public MSchTerm thisTerm;

    public String inSchId;

    public String profile;
}
