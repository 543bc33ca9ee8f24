/*
 * Bundles one student request entity, one change request entity and the request's file list.
 * Display values sit beside them, such as the insurance and check-in names, the recruit way, the
 * check-in position, the real end date and the apply date. The entities are held by reference, so
 * changes made through this object reach the same instances.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcCmpChgReq;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.tea.entity.TSchExtPrcStuReqFile;

import java.io.Serializable;
import java.util.List;

public class Wt0040StuReqDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学生处理Dto */
    public TSchExtPrcStuReq tSchExtPrcStuReq;

    /** 实习度更变Dto */
    public TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq;

    public List<TSchExtPrcStuReqFile> tSchExtPrcStuReqFileList;
    /** 入保险主体名称 */
    public String insuranceNm;

    /** 入社点名称 */
    public String checkinPosNm;

    /** 采用方式名称 */
    public String recruitWayCtgNm;

    /** 定向赦文号名称 */
    public String orgCd;

    /** 签到地点 */
    public String checkinPos;

    /** 实习结束时间 */
    public String schePrcRealEndDate;

    /** 申请时间 */
    public String applyDt;

}
