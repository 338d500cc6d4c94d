/*
 * Starts an ItemTouchHelper drag when a row's reorder handle is pressed. On ACTION_DOWN it records
 * the holder's adapter position as the adapter's drag start. If the adapter has a helper, it
 * checks that drag movement is allowed and that the row belongs to the helper's RecyclerView. It
 * then resets the helper's velocity tracker and deltas and selects the holder in drag state. Other
 * touch actions only log.
 */
package app.box;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DragStartTouchListener implements View.OnTouchListener {
    public final BoxListAdapter adapter;

    public final BoxListAdapter.BoxViewHolder holder;

    public DragStartTouchListener(BoxListAdapter boxListAdapter, BoxListAdapter.BoxViewHolder boxViewHolder) {
        this.adapter = boxListAdapter;
        this.holder = boxViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BoxListAdapter adapter = this.adapter;
        BoxListAdapter.BoxViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // Logs on every touch event, not only on ACTION_DOWN.
        Log.i("tag", "setOnTouchListener");
        // The start index is recorded so the drop can be persisted later.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.i("tag", "ACTION_DOWN!");
            // Recorded before the helper checks, so it is set even when no drag starts.
            adapter.dragFromPosition = holder.getAdapterPosition();
            ItemTouchHelper itemTouchHelper = adapter.itemTouchHelper;
            String str;
            if (itemTouchHelper != null) {
                RecyclerView.ViewHolder viewHolder = holder;
                // Bits 16-23 of the movement flags hold the drag directions.
                if ((itemTouchHelper.mCallback.getAbsoluteMovementFlags(itemTouchHelper.mRecyclerView, viewHolder)
                        & 16711680) != 0) {
                    if (viewHolder.itemView.getParent() == itemTouchHelper.mRecyclerView) {
                        // The old tracker is recycled before a fresh one is obtained and the
                        // deltas are zeroed, so the new drag measures movement from this press.
                        VelocityTracker velocityTracker = itemTouchHelper.mVelocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                        }
                        itemTouchHelper.mVelocityTracker = VelocityTracker.obtain();
                        itemTouchHelper.mDy = 0.0F;
                        itemTouchHelper.mDx = 0.0F;
                        itemTouchHelper.select(holder, ItemTouchHelper.ACTION_STATE_DRAG);
                        // Returning false on every path leaves the event unconsumed, so the view's
                        // own touch handling still runs.
                        return false;
                    } else {
                        str = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
                    }
                } else {
                    str = "Start drag has been called but dragging is not enabled";
                }
                // A failed check only logs; no drag starts.
                Log.e("ItemTouchHelper", str);
            }
        }
        return false;
    }
}
