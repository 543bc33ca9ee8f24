/*
 * One row of point history; the point value and its timestamp are kept as unparsed strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;

/**
 * 积分明细 一条Dto
 */
public class Wc0020PointDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 积分项目 */
    public String pointNm;
    /** 积分 */
    public String point;
    /** 取得时间 */
    public String createDt;
}
