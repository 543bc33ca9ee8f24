/*
 * Names and locates one file attached to a plan. Wt0040ExtPrcPlanConfirmDto keeps a list of these.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ExtPrcPlanFileDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String planFileNm;
    public String planFilePath;
    public String imgFileFlg;
    public String createDt;

}
