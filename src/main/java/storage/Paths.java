/*
 * Builds fixed storage paths once, on first class load: two under the app's internal files
 * directory and one under external storage.
 */
package storage;

import android.os.Environment;

import com.rallarex.okrandroid.MyApplication;

public class Paths {
    /**
     * Requires MyApplication's context to be available before this class is first touched.
     */
    public static final String UPLOAD_DIR = MyApplication.getContext().getFilesDir()+"/upload";
    public static final String IMAGE_DIR = MyApplication.getContext().getFilesDir()+"/imgs";
    public static final String PDF_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/1GoalS/pdf";
}
