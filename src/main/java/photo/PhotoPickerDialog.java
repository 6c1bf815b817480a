/*
 * Shows a bottom sheet that lets the user take a photo or pick one from the gallery, crops it,
 * uploads it, and hands the returned server path to a caller-supplied callback. The
 * Context/Activity constructor stores both references. onCreate inflates the layout, docks the
 * window at the bottom and calls initViews, which creates the loading dialog and PictureSelector
 * and wires the three buttons. Camera and album clicks check permissions with XXPermissions,
 * sometimes going through a PermissionsDialog first, and then start the picker. The picker result
 * is uploaded through UploadFileTool, and selectedPaths is shared by both flows as the list passed
 * to UploadCallback.
 */
package photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rallarex.okrandroid.myview.dialog.PermissionsDialog;
import com.rallarex.okrandroid.myview.loading.LoadingDialog;
import com.rallarex.okrandroid.tool.UploadFileTool;
import com.rallarex.okrandroid.tool.selectpic.GlideCropFileEngine;
import com.rallarex.okrandroid.tool.selectpic.GlideImageEngine;
import com.rallarex.okrmanagement.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.LogUtils;
import com.hjq.permissions.XXPermissions;

public class PhotoPickerDialog extends Dialog {
    public View cancelView; //取消按钮
    public TextView cameraView; //拍照
    public TextView albumView; //图库
    public View.OnClickListener cancelListener;
    public int selectionMode=1; //默认单选
    public PictureSelector pictureSelector;
    public Context context;
    public Activity activity;
    public LoadingDialog loadingDialog;
    public List<String> selectedPaths = new ArrayList<>(); //上传后返回的路径
    /**
     * May stay null; both upload flows check it before calling.
     */
    public UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Only this constructor sets context and activity; with the theme constructor alone both stay
     * null, and initViews would pass null to LoadingDialog and PictureSelector.create.
     */
    public PhotoPickerDialog(Context context,Activity activity) {
        this(context,0);
        this.context = context;
        this.activity = activity;
    }

    // 第二个参数不起作用，始终使用 dialog_style 主题
    public PhotoPickerDialog(Context context,int themeResId) {
        super(context,R.style.dialog_style);
    }

    /**
     * The external listener runs before dismiss, so it sees the sheet still showing.
     */
    private void onCancelClick(View view){
        if (cancelListener != null){
            cancelListener.onClick(view);
        }
        dismiss();
    }

    /**
     * The sheet is dismissed in both branches, right after the camera starts or the permission
     * dialog is shown.
     */
    private void onCameraClick(View view){
        if (XXPermissions.isGranted(context, Manifest.permission.CAMERA)){
            requestCamera();
        } else {
            // When permission is missing, requestCamera runs only from the continue callback of
            // this explanatory dialog.
            PermissionsDialog dialog = new PermissionsDialog(context);
            dialog.setHintText("需要相机权限才能拍照上传头像。");
            dialog.setContinueCallBack(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    requestCamera();
                    // Function0 is typed to Unit, and returning null satisfies the Java signature.
                    return null;
                }
            });
            dialog.show();
        }
        dismiss();
    }

    /**
     * Opens the camera for one image with cropping; needs initViews to have run so pictureSelector
     * and loadingDialog exist.
     */
    public final void requestCamera(){
            pictureSelector.openCamera(SelectMimeType.ofImage())
                    .setCropEngine(new GlideCropFileEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>(){
                        @Override
                        public void onResult(final ArrayList<LocalMedia> result) {
                            // The loading indicator stays up until upload success or upload
                            // failure dismisses it.
                            loadingDialog.show();
                            // Only the first captured item is uploaded, and its crop output path
                            // is what gets read.
                            final String src = result.get(0).getCutPath();
                            // The key is the fixed prefix joined directly to the local path; for
                            // example, /data/x.jpg gives okr/upload/data/x.jpg.
                            String key = "okr/upload"+src;
                            UploadFileTool.getInstance().uploadFile(key, src, 0, new UploadFileTool.OnUploadFileCallback() {
                                @Override
                                public void onFail() {
                                    // On failure the callback is not invoked; only the log records
                                    // it.
                                    loadingDialog.dismiss();
                                    LogUtils.e("upload","fail");
                                }

                                @Override
                                public void onFile(int number, String file, String serviceDir, Long serviceNumber) {
                                    // selectedPaths is cleared before each camera upload result,
                                    // so the callback receives only this path.
                                    selectedPaths.clear();
                                    // The server directory value, not the local file, is what
                                    // callers receive.
                                    selectedPaths.add(serviceDir);
                                    loadingDialog.dismiss();
                                    if (callback != null)
                                        callback.onFile(selectedPaths);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    LogUtils.e("upload progress=======>",progress+"%");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // Called even though the loading dialog is only shown in onResult.
                            loadingDialog.dismiss();
                        }
                    });
    }

    private void onAlbumClick(View view){
        if (XXPermissions.isGranted(context,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            openGallery();
        } else {
            PermissionsDialog dialog = new PermissionsDialog(context);
            dialog.setHintText("需要读写手机存储权限才能选择图片上传头像。");
            dialog.setContinueCallBack(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    openGallery();
                    return null;
                }
            });
            dialog.show();
        }
        dismiss();
    }

    /**
     * Opens the gallery limited to images, with one selectable item and cropping, using the Glide
     * engines for display and crop.
     */
    public final void openGallery(){
        pictureSelector.openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance()) //glide加载
                .setSelectionMode(1) //单选
                .setCropEngine(new GlideCropFileEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>(){
                    @Override
                    public void onResult(final ArrayList<LocalMedia> result) {
                        loadingDialog.show();
                        // Cleared as soon as a result arrives, unlike the camera flow, which
                        // clears only on success, so a failed gallery upload leaves the list
                        // empty.
                        selectedPaths.clear();
                        final String src = result.get(0).getCutPath();
                        String key = "okr/upload"+src;
                        UploadFileTool.getInstance().uploadFile(key, src, 0, new UploadFileTool.OnUploadFileCallback() {

                            @Override
                            public void onFile(int number, String file, String serviceDir, Long serviceNumber) {
                                selectedPaths.add(serviceDir);
                                loadingDialog.dismiss();
                                // Fires once the list holds one path per selected item; with
                                // single selection, a result of size 1 and one added path gives 1
                                // == 1 after the first success.
                                if (selectedPaths.size() == result.size() && callback != null)
                                    callback.onFile(selectedPaths);
                            }

                            @Override
                            public void onFail() {
                                // Failure only hides the loading indicator; no callback and no
                                // log.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Anchors the window with the given gravity, stretches it to full width and sizes its height
     * to its content; a null window is ignored.
     */
    public void setWindowLayout(Window targetWindow, int gravity, float widthPercent){
        final Window window = targetWindow;
        //设置布局方向
        if (null != window) {
            window.setGravity(gravity);
            //去除dialog默认的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Writing the params back is the step that applies the new gravity-independent size.
            window.setAttributes(layoutParams);
        }
    }

    public final void initViews(){
        // loadingDialog and pictureSelector are first assigned here, and selectedPaths is reset.
        // The pick or upload flows reach null fields if they run before
        // onCreate.
        selectedPaths = new ArrayList<>();
        loadingDialog = new LoadingDialog(context);
        // PictureSelector 初始化
        pictureSelector = PictureSelector.create(activity);
        cancelView = findViewById(R.id.view_cancel);
        cameraView = findViewById(R.id.tv_camera);
        albumView = findViewById(R.id.tv_album);
        // Each handler ends by dismissing the sheet.
        cancelView.setOnClickListener((view)->onCancelClick(view));
        cameraView.setOnClickListener((view)-> {
            onCameraClick(view);
        });
        albumView.setOnClickListener((view)->onAlbumClick(view));
    }

    /**
     * Changing the mode drops any paths collected so far.
     */
    public void setSelectionMode(int mode){
        selectedPaths.clear();
        selectionMode = mode;
    }


    /**
     * Takes a View click listener that is called only from the cancel button, not on back press or
     * outside touch.
     */
    public void setOnCancelListener(@Nullable View.OnClickListener listener){
        cancelListener = listener;
    }

    /**
     * Order matters: the layout must be set before initViews calls findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        setWindowLayout(getWindow(),Gravity.BOTTOM,1f);
        // Touching outside cancels the sheet without calling cancelListener.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * The list passed is the dialog's own selectedPaths, so later clears and adds change the same
     * object the receiver holds.
     */
    public interface UploadCallback{
        void onFile(List<String> src);
    }
}
