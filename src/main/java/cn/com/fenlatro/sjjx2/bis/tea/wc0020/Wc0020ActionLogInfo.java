/*
 * Describes the action log entry behind a push notification: the module and action it came from,
 * plus the affected record's key as a JSON string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0020;

import java.io.Serializable;

/**
 * 推送通知对应的操作日志（getActionLogInfo）
 */
public class Wc0020ActionLogInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志ID（推送通知的标题） */
    public String logId;
    /** 模块ID（sx_rb、sx_qj、tz…） */
    public String moduleId;
    /** 操作ID（submit、apply…） */
    public String actionId;
    /** 操作对象的键值（JSON） */
    public String keyInfo;
}
