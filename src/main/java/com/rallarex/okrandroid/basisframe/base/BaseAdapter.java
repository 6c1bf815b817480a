/*
 * Base RecyclerView adapter over a public items list. Subclasses build holders through createItem
 * and fill them through bindItem. onBindViewHolder installs an item-view click listener unless
 * clicks are disabled, and the listener passes the item at the holder's current position to the
 * item and child listeners. A null list counts as empty.
 */
package com.rallarex.okrandroid.basisframe.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public ItemClickListener<T> itemClickListener;
    /**
     * There is no setter for this listener here, so it is assigned directly.
     */
    public ChildClickListener<T> childClickListener;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    public List<T> items;

    public BaseAdapter() {
    }

    public abstract VH createItem(ViewGroup parent, int viewType);

    public abstract void bindItem(VH viewHolder, int position);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    /**
     * Read through isClickDisabled at bind time, so changing it affects only holders bound
     * afterwards.
     */
    public boolean clickDisabled = false;
    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position) {
        if (!isClickDisabled()) {
            // The listener looks up the holder's current position when the click happens.
            holder.itemView.setOnClickListener(view -> {
                // NO_POSITION comes back when the holder's item has been removed or updates are
                // still pending, and such clicks are dropped.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    handleItemClick(current, view);
                }
            });
        } else {
            // Holders are recycled, so a listener set on an earlier bind would survive here
            // without this explicit clear.
            holder.itemView.setOnClickListener(null);
            // Requires the item view to be a ViewGroup.
            ViewGroup parent = (ViewGroup) holder.itemView;
            parent.requestDisallowInterceptTouchEvent(false);
        }
        bindItem(holder, position);
    }
    private void handleItemClick(int position,View view) {
        // Both listeners fire when set, the item listener first. If position falls outside items,
        // for example after the list shrank, each set listener is still called, but with null as
        // the item.
        try {
            if (itemClickListener != null)
                itemClickListener.onItemClick(this, items.get(position), position);
            if (childClickListener != null)
                childClickListener.onChildClick(this, items.get(position), position,view);
        } catch (IndexOutOfBoundsException e) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(this, null, position);
            if (childClickListener != null)
                childClickListener.onChildClick(this, null, position,view);
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(RecyclerView.Adapter<?> adapter, T t, int position);
    }

    public interface ChildClickListener<T> {
        /**
         * adapter 会自己设置 Item click listener
         * 由于 RecycView 的 ViewHolder 基类中一般会暴露其 ItemView
         * 一般不需要单独实现 ChildClickListener对象
         * 若有该需求，子类可以实现自己的 ViewHolder 基类
         * 进行 ChildClick 处理
         *
         * @param adapter  RecyclerView适配器
         * @param t        与 position 对应的元素数据
         * @param position 点击的 child 所在的位置
         * @param v        对应被点击的子View
         */
        void onChildClick(RecyclerView.Adapter<?> adapter, T t, int position, View v);
    }
}
