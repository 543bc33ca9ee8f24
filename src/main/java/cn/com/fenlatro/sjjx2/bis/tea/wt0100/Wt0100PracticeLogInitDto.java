/*
 * Serializable bundle the training log screen starts from: department and room choices, a text to
 * show when there is no room, and a page of logs.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;
import java.util.List;

/**
 * 日志画面初始化（initTrainingLogInfo）Dto
 */
public class Wt0100PracticeLogInitDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 院系 */
    public List<Wt0100MCodeDto> deptDtoList;
    /** 实训室 */
    public List<Wt0100TraRoomDto> traRoomDtoList;
    /** 没有实训室时的文言 */
    public String noTraRoomMsg;
    /** 日志一览 */
    public Wt0100TrainingInfoPagingDto trainingInfoPagingDto;
}
