/*
 * Serializable question-and-reply pair of public Strings, listed in
 * TSchExtPrcWeeklyRpt.questionAndReply.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 实习周记实体
 */
public class Ws0040WeekTaskDto implements Serializable {

    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    public String question;
    public String reply;
}
