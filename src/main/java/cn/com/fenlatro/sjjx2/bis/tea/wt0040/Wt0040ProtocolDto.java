/*
 * One student's protocol row under a subject and a prcPeriodId, with separate submitted and
 * teacher-confirmed flags. Wt0040ProtocolListDto wraps a list of these rows.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ProtocolDto implements Serializable {
    private static final long serialVersionUID = 1L;

    // 学生学号
    public String stuId;
    // 实习进度预定ID
    public String prcPeriodId;

    public String subId;
    public String subNm;
    /** 实习三方协议提交flag */
    public String submitedFlg;
    /** 实习三方协议审核flag */
    public String teaConfirmFlg;

    /** 实习期间加入监督项目群时间 */
    public String createDt;

}
