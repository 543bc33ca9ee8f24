/*
 * Serializable holder for one page of report rows together with the total number of pages.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;
import java.util.List;

/**
 * 开题报告一览的一页和总页数
 */
public class Wst0010TaskReptPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;

    public List<Wst0010GradTaskReptDto> wst0010GradTaskReptDtoList;
}
