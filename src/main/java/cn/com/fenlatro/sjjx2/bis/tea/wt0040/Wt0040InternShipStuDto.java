/*
 * One student row for an intern listing, with contact details, class, status and two company-name
 * slots. Wt0040InternShipStuPagingDto holds a page of these rows.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040InternShipStuDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String stuId;
    public String name;
    public String gender;
    public String mobileNo;
    public String photoPathS;
    public String classNm;
    public String prcStatus;
    public String schId;
    public String cmpNm1;
    public String cmpNm2;
    //微信号
    public String wechatId;
    //QQ号
    public String qqId;


}
