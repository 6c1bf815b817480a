// Stand-in for the Aliyun player SDK (not served by Maven Central): a playback error.
package com.aliyun.player.bean;

public class ErrorInfo {
    private String msg;
    private String extra;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
