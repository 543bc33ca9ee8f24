/*
 * One push message in the notification list, with its local ID, title, body, display time and a
 * selection flag for batch delete.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

/**
 * 通知一览（AC0050）的一条推送消息
 */
public class MsgBean {

    /** 消息ID（本地表的id） */
    public String id;
    /** 标题 */
    public String title;
    /** 内容 */
    public String desc;
    /** 接收时间（显示用） */
    private String dateTime;
    /** 批量删除时是否选中 */
    public boolean isCheck;

    /**
     * isCheck is not set here, so it starts as false.
     */
    public MsgBean(String id, String title, String desc, String dateTime) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.dateTime = dateTime;
    }

    public String getId() {
        return id;
    }

    public String getDateTime() {
        return dateTime;
    }
}
