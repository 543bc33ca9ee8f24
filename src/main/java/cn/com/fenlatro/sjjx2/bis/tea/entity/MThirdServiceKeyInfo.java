/*
 * Serializable third-party service key record made of 15 numbered name/value string pairs,
 * attrNm1/value1 through attrNm15/value15. Each value sits next to the name with the same number.
 * Nothing here reads them by index.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MThirdServiceKeyInfo 第三方服务Key表（属性名/值 1～15）.
 */
public class MThirdServiceKeyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String attrNm1;
    public String value1;

    public String attrNm2;
    public String value2;

    public String attrNm3;
    public String value3;

    public String attrNm4;
    public String value4;

    public String attrNm5;
    public String value5;

    public String attrNm6;
    public String value6;

    public String attrNm7;
    public String value7;

    public String attrNm8;
    public String value8;

    public String attrNm9;
    public String value9;

    public String attrNm10;
    public String value10;

    public String attrNm11;
    public String value11;

    public String attrNm12;
    public String value12;

    public String attrNm13;
    public String value13;

    public String attrNm14;
    public String value14;

    public String attrNm15;
    public String value15;
}
