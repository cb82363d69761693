package com.syvinex.sdk.offlinegame.model;

/**
 * 打开链接的推送内容
 */
public class UrlPayload {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
