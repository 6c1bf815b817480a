// Stand-in for JPush's JPushLocalNotification (not served by Maven Central): what to post and when.
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {
    private long notificationId;
    private String title;
    private String content;
    private String extras;
    /** Wall-clock time in milliseconds at which the notification is posted. */
    private long broadcastTime;

    public long getNotificationId() { return notificationId; }
    public void setNotificationId(long notificationId) { this.notificationId = notificationId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtras() { return extras; }
    public long getBroadcastTime() { return broadcastTime; }
    public void setBroadcastTime(long broadcastTime) { this.broadcastTime = broadcastTime; }
}
