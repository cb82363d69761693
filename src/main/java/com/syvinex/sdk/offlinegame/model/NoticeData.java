package com.syvinex.sdk.offlinegame.model;

import java.io.Serializable;

/**
 * 通知点击后交给 Ex 的内容
 */
public class NoticeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private int notificationId;
    private String imageUrl;
    private String content;
    private int time;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
