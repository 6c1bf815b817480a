/*
 * Base for the app's screens. onCreate runs a fixed sequence: the setContentViewBefore hook, then
 * the layout from setContentViewId, then registration in ActivityStack, then lookup of the shared
 * title and back views, then a dark-font status bar, and finally initParams. getResources pins the
 * font scale to 1.0, and onDestroy removes the activity from the stack.
 */
package com.rallarex.okrandroid.basisframe.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.rallarex.okrmanagement.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import activitystack.ActivityStack;

public abstract class BaseActivity extends RxFragmentActivity {
    /**
     * Set by findViewById after the layout is in place, and null when the subclass layout has no
     * such view; every title setter checks for that null.
     */
    public TextView tvTitle;
    /**
     * The back image from the shared top layout; clicking it calls doBack.
     */
    public ImageView tvBack;

    /**
     * 设置布局前配置
     */
    public void setContentViewBefore() {

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources!=null && resources.getConfiguration().fontScale != 1.0f){//非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBefore();
        setContentView(setContentViewId());
        if (hasToolBar()) {
            initToolbarView();
        }
        // Paired with removeActivity in onDestroy.
        ActivityStack.addActivity(this);
        tvTitle = findViewById(R.id.toplayout_txt_title);
        tvBack = findViewById(R.id.toplayout_img_back);
        if (tvBack!=null){
            tvBack.setOnClickListener(v -> doBack());
        }

        // Status bar text is dark by default; a later call to setStatuBar or setStatusBarTopView
        // replaces this setup.
        ImmersionBar.with(this).statusBarDarkFont(true)
                .init();
        initParams();
    }


    public abstract void initParams();

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityStack.removeActivity(this);
    }

    private void initToolbarView() {
    }

    /**
     * By default the back action finishes the activity; subclasses override this to intercept the
     * header back image.
     */
    public void doBack() {
        finish();
    }

    public void doMore() {

    }

    public boolean webviewBackShow() {
        return false;
    }

    @SuppressLint("ResourceAsColor")
    public void setTitleColors(@ColorRes int color) {
        if (tvTitle != null)
            tvTitle.setTextColor(getResources().getColor(color));
    }

    public void setTitleBg(@ColorRes int color) {
        if (tvTitle != null) {
            tvTitle.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * 左侧图片设置
     */
    public void setLeftBackImg(int id) {
        if (tvBack != null) {
            tvBack.setImageResource(id);
        }
    }

    /**
     * 左侧图片隐藏
     */
    public void setLeftBackImgGone() {
        // Uses INVISIBLE rather than GONE, so the image keeps its space and the title does not
        // shift.
        if (tvBack != null) {
            tvBack.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    /**
     * Returns true by default, so onCreate calls initToolbarView unless a subclass returns false.
     */
    public boolean hasToolBar() {
        return true;
    }

    public void doWebViewBack() {

    }

    /**
     * Called once in onCreate to supply the layout resource that gets inflated.
     */
    public abstract int setContentViewId();
    /**
     * 初始化状态栏
     * @param isDrak    状态栏字体颜色
     * @param backgound 状态栏颜色
     *
     */
    public void setStatuBar(boolean isDrak,@ColorRes int backgound){
        ImmersionBar.with(this).statusBarDarkFont(isDrak).statusBarColor(backgound)
                .init();
    }
    /**
     * Passes tvTitle to titleBar so that ImmersionBar adjusts that view for the status bar height.
     */
    public void setStatusBarTopView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(tvTitle).init();
    }

    /**
     * getRealMetrics counts the full display, including system decoration areas, and each call
     * returns a new DisplayMetrics.
     */
    public DisplayMetrics getScreenInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

}
