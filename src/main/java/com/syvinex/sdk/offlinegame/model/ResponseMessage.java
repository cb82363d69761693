package com.syvinex.sdk.offlinegame.model;

/**
 * 推送响应: type 0 时 payload 是 PushBody, type 1 时是 UrlPayload
 */
public class ResponseMessage {

    private int pushId;
    private int timestamp;
    private String title;
    private String content;
    private byte type;
    private Object payload;

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
