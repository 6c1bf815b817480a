/*
 * Hands ItemTouchHelper's drag events to a DragEventListener, which the adapter implements. The
 * listener picks the allowed movement flags, hears each selection and move, and resets the row
 * when the helper lets go of it.
 */
package com.rallarex.okrandroid.tool.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import drag.DragEventListener;

/**
 * ItemTouchHelper callback that hands every drag event to the adapter's DragEventListener.
 */
public class ITHCallBack extends ItemTouchHelper.Callback {
    private final DragEventListener listener;

    public ITHCallBack(DragEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return listener.onDragMode(viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        listener.onItemMove(source, target);
        // Returning true makes ItemTouchHelper treat each move as done, so a row dragged past
        // several others brings one onItemMove per step.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When the drag ends, the helper passes a null holder with the idle state. That call is
        // not forwarded, so clearView does the cleanup.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelect(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemClearState(viewHolder);
        listener.onDragFinish();
    }
}
