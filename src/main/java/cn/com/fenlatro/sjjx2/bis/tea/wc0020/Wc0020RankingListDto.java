/*
 * One person's row in a points ranking; the total is a string, so sorting or doing arithmetic on
 * it needs parsing first.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;

/**
 * 积分排行 一行Dto
 */
public class Wc0020RankingListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 学工号 */
    public String inSchId;
    /** 姓名 */
    public String name;
    /** 专业名 */
    public String majorNm;
    /** 学历 */
    public String educationCtg;
    /** 总积分 */
    public String totalPoint;
}
