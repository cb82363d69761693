package com.syvinex.sdk.offlinegame.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知内容
 */
public class PushBody {

    private byte kind;
    private int id;
    private String title;
    private String subtitle;
    private String iconUrl;
    private String summary;
    private String content;
    private String link;
    private String extra;
    private String category;
    private int timestamp;
    private List<String> items = new ArrayList<String>();

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getItems() {
        return items;
    }
}
