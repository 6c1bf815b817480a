package com.rallarex.okrandroid.job.bean;

import java.io.Serializable;

/**
 * The local file an upload job sends and the name it is stored under remotely.
 */
public class JobImageBean implements Serializable {

    private String imgName;
    private String imgPath;

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
