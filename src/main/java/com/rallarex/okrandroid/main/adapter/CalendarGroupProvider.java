/*
 * Binds group rows, view type 0, of the calendar tree. Each bind attaches a sliding swipe consumer
 * once and shows edit and delete only for groups not at level 1. It fills in a fallback name and
 * sets the "show all / hide all" and invert labels from the children's isShow values. The node's
 * index decides the arrow and its expanded state.
 */
package com.rallarex.okrandroid.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.SlidingConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.notes.bean.CalendarModel;
import com.rallarex.okrmanagement.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import node.expand.ExpandableNode;

import com.billy.android.swipe.SwipeConsumerExclusiveGroup;

public class CalendarGroupProvider extends BaseNodeProvider {
    /**
     * Exclusive swipe group passed in by CalendarNodeAdapter and shared with the calendar row
     * provider, so every row's consumer joins the same group.
     */
    public SwipeConsumerExclusiveGroup swipeConfig;

    public CalendarGroupProvider(SwipeConsumerExclusiveGroup swipeConfig) {
        super();
        this.swipeConfig = swipeConfig;
        // These ids are reported through the adapter's child-click listener.
        this.addChildClickViewIds(R.id.item_calendargroup_editname, R.id.item_calendargroup_del, R.id.item_calendargroup_txt_name,
                R.id.item_calendargroup_txt_showorhide, R.id.item_calendargroup_txt_invert, R.id.item_calendargroup_img_arrow);
    }

    @Override
    public int getItemViewType() {
        // Matches the 0 that CalendarNodeAdapter.getItemType returns for ExpandableNode rows.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.itme_calendargroup_provider;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        ExpandableNode node = (ExpandableNode) item;
        SmartSwipeWrapper wrapper = helper.getView(R.id.main_ui_wrap_view);
        LinearLayout rightGroup = helper.getView(R.id.right_group);
        ImageView editName = helper.getView(R.id.item_calendargroup_editname);
        ImageView ivDel = helper.getView(R.id.item_calendargroup_del);
        // The first bind of a wrapper attaches a swipe consumer configured with the adapter's shared swipeConfig.
        if (wrapper.getConsumerByType(SlidingConsumer.class) == null) {
            SwipeConsumer consumer = new SlidingConsumer();
            consumer.addListener(new SimpleSwipeListener() {
                @Override
                public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer consumer, int direction) {
                    super.onSwipeOpened(wrapper, consumer, direction);
                }
            }).addToExclusiveGroup(swipeConfig);

            ((SlidingConsumer) wrapper.addConsumer(consumer))
                    .setRelativeMoveFactor(1.0F);
        }

        // The level-1 group gets no edit or delete actions; every other group shows them.
        if (node.getLevel() != 1) {
            rightGroup.setVisibility(View.VISIBLE);
            editName.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
        } else {
            rightGroup.setVisibility(View.GONE);
            editName.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
        }
        helper.setText(R.id.item_calendargroup_txt_name, node.getName());
        // An empty name falls back to "默认分组" for level 1, or to "日历分组" plus the layout position
        // for others, so a nameless group at position 3 reads "日历分组3".
        if (TextUtils.isEmpty(node.getName())) {
            if (node.getLevel() == 1) {
                helper.setText(R.id.item_calendargroup_txt_name, "默认分组");
            } else {
                helper.setText(R.id.item_calendargroup_txt_name, "日历分组" + helper.getLayoutPosition());
            }

        }
        TextView invertText = helper.getViewOrNull(R.id.item_calendargroup_txt_invert);
        TextView showtext = helper.getViewOrNull(R.id.item_calendargroup_txt_showorhide);
        // show holds the previous child's isShow, with -1 meaning none seen yet. Any child not
        // equal to 1 switches the label to "显示全部". Any two neighbouring children that differ
        // reveal the invert label. With isShow 1,1,0, the third child sets "显示全部" and makes invert
        // visible.
        int show = -1;
        showtext.setText("隐藏全部");
        invertText.setVisibility(View.GONE);
        List<BaseNode> childs = node.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            CalendarModel c = (CalendarModel) childs.get(i);
            if (c.getIsShow() != 1) {
                showtext.setText("显示全部");
            }
            if (show != -1) {
                if (show != c.getIsShow()) {
                    invertText.setVisibility(View.VISIBLE);
                }
            }
            show = c.getIsShow();
        }


        ImageView imageView = helper.getViewOrNull(R.id.item_calendargroup_img_arrow);
        // Index 1 binds the group as expanded, with a down arrow and the label visible; any other
        // index binds it collapsed with both labels hidden. The expanded state is written here, so
        // the index must be set before a rebind.
        if (node.getIndex() == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_home_arrow_down);
            showtext.setVisibility(View.VISIBLE);
            node.setExpanded(true);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_home_arrow_right);
            invertText.setVisibility(View.GONE);
            showtext.setVisibility(View.GONE);
            node.setExpanded(false);

        }

        // An expanded group whose only child is the "-1" placeholder hides the label and arrow.
        if (childs.size() == 1 && ((CalendarModel) childs.get(0)).getUuid().equals("-1") && node.isExpanded()) {
            showtext.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }


}
