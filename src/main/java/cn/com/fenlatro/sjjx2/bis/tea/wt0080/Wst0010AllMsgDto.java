/*
 * Serializable summary of pending-work counters: eight long counts that default to 0 and two
 * String flags that default to null. A count that was never set cannot be told apart from a real
 * zero, so callers must assign every counter they report.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

/**
 * 查看学生信息和优秀老师画面——所有未处理信息Dto
 *
 */
public class Wst0010AllMsgDto implements Serializable {

    private  static final long serialVersionUID = 1L;

    /** 申请信息处理未完了件数 */
    public long applyUnreadCnt;
    /** 课题变更信息処理未完了件数 */
    public long topicUnreadCnt;
    /** 课题信息発行未完了件数 */
    public long topicUnreadStuCnt;
    /** 卒论信息処理未完了件数 */
    public long paperUnreadCnt;
    /** 実践情報处理未完了件数 */
    public long reportUnreadCnt;
    /** 附件信息処理未完了件数 */
    public long assignmentUnreadCnt;
    /** 未分配学生人数 */
    public long notAssignStuCnt;
    /** 是否需要实践课任务书发行 */
    public String taskNeedSendFlg;
    /** 是否需要撰写实践课任务总结 */
    public String reportNeedComposeFlg;
    /** 实践课任务总结未处理未完了数 */
    public long reportUnreadTeaCnt;
}
