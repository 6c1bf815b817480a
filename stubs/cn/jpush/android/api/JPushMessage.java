// Stand-in for JPush's JPushMessage (not served by Maven Central): the result of an alias/tag/mobile operation.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private String alias;
    private Set<String> tags;
    private String mobileNumber;
    private int sequence;
    private int errorCode;

    /**
     * Nothing here sets these fields, so getters give null or 0, while JPush fills them in.
     */
    public String getAlias() { return alias; }
    public Set<String> getTags() { return tags; }
    public String getMobileNumber() { return mobileNumber; }
    public int getSequence() { return sequence; }
    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", mobileNumber='" + mobileNumber
                + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
