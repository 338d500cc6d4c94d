// Stand-in, kept in stubs/, for the AndroidX class androidx.recyclerview.widget.ItemTouchHelper.
// It does the real work the app needs (drag-to-reorder rows of a vertical RecyclerView) with only
// the members the app calls.
package androidx.recyclerview.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Drag-to-reorder: once a drag is started with {@link #select(RecyclerView.ViewHolder, int)}, the
 * row follows the finger, and each time its centre passes the centre of a neighbouring row the
 * callback's onMove is asked to swap them. Release ends the drag and calls clearView once.
 */
public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 2;

    private static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;

    /** The callback. */
    public final Callback mCallback;

    /** The attached RecyclerView. */
    public RecyclerView mRecyclerView;

    /** Velocity tracker for the current drag (may be set by the app). */
    public VelocityTracker mVelocityTracker;

    /** Current drag dx. */
    public float mDx;

    /** Current drag dy. */
    public float mDy;

    private RecyclerView.ViewHolder selected;

    private int selectedDragFlags;

    /** Visual top of the dragged row when the drag started, in the RecyclerView's content coordinates. */
    private float selectedStartTop;

    private float downX;

    private float downY;

    public ItemTouchHelper(Callback callback) {
        this.mCallback = callback;
    }

    /** Attaches to the view, whose touches then reach this helper. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.touchHelper = this;
    }

    /**
     * Selects a holder: actionState 2 with a holder starts dragging it from the last ACTION_DOWN
     * point; anything else (e.g. null, 0) ends the current drag.
     */
    public void select(RecyclerView.ViewHolder holder, int actionState) {
        if (holder == null || actionState != ACTION_STATE_DRAG) {
            endDrag(true);
            return;
        }
        if (holder == selected) {
            return;
        }
        // keeps mVelocityTracker: the app sets a fresh tracker just before starting a drag
        endDrag(false);
        if (mRecyclerView == null || holder.itemView.getParent() != mRecyclerView || holder.getAdapterPosition() < 0) {
            Log.e("ItemTouchHelper", "Cannot drag a view holder that is not shown by the attached RecyclerView");
            return;
        }
        int dragFlags = (mCallback.getAbsoluteMovementFlags(mRecyclerView, holder) >> 16) & 0xFF;
        if (dragFlags == 0) {
            Log.e("ItemTouchHelper", "Cannot drag: dragging is not enabled for this view holder");
            return;
        }
        selected = holder;
        selectedDragFlags = dragFlags;
        View view = holder.itemView;
        selectedStartTop = view.getTop() + view.getTranslationY();
        // Lift the row so it is drawn over its neighbours while dragged.
        view.setTranslationZ(4f * view.getResources().getDisplayMetrics().density);
        mRecyclerView.invalidate();
    }

    /** Ends the current drag, if any: resets the row and calls clearView once. */
    private void endDrag(boolean releaseTracker) {
        RecyclerView.ViewHolder prev = selected;
        if (prev == null) {
            return;
        }
        selected = null;
        selectedDragFlags = 0;
        if (releaseTracker && mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        prev.itemView.setTranslationX(0f);
        prev.itemView.setTranslationY(0f);
        prev.itemView.setTranslationZ(0f);
        if (mRecyclerView != null) {
            mCallback.clearView(mRecyclerView, prev);
            mRecyclerView.invalidate();
        }
    }

    boolean isDragging() {
        return selected != null;
    }

    /** Called by RecyclerView.onInterceptTouchEvent before the children see the event. */
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture: forget any drag left over, remember where it started.
            endDrag(true);
            downX = ev.getX();
            downY = ev.getY();
            mDx = 0f;
            mDy = 0f;
            return false;
        }
        if (selected == null) {
            return false;
        }
        onTouchEvent(ev);
        return true;
    }

    /** Called by RecyclerView after each event was dispatched. */
    void afterDispatch() {
        if (selected != null) {
            // The row under the finger must not fire its long-click while it is being dragged.
            selected.itemView.cancelLongPress();
        }
    }

    /** Handles an event while dragging (also called by RecyclerView.onTouchEvent). */
    void onTouchEvent(MotionEvent ev) {
        if (selected == null) {
            return;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDx = ev.getX() - downX;
                mDy = ev.getY() - downY;
                followFinger();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                select(null, ACTION_STATE_IDLE);
                break;
            default:
                break;
        }
    }

    /** Moves the dragged row to the finger and swaps it past every neighbour whose centre it passed. */
    private void followFinger() {
        RecyclerView rv = mRecyclerView;
        RecyclerView.ViewHolder holder = selected;
        if (rv == null || holder == null) {
            return;
        }
        if (holder.getAdapterPosition() < 0 || holder.itemView.getParent() != rv) {
            // The row went away (removed or rebuilt) during the drag.
            select(null, ACTION_STATE_IDLE);
            return;
        }
        View view = holder.itemView;
        float visualTop = selectedStartTop + mDy;
        view.setTranslationY(visualTop - view.getTop());
        for (int guard = rv.rowCount(); guard > 0; guard--) {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                select(null, ACTION_STATE_IDLE);
                return;
            }
            float centre = visualTop + view.getHeight() / 2f;
            RecyclerView.ViewHolder target = null;
            RecyclerView.ViewHolder above = rv.holderAt(pos - 1);
            RecyclerView.ViewHolder below = rv.holderAt(pos + 1);
            if ((selectedDragFlags & UP) != 0 && above != null && centre < centreOf(above)) {
                target = above;
            } else if ((selectedDragFlags & DOWN) != 0 && below != null && centre > centreOf(below)) {
                target = below;
            }
            if (target == null || !mCallback.onMove(rv, holder, target)) {
                break;
            }
            // The adapter notified the move synchronously; place the row again from its new layout top.
            view.setTranslationY(visualTop - view.getTop());
            if (holder.getAdapterPosition() == pos) {
                break; // position did not change (move not applied yet): avoid asking again
            }
        }
        rv.invalidate();
    }

    private static float centreOf(RecyclerView.ViewHolder holder) {
        View v = holder.itemView;
        return v.getTop() + v.getTranslationY() + v.getHeight() / 2f;
    }

    /** Says which moves are allowed and receives them. */
    public abstract static class Callback {

        public Callback() {
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Called once when a drag ends; resets the row's translation. Subclasses call super. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View v = viewHolder.itemView;
            v.setTranslationX(0f);
            v.setTranslationY(0f);
            v.setTranslationZ(0f);
        }

        /** Drag flags in bits 16-23, swipe flags in bits 8-15, idle (swipe|drag) in bits 0-7. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            int drag = dragFlags & 0xFF;
            int swipe = swipeFlags & 0xFF;
            return (drag << 16) | (swipe << 8) | (drag | swipe);
        }

        /** The movement flags for this holder. */
        public final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags(recyclerView, viewHolder);
        }
    }
}
