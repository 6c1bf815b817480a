/*
 * Copies an asset file to a filesystem path in 1 KB chunks, and takes the last segment of a
 * slash-separated path.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    // 将Assets中的文件复制到指定路径
    public static boolean copyAsset(Context context,String assetsFilePath, String toSavePath) throws IOException {
        InputStream is = context.getAssets().open(assetsFilePath);
        OutputStream fos = null;
        try {
            File newFile = new File(toSavePath);
            // The parent directory must already exist; any IOException from creating or writing
            // reaches the caller.
            newFile.createNewFile();
            fos = new FileOutputStream(new File(toSavePath));
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer,0,count);
            }
        } finally {
            try {
                // The nested finally closes the output stream even if closing the input throws.
                is.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        // Only ever returns true; failures surface as exceptions.
        return true;
    }

    //根据路径获取文件名（最后一个'/'之后的部分）
    public static String fileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a/b/c.txt gives
        // c.txt.
        int end = path.lastIndexOf('/');
        return path.substring(end + 1);
    }
}
