/*
 * List adapter for calendar groups (ExpandableNode) and calendars (CalendarModel) that can be
 * reordered by dragging. getItemType maps groups to 0, the "-1" placeholder calendar to 2 and
 * other calendars to 1. It also sets the drag flags as a side effect. dragCallback limits which
 * rows may be dragged and where. When a drag starts on a group, every group is collapsed. When a
 * drag ends, the flat list is regrouped and saved through AppPrefs.saveGroupNodes.
 */
package com.rallarex.okrandroid.main.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.notes.bean.CalendarModel;
import com.rallarex.okrmanagement.R;

import java.util.ArrayList;
import java.util.List;

import node.expand.ExpandableNode;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import org.jetbrains.annotations.NotNull;

import app.util.AppPrefs;
import app.util.VibrationHelper;

import com.billy.android.swipe.SwipeConsumerExclusiveGroup;

public class CalendarNodeAdapter extends BaseNodeAdapter implements DraggableModule {
    /**
     * True from onItemDragStart until onItemDragEnd.
     */
    public boolean dragging;
    public String tag = "DDDD";
    public SwipeConsumerExclusiveGroup swipeConfig;
    /**
     * Built in the field initializer from the draggable module; the constructor wraps it in the
     * ItemTouchHelper it installs.
     */
    public DragAndSwipeCallback dragCallback = new DragAndSwipeCallback(getDraggableModule()) {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only view types 0 and 1 can move; the placeholder type 2 gets no flags.
            if ((viewHolder.getItemViewType() != 1) && viewHolder.getItemViewType() != 0) {
                return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE);
            }
            int p = viewHolder.getAdapterPosition();
            // The position is clamped to the last index; NO_POSITION (-1) passes through and is
            // refused below.
            p = (p >= CalendarNodeAdapter.this.getData().size() ? CalendarNodeAdapter.this.getData().size() - 1 : p);
            // A holder without a position cannot be dragged.
            if (p < 0) {
                return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE);
            }
            BaseNode node = ((BaseNode) CalendarNodeAdapter.this.getData().get(p));
            if (node instanceof ExpandableNode) {
                // The level-1 group and the "-1" placeholder stay fixed.
                if (((ExpandableNode) node).getLevel() == 1) {
                    return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE);
                }
            } else if (node instanceof CalendarModel) {
                if (((CalendarModel) node).getUuid().equals("-1")) {
                    return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.ACTION_STATE_IDLE);
                }
            }
            // Vertical drag only, and no swipe direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.ACTION_STATE_IDLE);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
            boolean moveUp;
            // Returning false refuses moving the dragged row onto the target row; returning true
            // allows it.
            int p1 = viewHolder.getAdapterPosition();
            p1 = (p1 >= CalendarNodeAdapter.this.getData().size() ? CalendarNodeAdapter.this.getData().size() - 1 : p1);


            if (p1 == -1) {
                return true;
            }
            BaseNode node1 = ((BaseNode) CalendarNodeAdapter.this.getData().get(p1));
            int p2 = viewHolder1.getAdapterPosition();
            p2 = (p2 >= CalendarNodeAdapter.this.getData().size() ? CalendarNodeAdapter.this.getData().size() - 1 : p2);

            BaseNode node2 = ((BaseNode) CalendarNodeAdapter.this.getData().get(p2));
            // moveUp is true when the dragged row sits below the target.
            moveUp = p1 > p2 ? true : false;
            // The target's neighbours are clamped to the list bounds, so at p2 = 0 the upper
            // neighbour is the target itself.
            int up = p2 - 1;
            if (up < 0) {
                up = 0;
            }
            BaseNode theUpNode = ((BaseNode) CalendarNodeAdapter.this.getData().get(up));
            int down = p2 + 1;
            if (down >= CalendarNodeAdapter.this.getData().size()) {
                down = CalendarNodeAdapter.this.getData().size() - 1;
            }
            BaseNode theDownNode = ((BaseNode) CalendarNodeAdapter.this.getData().get(down));

            // A calendar may not land on a group when that group is level 1 and last, or when it
            // is collapsed with a collapsed group above. It is also refused on a collapsed group
            // moving down with a group below, or on an expanded group between two groups. An
            // expanded group moving up with a group above and a calendar below is refused too.
            if (node1 instanceof CalendarModel) {
                if (node2 instanceof ExpandableNode) {//p2 group
                    if ((((ExpandableNode) node2).getLevel() == 1) && p2 == (CalendarNodeAdapter.this.getData().size() - 1)) {
                        return false;
                    } else if ((!((ExpandableNode) node2).isExpanded()) && theUpNode instanceof ExpandableNode && !((ExpandableNode) theUpNode).isExpanded()) {
                        return false;
                    } else if ((!((ExpandableNode) node2).isExpanded()) && theDownNode instanceof ExpandableNode && !moveUp) {
                        return false;
                    } else if (((ExpandableNode) node2).isExpanded() && theUpNode instanceof ExpandableNode && theDownNode instanceof ExpandableNode) {
                        return false;
                    } else if (((ExpandableNode) node2).isExpanded() && theUpNode instanceof ExpandableNode && moveUp && theDownNode instanceof CalendarModel) {
                        return false;
                    }
                }
            } else {
                // A dragged group is refused only onto a level-1 group in the last position.
                if (((ExpandableNode) node2).getLevel() == 1 && p2 == (CalendarNodeAdapter.this.getData().size() - 1)) {
                    return false;
                }
            }
            return true;
        }

    };

    public CalendarNodeAdapter() {
        super();
        // One exclusive group is handed to both row providers, so swipes on group and calendar
        // rows share it.
        swipeConfig = new SwipeConsumerExclusiveGroup(true);
        getDraggableModule().setOnItemDragListener(dragListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        getDraggableModule().setItemTouchHelper(itemTouchHelper);
        // Group rows span the full width.
        addFullSpanNodeProvider(new CalendarGroupProvider(swipeConfig));
        addNodeProvider(new CalendarProvider(swipeConfig));
        addNodeProvider(new NullNodeProvider());
        // The same ids as the group provider, plus the calendar row's show checkbox.
        this.addChildClickViewIds(R.id.item_calendargroup_editname, R.id.item_calendargroup_del, R.id.item_calendargroup_txt_name,
                R.id.item_calendargroup_txt_showorhide, R.id.item_calendargroup_txt_invert, R.id.item_calendargroup_img_arrow,
                R.id.item_calendar_check_show);
    }

    /**
     * Walks the flat list in order. Each row with a non-null child list opens a group, and
     * calendar rows after it become its children. Each group is closed at the next header or at
     * the last row. For example, [G1, c1, G2, c2, c3] becomes G1{c1} and G2{c2, c3}.
     */
    public void rebuildGroups() {

        List<BaseNode> parents = new ArrayList<>();
        List<BaseNode> children = new ArrayList<>();
        ExpandableNode parent = null;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getChildNode() != null) {
                // Skipping i = 0 avoids closing a group before the first header.
                if (i != 0) {
                    addGroup(parents, parent, children);
                }
                parent = (ExpandableNode) getData().get(i);
                children = new ArrayList<>();
                // A header in the last row is closed with no children, so addGroup gives it a
                // placeholder if it is expanded.
                if (i == getData().size() - 1) {
                    addGroup(parents, parent, children);
                }
            } else {
                children.add((CalendarModel) getData().get(i));
                if (i == getData().size() - 1) {
                    addGroup(parents, parent, children);
                }
            }
        }
        // RecyclerView throws if its adapter data changes while it computes a layout, so the new
        // list is posted in that case.
        if (getRecyclerView().isComputingLayout()) {
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    setList(parents);
                }
            });
        } else {
            setList(parents);
        }
    }


    /**
     * Keeps every group row in its current order and drops calendar rows. It is used after a group
     * drag, when the groups were collapsed at drag start.
     */
    public final void removeChildNodes() {
        List<BaseNode> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (!(getData().get(i) instanceof CalendarModel)) {
                ExpandableNode eNode = (ExpandableNode) getData().get(i);
                if (eNode.getChildNode().size() == 1) {
                    if (((CalendarModel) eNode.getChildNode().get(0)).getUuid().equals("-1")) {
                        list.add(eNode);
                        continue;
                    }
                }
                list.add(eNode);
            }
        }
        setList(list);
    }


    public OnItemDragListener dragListener = new OnItemDragListener() {

        // drag finished
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
            // getItemType on the dropped position picks the path: a group (0) only strips calendar
            // rows, and a calendar triggers regrouping.
            int type = getItemType(getData(), i);
            if (type == 0) {
                removeChildNodes();
            } else {
                rebuildGroups();
            }
            // A rebuilt list that was posted is saved once it has been set.
            if (getRecyclerView().isComputingLayout()) {
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.saveGroupNodes(getData());
                    }
                });
            } else {
                AppPrefs.saveGroupNodes(getData());
            }
            BaseViewHolder viewHolder1 = (BaseViewHolder) viewHolder;
            // Undoes the elevation raised in onItemDragStart.
            viewHolder1.itemView.setTranslationZ(0);
            dragging = false;
        }

        // item moved
        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {
        }

        // drag started
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
            dragging = true;
            BaseViewHolder viewHolder1 = (BaseViewHolder) viewHolder;
            // Dragging a group sets every group's index to 0 and collapses it, so
            // CalendarGroupProvider binds them all as collapsed.
            int type = getItemType(getData(), i);
            if (type == 0) {
                for (int j = 0; j < getData().size(); j++) {
                    if (getData().get(j).getChildNode() != null) {
                        ((ExpandableNode) getData().get(j)).setIndex(0);
                        collapse(j);
                    }
                }
            }
            VibrationHelper.vibrate(getContext());
            // Raises the dragged row's elevation until the drag ends.
            viewHolder1.itemView.setTranslationZ(30);
        }
    };


    /**
     * Only expanded parents get new children. With more than one child, "-1" placeholders are
     * removed. With none, one placeholder is added, so an expanded empty group still shows a
     * type-2 row. Collapsed parents keep their existing children. The parent is added in every
     * case.
     */
    public final void addGroup(List<BaseNode> parents, ExpandableNode parent, List<BaseNode> children) {
        if (parent.isExpanded()) {
            if (children.size() > 1) {
                for (int i = 0; i < children.size(); i++) {
                    if (((CalendarModel) children.get(i)).getUuid().equals("-1")) {
                        children.remove(i);
                    }
                }
            } else if (children.size() < 1) {
                CalendarModel c = new CalendarModel();
                c.setUuid("-1");
                children.add(c);
            }
            parent.setChildren(children);
        }
        parents.add(parent);
    }


    @Override
    public int getItemType(@NotNull List<? extends BaseNode> list, int position) {
        // A negative position, such as NO_POSITION, yields -1.
        if (position < 0) {
            return -1;
        }
        BaseNode node = list.get(position);
        if (node instanceof ExpandableNode) {
            if (((ExpandableNode) node).getLevel() == 1) {
                // Besides returning the type, this sets the touch-helper callback's drag flags: 0 for the
                // level-1 group, 3 for other groups and calendars.
                getDraggableModule().getItemTouchHelperCallback().setDragMoveFlags(0);
            } else {
                getDraggableModule().getItemTouchHelperCallback().setDragMoveFlags(3);
            }
            // Groups use CalendarGroupProvider (type 0), and the placeholder uses NullNodeProvider
            // (type 2).
            return 0;
        }
        if (node instanceof CalendarModel) {
            getDraggableModule().getItemTouchHelperCallback().setDragMoveFlags(3);
            if (TextUtils.equals(((CalendarModel) node).getUuid(), "-1")) {
                return 2;
            }
            return 1;
        }
        return -1;
    }


}
