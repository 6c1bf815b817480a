/*
 * Pairs a time's display string with a flag for whether that time lies in the future.
 */
package com.rallarex.okrandroid.main.bean;

public class TimeModel {
    private String showTime;
    private boolean isFuture;  //是否未来

    public String getShowTime() {
        return showTime;
    }

    public boolean isFuture() {
        return isFuture;
    }

    public void setFuture(boolean future) {
        isFuture = future;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
