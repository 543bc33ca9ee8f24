/*
 * Serializable set of public String fields holding one internship-unit teacher's profile and
 * contact details together with the unit's id and name; Ws0050TeaDto holds one of these.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 实习单位教师信息
 */
public class Ws0050CmpTeaDto implements Serializable {

    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    public String schId;
    public String empId;
    public String empNm;
    public String gender;
    public String photoPathM;
    public String mobileNo;
    public String qqId;
    public String wechatId;
    public String cmpId;
    public String cmpNm;
}
