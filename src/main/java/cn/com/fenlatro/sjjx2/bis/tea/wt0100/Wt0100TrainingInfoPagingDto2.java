/*
 * Adds no fields; it is only a distinct type with its own serial id.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

/**
 * 日志一览（分页）Dto，AT0110 的 getTrainingInfo 用
 */
public class Wt0100TrainingInfoPagingDto2 extends Wt0100TrainingInfoPagingDto {

    private static final long serialVersionUID = 1L;
}
