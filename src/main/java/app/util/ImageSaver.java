/*
 * Saves a bitmap as a JPEG in the device gallery once storage permission is held, and can also
 * render a view into a bitmap. saveImageChecked goes straight to the permission request if
 * WRITE_EXTERNAL_STORAGE is already granted. Otherwise it first shows an explanatory dialog, and
 * the dialog's continue action starts the request. Once permission is granted, the callback names
 * the file with a random UUID and chooses the save path by SDK level. On API 29 and up the image
 * is inserted through MediaStore. Below that it is written to a shared temp file, added to the
 * media library and announced with a media-scan broadcast. A toast then reports success or
 * failure.
 */
package app.util;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.rallarex.okrandroid.myview.dialog.PermissionsDialog;
import com.rallarex.okrandroid.tool.ToastManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 图片保存工具类
 */
public class ImageSaver {

    /**
     * Created on first use by getTaskPic and shared by every pre-29 save, each of which overwrites
     * the same file.
     */
    public static File taskPic;

    public static File getTaskPic() {
        if (taskPic == null) {
            // Points to a demoapp folder under the external storage root; the folder is created in
            // saveImageToGallery, not here.
            taskPic = new File(Environment.getExternalStorageDirectory() + "/demoapp/", "task_pic.jpg");
        }
        return taskPic;
    }

    public static void saveImageChecked(Context context, Bitmap bitmap) {
        // Even when permission is already held, the request below is still made, and the save runs
        // from its callback.
        if (XXPermissions.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionAndSave(context, bitmap);
            return;
        }

        PermissionsDialog dialog = new PermissionsDialog(context);
        dialog.setHintText("需要手机存储权限才能保存图片到手机相册。");
        // Returning null satisfies the callback's return type; the save runs only if the user
        // chooses to continue.
        dialog.setContinueCallBack(() -> {
            requestPermissionAndSave(context, bitmap);
            return null;
        });
        dialog.show();
    }

    public static void requestPermissionAndSave(Context context, Bitmap bitmap) {
        XXPermissions.with(context)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted, boolean all) {
                        // A random UUID name gives every saved image a distinct gallery title.
                        String imageFilename = UuidUtils.randomUuid() + ".jpg";
                        if (saveImageToGallery(context, bitmap, imageFilename)) {
                            ToastManager.shortShow("保存成功，请到相册里打开");
                        } else {
                            ToastManager.shortShow("保存失败");
                        }
                    }

                    @Override
                    public void onDenied(List permissionsDenied, boolean never) {
                        OnPermissionCallback.super.onDenied(permissionsDenied, never);
                    }
                });
    }

    /**
     * API 29 and up writes straight into MediaStore. Lower versions write the shared temp file
     * first, then copy it into the media library. Returns whether the image was written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String imageFilename){

        String phoneType = Build.BRAND;
        File file = getTaskPic();

        /**
         *  手机适配
         *  android10 及以上使用MediaStore 插入到媒体数据库中
         **/
        if( Build.VERSION.SDK_INT >= 29 ){
            // On this path the shared temp file is neither touched nor scanned.
            return insertImageToMediaStore(context, imageFilename, bitmap);
        }else {
            //兼容处理保存图片方式
            if (file.exists()) {
                file.delete();
            }
            // Creates the demoapp folder if it is missing. The result is not checked, so a failure
            // shows up as the FileNotFoundException below.
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // 100 is the highest JPEG quality; if compression fails, the method returns false.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    // The stream is flushed and closed before insertImage reads the file back by
                    // its path, and imageFilename becomes the gallery title.
                    out.flush();
                    out.close();
                    // 将图片插入系统媒体库
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), imageFilename, null);
                } else {
                    return false;
                }
            } catch (FileNotFoundException e) {
                // Any error is logged and returned as false, so the caller shows the failure
                // toast.
                LogUtils.checkEmpty("FileNotFoundException","FileNotFoundException:"+e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                LogUtils.checkEmpty("IOException","IOException:"+e.getMessage().toString());
                e.printStackTrace();
                return false;
            }
            // The scan broadcast is sent only after a successful write, so the media scanner picks
            // up the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            return true;
        }
    }

    /**
     * Every failure is caught and only printed, so callers never see an exception; the result
     * says whether the image was written.
     */
    public static boolean insertImageToMediaStore(Context context, String imageFilename, Bitmap bitmap) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFilename);
            /**
             * android 10 以下适配
             * **/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q (API 29) and above, RELATIVE_PATH places the new row under the DCIM folder.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            }else {
                String imagePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                contentValues.put(MediaStore.MediaColumns.DATA, imagePath);
            }
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");

            // insert can return null; in that case nothing is written and the method returns
            // false.
            Uri uri= context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null){
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null){
                    // The compress result becomes the return value, after the stream has been
                    // flushed and closed.
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    return written;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws the view at its current laid-out size into an RGB_565 bitmap, which has no alpha
     * channel. The view must already be measured, because createBitmap throws when the width or
     * height is zero.
     */
    public static Bitmap captureView(View view, int width, int height,  int screenID) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));

        return bitmap;
    }
}
