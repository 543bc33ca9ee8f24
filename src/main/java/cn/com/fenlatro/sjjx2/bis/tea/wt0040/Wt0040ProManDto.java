/*
 * Pairs a subId with its display name subNm and holds nothing else.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040ProManDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 公文群ID
     */
    public String subId;

    /**
     * 公文群名
     */
    public String subNm;

}
