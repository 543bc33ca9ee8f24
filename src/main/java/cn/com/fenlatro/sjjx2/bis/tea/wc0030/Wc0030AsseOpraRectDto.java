/*
 * One entry in an asset's status history: when the status changed, the new status name and who
 * recorded it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0030;

import java.io.Serializable;

/**
 * 资产扫描 状态记录Dto
 */
public class Wc0030AsseOpraRectDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 状态变更日期 */
    public String statusChgDt;
    /** 状态名 */
    public String assetStatusCtgNm;
    /** 创建者名 */
    public String createrNm;
}
