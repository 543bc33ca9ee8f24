/*
 * One page of Wt0040StuPhoneListDto rows, with the page count, a date range, a noData marker and a
 * workTimeCnt total held as a String.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040StuPhoneDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 页数 */
    public int totalPageNo;

    /** 调查日期結束日 */
    public String endDate;

    /** 调查日期開始日 */
    public String beginDate;

    /** 查询结果为空 */
    public String noData;

    /** 学生月工作时间 */
    public String workTimeCnt;

    /** 每页的内容 */
    public List<Wt0040StuPhoneListDto> wt0040StuPhoneDtoList;
}
