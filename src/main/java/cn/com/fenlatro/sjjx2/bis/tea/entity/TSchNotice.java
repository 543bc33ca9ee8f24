package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * TSchNotice 通知信息表.
 */
public class TSchNotice implements Serializable {

    /**
     * Fixed id for serialization. Every field, including the publish and audit times, is a String,
     * so nothing is parsed here.
     */
    private static final long serialVersionUID = 1L;

    /** 学校ID */
    public String schId;
    /** 通知ID */
    public String noticeId;
    /** 通知种别 */
    public String noticeKindCtg;
    /** 标题 */
    public String noticeTitle;
    /** 内容 */
    public String noticeContent;
    /** 发布时间 */
    public String noticePublishDate;
    /** 通知人ID */
    public String noticeUserId;
    /** 通知人角色ID */
    public String noticeUserActorId;
    /** 确认标志 */
    public String confirmFlg;
    /** 范围种别 */
    public String scopeCtg;
    /** 身份区分 */
    public String identityCtg;
    /** 有效标志 */
    public String delFlg;
    /** 建立者ID */
    public String createrId;
    /** 建立时间 */
    public String createDt;
    /** 更新者ID */
    public String updaterId;
    /** 更新时间 */
    public String updateDt;
}
