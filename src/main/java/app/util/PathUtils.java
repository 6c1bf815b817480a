/*
 * Returns the part of a path after its last '/'. Null or empty input comes back unchanged, and a
 * path with no '/' gives null. For example, "a/b.txt" gives "b.txt" and "/dir/" gives "".
 */
package app.util;

import android.text.TextUtils;

public class PathUtils {
    public static String getFileName(String path){
        return getFileNameFromPath(path);
    }

    public static String getFileNameFromPath(String path){
        if(TextUtils.isEmpty(path)){
            return path;
        }
        String fileName = null;
        int endIndex = path.lastIndexOf('/');
        if (endIndex != -1){
            fileName = path.substring(endIndex+1);
        }
        return fileName;
    }
}
