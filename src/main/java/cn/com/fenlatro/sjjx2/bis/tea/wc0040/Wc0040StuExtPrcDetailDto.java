/*
 * Wraps one assessment-result entity for a student's internship detail; readers must null-check it
 * before use.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0040;

import java.io.Serializable;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcAssessResult;

/**
 * 学生实习详细：已有的考核结果
 */
public class Wc0040StuExtPrcDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 考核结果，未评分时为 null */
    public MSchExtPrcAssessResult mSchExtPrcAssessResult;
}
