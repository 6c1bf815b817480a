/*
 * Shows a full-width dialog at the bottom of the screen for sharing posters over WeChat. A radio
 * group switches between two modes. Picture mode shows a three-column grid of posters, and one can
 * be chosen. Link mode shows an image loaded from imageUrl. The WeChat buttons share either the
 * chosen poster's bitmap or a webpage built from the constructor's title, content, url and bitmap.
 * Picture mode also offers saving the chosen poster through ImageSaver.
 */
package app.calendar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rallarex.okrandroid.main.bean.ActivityPosterModel;
import com.rallarex.okrandroid.main.dialog.adapter.ActivityPosterAdapter;
import com.rallarex.okrandroid.tool.ToastManager;
import com.rallarex.okrmanagement.R;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util.ImageSaver;
import app.util.WeChatShare;

public class PosterShareDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public List<ActivityPosterModel> posters;
    public String shareTitle, shareContent;
    public Bitmap shareBitmap;
    public String shareUrl, imageUrl;
    public ActivityPosterAdapter adapter;
    public boolean shareEnabled = true;
    public RadioGroup rgSwitch;
    public Point point;
    public TextView tvSavaLocal;
    public RecyclerView rv;
    public ImageView ivLink;
    /**
     * Index of the chosen poster. It starts at 0, so picture-mode actions need a non-empty posters
     * list.
     */
    public int selectedIndex = 0;
    /**
     * True in picture mode and false in link mode; the share buttons branch on it.
     */
    public boolean isNeedPic = true;

    public PosterShareDialog(@NonNull Context context, List<ActivityPosterModel> posters, String shareTitle, String shareContent, Bitmap shareBitmap, String shareUrl, String imageUrl) {
        super(context);
        this.context = context;
        point = new Point();
        this.posters = posters;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareBitmap = shareBitmap;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    public final void initViews() {
        rgSwitch = findViewById(R.id.poster_dialog_switch);
        TextView tv_cancel = findViewById(R.id.switch_cancel_tv);
        tvSavaLocal = findViewById(R.id.poster_txt_sharedsavelocal);
        ivLink = findViewById(R.id.dialog_img_shareurl);
        rv = findViewById(R.id.switch_recycler);

        Glide.with(getContext())
                .load(imageUrl)
                .into(ivLink);

        adapter = new ActivityPosterAdapter(posters);

        rv.setLayoutManager(new GridLayoutManager(context, 3));
        // A zero change duration lets the two item rebinds on selection happen without a
        // crossfade.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setAdapter(adapter);
        adapter.setList(posters);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            // Clears the old choice before marking the new one, so only one poster carries the
            // chosen flag. Tapping the already chosen poster unsets it and then sets it again.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ((ActivityPosterModel) adapter.getData().get(selectedIndex)).setChoose(false);
                adapter.notifyItemChanged(selectedIndex);
                ((ActivityPosterModel) adapter.getData().get(position)).setChoose(true);
                adapter.notifyItemChanged(position);
                selectedIndex = position;
            }
        });
        tv_cancel.setOnClickListener(this);

        rgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.poster_dialog_rb_pic:
                        //图片
                        showPicMode();
                        break;
                    case R.id.poster_dialog_rb_link:
                        //链接
                        showLinkMode();
                        break;
                    default:
                        break;
                }
            }
        });
        findViewById(R.id.poster_txt_sharedwx).setOnClickListener(this);
        tvSavaLocal.setOnClickListener(this);
        findViewById(R.id.poster_txt_sharedwxmoment).setOnClickListener(this);
    }

    public final void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
            //修改窗体尺寸
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            display.getSize(point);
            // The width equals the display width, so the dialog spans the whole screen at the
            // bottom.
            lp.width = point.x;
            window.setAttributes(lp);
        }
    }

    /**
     * 显示链接分享内容
     */
    public void showLinkMode() {
        // Does nothing until onCreate has run initViews, because adapter is still null before
        // then. The grid turns INVISIBLE rather than GONE, so it keeps its space while the link
        // image shows.
        if (adapter != null) {
            isNeedPic = false;
            ivLink.setVisibility(View.VISIBLE);
            rv.setVisibility(View.INVISIBLE);
            tvSavaLocal.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片分享内容
     */
    public void showPicMode() {
        // Reverses showLinkMode and shows the save button again.
        if (adapter != null) {
            isNeedPic = true;
            ivLink.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            tvSavaLocal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poster_txt_sharedsavelocal:
                // Saving and sharing use the poster at selectedIndex: the one last tapped, or the
                // first by default.
                ImageSaver.saveImageChecked(context, posters.get(selectedIndex).getBitmap());
                ToastManager.shortShow("保存成功，请到相册里查看");
                break;
            case R.id.poster_txt_sharedwx:
                // The second argument is true for this button and false for the moments button, in
                // both the image path and the link path.
                if (isNeedPic) {
                    //分享图片
                    WeChatShare.shareImage(context, true, posters.get(selectedIndex).getBitmap());
                } else {
                    //分享链接
                    shareLink(true);
                }
                break;
            case R.id.poster_txt_sharedwxmoment:
                if (isNeedPic) {
                    //分享图片
                    WeChatShare.shareImage(context, false, posters.get(selectedIndex).getBitmap());
                } else {
                    shareLink(false);
                }
                //分享朋友圈
                break;
            case R.id.switch_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initWindow and initViews, so their view lookups find the
        // layout.
        setContentView(R.layout.dialog_activity_share);
        initWindow();
        initViews();
    }

    /**
     * Passes session to WeChatShare together with the title, content, url and bitmap given to the
     * constructor.
     */
    public final void shareLink(boolean session) {
        WeChatShare.shareWebpage(context, shareTitle, shareContent, shareUrl, session, shareBitmap);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
