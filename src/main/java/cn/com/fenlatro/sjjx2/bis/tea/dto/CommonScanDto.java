/*
 * Serializable asset record carrying its owning school id and name, asset name, management id,
 * purchase date and room name, all held as plain strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class CommonScanDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String assetId;

    public String schId;

    public String schNm;

    public String assetNm;

    public String assetMngId;

    public String purchaseDt;

    public String traRoomNm;
}
