/*
 * Request model for a message notice that holds content, message id, platform, recipient, sender,
 * time and type. It is built through create() and chained setters, each of which returns the same
 * instance. Platform starts as "1" and has no setter, so every notice built here carries that
 * value.
 */
package com.r747223875.nfu.api.model;

public class ReqHXMasterMessageNotice extends ReqModelBase {
    private String content;//消息内容
    private String msgId;//消息id
    private String platform = "1";//平台
    private String recipient;//接收者
    private String sender;//发送者
    private String time;//消息发送时间
    private String type;//类型

    /**
     * Gives a new instance whose fields declared here are all null except platform; chain the
     * setters on it.
     */
    public static ReqHXMasterMessageNotice create() {
        return new ReqHXMasterMessageNotice();
    }

    public ReqHXMasterMessageNotice setContent(String content) {
        this.content = content;
        return this;
    }

    public ReqHXMasterMessageNotice setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public ReqHXMasterMessageNotice setRecipient(String recipient) {
        this.recipient = recipient;
        return this;
    }

    public ReqHXMasterMessageNotice setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public ReqHXMasterMessageNotice setTime(String time) {
        this.time = time;
        return this;
    }

    public ReqHXMasterMessageNotice setType(String type) {
        this.type = type;
        return this;
    }
}
