/*
 * Holds a student's self-evaluation text and the teacher's evaluation for one school, student and
 * practice period, with audit and delete-flag fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>
 * Description: 自我评价对应的dto<br></p>
 */
public class Ws0040SelfEvalDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String schId;

    public String stuId;

    public String prcPeriodId;

    public String stuEval;

    public String teaEval;

    public String createrId;

    public String createDt;

    public String updaterId;

    public String updateDt;

    public String delFlg;
    
}
