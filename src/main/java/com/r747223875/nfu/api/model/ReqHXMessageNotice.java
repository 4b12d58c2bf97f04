/*
 * Chained builder for a message notice. create returns a blank instance, and each setter stores
 * one field and returns the same object, so calls can be strung together in any order.
 */
package com.r747223875.nfu.api.model;

public class ReqHXMessageNotice extends ReqModelBase {
    /**
     * All fields are private, and each unset field stays null until its setter runs.
     */
    private String content;
    /**
     * Preset to "1" with no setter, so every instance carries the same platform value.
     */
    private String platform = "1";
    private String msgId;
    private String recipient;
    private String sender;
    private String time;
    private String type;
    private String groupId;
    private String groupName;
    private String infoId;
    private String sendAccount;


    /**
     * Does the same as the constructor and gives callers a starting point for the setter chain.
     */
    public static ReqHXMessageNotice create() {
        return new ReqHXMessageNotice();
    }

    public ReqHXMessageNotice setContent(String content) {
        this.content = content;
        return this;
    }


    public ReqHXMessageNotice setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public ReqHXMessageNotice setRecipient(String recipient) {
        this.recipient = recipient;
        return this;
    }

    public ReqHXMessageNotice setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public ReqHXMessageNotice setTime(String time) {
        this.time = time;
        return this;
    }

    public ReqHXMessageNotice setType(String type) {
        this.type = type;
        return this;
    }


    public ReqHXMessageNotice setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ReqHXMessageNotice setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }


    public ReqHXMessageNotice setInfoId(String infoId) {
        this.infoId = infoId;
        return this;
    }

    public ReqHXMessageNotice setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
        return this;
    }
}
