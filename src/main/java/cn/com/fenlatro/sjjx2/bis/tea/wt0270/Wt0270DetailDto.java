/*
 * Data holder for one fixed asset record. Purchase date, price and reject date are Strings, so any
 * parsing or formatting is left to the code that reads or writes them.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

public class Wt0270DetailDto {

    private static final long serialVersionUID = 1L;

    /** 固定资产ID. */
    public String assetId;

    /** 固定资产名称. */
    public String assetNm;

    /** 固定资产编号. */
    public String specNum;

    /** 规格型号. */
    public String specModel;

    /** 购置日期. */
    public String purchaseDate;

    /** 单价. */
    public String price;

    /** 报废日期. */
    public String rejectDate;

    /** 报废原因. */
    public String rejectReason;

    /** 备注. */
    public String remarks;

    /** 删除ID. */
    public String id;

    /** 学校id. */
    public String schId;

}
