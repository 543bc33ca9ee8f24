/*
 * Parsed form of a scanned asset QR code's JSON payload, holding only the asset id.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0030;

import java.io.Serializable;

/**
 * 资产扫描 二维码内容（JSON）Dto
 */
public class Wc0030AssetScanDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资产ID */
    public String assetId;
}
