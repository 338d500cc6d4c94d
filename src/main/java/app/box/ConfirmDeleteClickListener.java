/*
 * Deletes a box row after the user confirms. It removes the entry from the adapter list and
 * notifies RecyclerView. It then hands the holder and dialog to a BoxActionRunnable on a new
 * thread.
 */
package app.box;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.tasks.BoxActionRunnable;

public final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    public final BoxListAdapter adapter;

    /**
     * The adapter position captured at long-press time; it indexes adapter.boxes directly.
     */
    public final int position;

    public final BoxListAdapter.BoxViewHolder holder;

    public ConfirmDeleteClickListener(BoxListAdapter boxListAdapter, int i, BoxListAdapter.BoxViewHolder boxViewHolder) {
        this.adapter = boxListAdapter;
        this.position = i;
        this.holder = boxViewHolder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int i) {
        final BoxListAdapter adapter = this.adapter;
        int position = this.position;
        final BoxListAdapter.BoxViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        adapter.boxes.remove(position);
        // Reports the removal of one row, then a change from that position on, so the rows after
        // it are rebound with their new positions.
        adapter.mObservable.notifyItemRangeRemoved(position, 1);
        int itemCount = adapter.getItemCount();
        adapter.mObservable.notifyItemRangeChanged(position, itemCount);
        // The list and rows are updated on the main thread first; the runnable, built from the
        // holder and dialog, then runs off the main thread.
        BoxActionRunnable deleteRunnable = new BoxActionRunnable(holder, dialog);
        new Thread(deleteRunnable).start();
    }
}
