package com.rallarex.okrandroid.job.bean;

import java.io.Serializable;

/**
 * A request that failed to upload: its URL and body, kept in AppPrefs for a later retry.
 */
public class JobFailBean implements Serializable {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
