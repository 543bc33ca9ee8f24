package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

/**
 * assetNum and remainQuantity are strings, so nothing here keeps the remaining count within the
 * total. assetStatusCtg pairs with its display name assetStatusCtgNm.
 */
public class Wt0270IndexDto {

    private static final long serialVersionUID = 1L;

    /** 固定资产分类名称. */
    public String assetClNm;

    /** 固定资产名称. */
    public String assetNm;

    /** 固定资产编号. */
    public String specNum;

    /** 规格型号. */
    public String specModel;

    /** 生产厂商. */
    public String manufacturer;

    /** 购置日期. */
    public String purchaseDate;

    /** 单价(元). */
    public String price;

    /** 总数量. */
    public String assetNum;

    /** 剩余数量. */
    public String remainQuantity;

    /** 创建日期. */
    public String creationDate;

    /** 用途名称. */
    public String useDirectCtgNm;

    /** 按钮【修改】权限. */
    public String authModifyFlg;

    /** 固定资产ID. */
    public String assetId;

    /** 状态 ID. */
    public String assetStatusCtg;

    /** 状态. */
    public String assetStatusCtgNm;

}
