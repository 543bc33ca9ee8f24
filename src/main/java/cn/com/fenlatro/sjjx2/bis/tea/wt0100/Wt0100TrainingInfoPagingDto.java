/*
 * Serializable page of training log rows, with the total page count and a noData text for an empty
 * result.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;
import java.util.List;

/**
 * 日志一览（分页）Dto
 */
public class Wt0100TrainingInfoPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 页数 */
    public int totalPageNo;
    /** 查询结果为空 */
    public String noData;
    /** 日志 */
    public List<Wt0100TrainingInfoDto> detailDtoList;
}
