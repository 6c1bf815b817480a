/*
 * Builds log strings tagged with the caller's method, file and line. isLogEnabled returns false,
 * so every public method returns before doing any work. Caller details live in static fields:
 * saveCallerInfo must run before formatTag for the tag to show the current caller.
 */
package app.util;

import android.text.TextUtils;

public class LogUtils {

    public static boolean isLogEnabled(){
        // 返回true表明开启log输出
        return false;
    }

    public static String fileName;     // 文件名称
    public static int lineNumber;      // 当前行
    public static String methodName;   // 调用方法

    /**
     * 日志格式化字符串
     * @param msg 日志内容
     * @return 带调用位置的日志字符串
     */
    public static String formatTag(String msg){
        return new StringBuffer().append("======")
                .append(methodName)
                .append("(").append(fileName).append(":")
                .append(lineNumber).append(")======")
                .append(":").append(msg).toString();
    }

    public static void saveCallerInfo(StackTraceElement[] stackTraceElements){
        // 下标1为调用日志方法的位置
        fileName = stackTraceElements[1].getFileName();
        methodName = stackTraceElements[1].getMethodName();
        lineNumber = stackTraceElements[1].getLineNumber();
    }

    public static void logInfo(String methodName) {
        if(!isLogEnabled()){
            return;
        }
        // 获取堆栈信息
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        saveCallerInfo(stackTraceElements);
        String content = formatTag(methodName);
    }

    public static void logInfo2(String tag, String methodName) {
        if(!isLogEnabled()){
            return;
        }
        // saveCallerInfo is not called here, so the tag shows the position saved by the last call
        // that did.
        String content = formatTag(methodName);
    }

    /**
     * @param title   :标记内容
     * @param content 内容*/
    public static void logDebug(String title, String content) {
        if(!isLogEnabled()){
            return;
        }
        String content2 = formatTag(content);
    }

    // Other names the callers use for the two debug logs above and below.
    public static void e(String title, String content) {
        logDebug(title, content);
    }

    public static void logMessage(String title, String content) {
        logDebug(title, content);
    }

    public static void logTaggedMessage(String title, String content) {
        logDebug(title, content);
    }

    public static void d(String content) {
        logDebug(content);
    }

    public static void logDebug(String content) {
        if(!isLogEnabled()){
            return;
        }
        // 获取堆栈信息
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        saveCallerInfo(stackTraceElements);

        String content2 = formatTag(content);
    }


    public static void checkEmpty(String title, String content) {
        if(!isLogEnabled()){
            return;
        }
        TextUtils.isEmpty(content);
    }
}
