/*
 * Asset details shown after a scan: descriptive fields kept as strings, plus a nested list of
 * status-history entries. Every element type is Serializable, so the whole graph serializes as
 * long as the list implementation does.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0030;

import java.io.Serializable;
import java.util.List;

/**
 * 资产扫描 资产信息（getAssetInfo）Dto
 */
public class Wc0030AssetDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资产名称 */
    public String assetNm;
    /** 单价 */
    public String price;
    /** 购置日期 */
    public String purchaseDate;
    /** 生产厂商 */
    public String manufacturer;
    /** 管理教师名 */
    public String mngTeaNm;
    /** 存放地点 */
    public String place;
    /** 实训室名 */
    public String traRoomNm;
    /** 规格型号 */
    public String specModel;
    /** 状态记录 */
    public List<Wc0030AsseOpraRectDto> assetOpraRecList;
}
