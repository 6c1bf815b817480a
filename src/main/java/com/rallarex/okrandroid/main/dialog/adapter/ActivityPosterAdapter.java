/*
 * Binds a list of poster models to the item_activityposter layout. Each item shows its bitmap with
 * rounded corners, and a background and check overlay appear only on chosen items. The adapter
 * keeps no selection state of its own and reads isChoose on every bind, so callers change the flag
 * in the model and then refresh the item.
 */
package com.rallarex.okrandroid.main.dialog.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.MyApplication;
import com.rallarex.okrandroid.main.bean.ActivityPosterModel;
import com.rallarex.okrmanagement.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import transform.RoundedCornersTransform;

public class ActivityPosterAdapter extends BaseQuickAdapter<ActivityPosterModel, BaseViewHolder> {
    public ActivityPosterAdapter(@Nullable List<ActivityPosterModel> data) {
        super(R.layout.item_activityposter, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ActivityPosterModel model) {
        View bgView = holder.getView(R.id.item_poster_img_bg);
        ImageView choseView = holder.getView(R.id.item_poster_img_chose);
        ImageView posterImg = holder.getView(R.id.item_poster_img);
        // Both overlays are hidden first because holders are reused; without this reset, a row
        // recycled from a chosen poster would keep showing as chosen.
        bgView.setVisibility(View.INVISIBLE);
        choseView.setVisibility(View.INVISIBLE);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransform(16));
        Glide.with(MyApplication.getContext())
                .load(model.getBitmap())
                .apply(options)
                .into(posterImg);
        if (model.isChoose()) {
            bgView.setVisibility(View.VISIBLE);
            choseView.setVisibility(View.VISIBLE);
        }
    }
}
