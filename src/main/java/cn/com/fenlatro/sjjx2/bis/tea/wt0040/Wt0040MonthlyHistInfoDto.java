/*
 * Flat row for one monthly history entry. It pairs display names with fields grouped under the
 * existing section comments. All values are Strings, so dates, flags and star counts keep whatever
 * text the caller supplies.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040MonthlyHistInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String rptId;

    public String stuNm;

    public String prcMonth;

    public String schNm;

    public String classNm;

    public String cmpNm;

    public String empNm;

    public String teaNm;

    //修订记录表

    public String createrId;

    public String createDt;

    public String updaterId;

    public String updateDt;

    public String delFlg;

    //月报基本信息表

    public String schId;

    public String stuId;

    public String rptDate;

    public String cmpId;

    public String empId;

    public String teaId;

    public String rptContent;

    public String rptFileNm;

    public String empConfirmFlg;

    public String empConfirmDt;

    public String empJudgeStarCnt;

    public String empRemark;

    public String teaConfirmFlg;

    public String teaConfirmDt;

    public String teaJudgeStarCnt;

    public String teaRemark;

    //每日计划表

    public String execDiff;

    public String rptWeek;

    public String monthNo;

    /**
     * Because seqNo and monthNo are Strings, comparing them directly orders them as text, so "10"
     * comes before "9".
     */
    public String seqNo;

}
