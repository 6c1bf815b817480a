/*
 * Renders the "-1" placeholder calendar rows, view type 2, with a fixed empty layout and binds
 * nothing. CalendarNodeAdapter adds this row to an expanded group with no calendars.
 */
package com.rallarex.okrandroid.main.adapter;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrmanagement.R;

import org.jetbrains.annotations.NotNull;

public class NullNodeProvider extends BaseNodeProvider {


    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {

    }

}
