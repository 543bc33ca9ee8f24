package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

/**
 * 上课班级Dto（Wt0270CozDto.mschClassList）
 */
public class Wt0270ClassDto {

    /** 班级名称. */
    public String classNm;
}
