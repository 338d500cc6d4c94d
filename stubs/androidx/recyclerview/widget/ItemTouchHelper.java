// Stand-in, kept in stubs/, for the AndroidX class androidx.recyclerview.widget.ItemTouchHelper.
// It does the real work the app needs (drag-to-reorder rows of a vertical RecyclerView) with only
// the members the app calls.
package androidx.recyclerview.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Drag-to-reorder: once a drag is started with {@link #r(RecyclerView.ViewHolder, int)}, the row
 * follows the finger, and each time its centre passes the centre of a neighbouring row the
 * callback's onMove is asked to swap them. Release ends the drag and calls clearView once.
 */
public class ItemTouchHelper {

    public static final int UP = 1;
    public static final int DOWN = 2;

    private static final int ACTION_STATE_IDLE = 0;
    private static final int ACTION_STATE_DRAG = 2;

    /** The callback. */
    public final Callback m;

    /** The attached RecyclerView. */
    public RecyclerView r;

    /** Velocity tracker for the current drag (may be set by the app). */
    public VelocityTracker t;

    /** Current drag dx. */
    public float h;

    /** Current drag dy. */
    public float i;

    private RecyclerView.ViewHolder selected;

    private int selectedDragFlags;

    /** Visual top of the dragged row when the drag started, in the RecyclerView's content coordinates. */
    private float selectedStartTop;

    private float downX;

    private float downY;

    public ItemTouchHelper(Callback callback) {
        this.m = callback;
    }

    /** Attaches to the view, whose touches then reach this helper. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        r = recyclerView;
        recyclerView.touchHelper = this;
    }

    /**
     * Selects a holder: actionState 2 with a holder starts dragging it from the last ACTION_DOWN
     * point; anything else (e.g. null, 0) ends the current drag.
     */
    public void r(RecyclerView.ViewHolder holder, int actionState) {
        if (holder == null || actionState != ACTION_STATE_DRAG) {
            endDrag(true);
            return;
        }
        if (holder == selected) {
            return;
        }
        endDrag(false); // keeps t: the app sets a fresh tracker just before starting a drag
        if (r == null || holder.a.getParent() != r || holder.getAdapterPosition() < 0) {
            Log.e("ItemTouchHelper", "Cannot drag a view holder that is not shown by the attached RecyclerView");
            return;
        }
        int dragFlags = (m.d(r, holder) >> 16) & 0xFF;
        if (dragFlags == 0) {
            Log.e("ItemTouchHelper", "Cannot drag: dragging is not enabled for this view holder");
            return;
        }
        selected = holder;
        selectedDragFlags = dragFlags;
        View view = holder.a;
        selectedStartTop = view.getTop() + view.getTranslationY();
        // Lift the row so it is drawn over its neighbours while dragged.
        view.setTranslationZ(4f * view.getResources().getDisplayMetrics().density);
        r.invalidate();
    }

    /** Ends the current drag, if any: resets the row and calls clearView once. */
    private void endDrag(boolean releaseTracker) {
        RecyclerView.ViewHolder prev = selected;
        if (prev == null) {
            return;
        }
        selected = null;
        selectedDragFlags = 0;
        if (releaseTracker && t != null) {
            t.recycle();
            t = null;
        }
        prev.a.setTranslationX(0f);
        prev.a.setTranslationY(0f);
        prev.a.setTranslationZ(0f);
        if (r != null) {
            m.clearView(r, prev);
            r.invalidate();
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
            h = 0f;
            i = 0f;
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
            selected.a.cancelLongPress();
        }
    }

    /** Handles an event while dragging (also called by RecyclerView.onTouchEvent). */
    void onTouchEvent(MotionEvent ev) {
        if (selected == null) {
            return;
        }
        if (t != null) {
            t.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                h = ev.getX() - downX;
                i = ev.getY() - downY;
                followFinger();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                r(null, ACTION_STATE_IDLE);
                break;
            default:
                break;
        }
    }

    /** Moves the dragged row to the finger and swaps it past every neighbour whose centre it passed. */
    private void followFinger() {
        RecyclerView rv = r;
        RecyclerView.ViewHolder holder = selected;
        if (rv == null || holder == null) {
            return;
        }
        if (holder.getAdapterPosition() < 0 || holder.a.getParent() != rv) {
            // The row went away (removed or rebuilt) during the drag.
            r(null, ACTION_STATE_IDLE);
            return;
        }
        View view = holder.a;
        float visualTop = selectedStartTop + i;
        view.setTranslationY(visualTop - view.getTop());
        for (int guard = rv.rowCount(); guard > 0; guard--) {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                r(null, ACTION_STATE_IDLE);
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
            if (target == null || !m.onMove(rv, holder, target)) {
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
        View v = holder.a;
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
            View v = viewHolder.a;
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
        public final int d(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags(recyclerView, viewHolder);
        }
    }
}
