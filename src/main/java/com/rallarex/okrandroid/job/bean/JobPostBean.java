/*
 * Carries the URL and body of one deferred POST; it is Serializable so a persisted UploadPostJob
 * can store it.
 */
package com.rallarex.okrandroid.job.bean;

import java.io.Serializable;

public class JobPostBean implements Serializable {

    private String postUrl;
    private String postBody;

    public String getPostBody() {
        return postBody;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
