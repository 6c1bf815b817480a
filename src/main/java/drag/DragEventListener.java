package drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What an adapter answers to the drag helper (ITHCallBack): which moves a row allows, and the
 * row's selection, move and release.
 */
public interface DragEventListener {
    /** Movement flags for the row, as made by ItemTouchHelper.Callback.makeMovementFlags. */
    int onDragMode(RecyclerView.ViewHolder viewHolder);

    void onItemSelect(RecyclerView.ViewHolder source);

    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    void onItemClearState(RecyclerView.ViewHolder source);

    /** Called once a drag has ended, after the row's state is cleared. */
    void onDragFinish();
}
