/*
 * One assessment item with its maximum and awarded scores; the scores are Integer rather than int,
 * so either may be null when not set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0040;

import java.io.Serializable;

/**
 * 学生考核：一个考核项目及其评分
 */
public class Wc0040AssessResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 考核项目ID */
    public String reviewId;
    /** 考核人种别（2：指导老师，其他：企业/组长） */
    public String reviewCtg;
    /** 考核内容 */
    public String reviewContent;
    /** 考核标准 */
    public String reviewStandard;
    /** 满分 */
    public Integer maxScore;
    /** 得分 */
    public Integer score;
}
