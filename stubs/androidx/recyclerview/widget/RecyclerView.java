// Stand-in, kept in stubs/, for the AndroidX class androidx.recyclerview.widget.RecyclerView.
// It does the real work the app needs (a vertically scrolling list with one row per adapter item,
// change notifications, hooks for ItemTouchHelper) with only the members the app calls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A vertical list: every adapter item gets its own row view (no recycling), stacked top to bottom
 * as direct children of this view, in adapter order. Scrolls by touch drag when the rows are
 * taller than the view.
 */
public class RecyclerView extends ViewGroup {

    /** Holds the rows in adapter order; index == child index == adapter position. */
    private final List<ViewHolder> holders = new ArrayList<>();

    private Adapter adapter;

    /** Set by ItemTouchHelper.attachToRecyclerView; sees every touch event first. */
    ItemTouchHelper touchHelper;

    private final int touchSlop;

    /** Height of all rows plus vertical padding, as of the last layout. */
    private int contentHeight;

    private float scrollDownY;

    private float scrollLastY;

    private boolean scrollDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Sets the adapter and builds one row per item (on the calling thread, which should be main). */
    public void setAdapter(Adapter newAdapter) {
        adapter = newAdapter;
        newAdapter.mObservable.observers.add(this);
        rebuildAll();
    }

    // ---------------------------------------------------------------- notifications (main thread)

    /** Drops every row and creates/binds a fresh one per adapter item. */
    void rebuildAll() {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int pos = 0; pos < count; pos++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holder.position = pos;
                adapter.onBindViewHolder(holder, pos);
                holders.add(holder);
                if (holder.itemView.getParent() != null) {
                    throw new IllegalStateException("ViewHolder views must not be attached when created");
                }
                addView(holder.itemView, pos);
            }
        }
        relayoutNow(true);
    }

    void applyMove(int from, int to) {
        int size = holders.size();
        if (from == to || from < 0 || to < 0 || from >= size || to >= size) {
            return;
        }
        ViewHolder moved = holders.remove(from);
        holders.add(to, moved);
        View child = getChildAt(from);
        LayoutParams lp = child.getLayoutParams();
        detachViewFromParent(from);
        attachViewToParent(child, to, lp);
        renumber();
        relayoutNow(false);
    }

    void applyChange(int start, int count) {
        int end = (int) Math.min((long) start + Math.max(count, 0), holders.size());
        if (adapter == null) {
            return;
        }
        for (int pos = Math.max(start, 0); pos < end; pos++) {
            adapter.onBindViewHolder(holders.get(pos), pos);
        }
        relayoutNow(true);
    }

    void applyRemove(int start, int count) {
        int from = Math.max(start, 0);
        int end = (int) Math.min((long) start + Math.max(count, 0), holders.size());
        if (from >= end) {
            return;
        }
        for (int pos = end - 1; pos >= from; pos--) {
            ViewHolder gone = holders.remove(pos);
            gone.position = -1;
            removeViewAt(pos);
        }
        renumber();
        relayoutNow(false);
    }

    private void renumber() {
        for (int pos = 0; pos < holders.size(); pos++) {
            holders.get(pos).position = pos;
        }
    }

    /** Holder currently shown at this adapter position, or null. Used by ItemTouchHelper. */
    ViewHolder holderAt(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    int rowCount() {
        return holders.size();
    }

    /**
     * Lays the rows out right away (so row tops are correct when a notification returns), then
     * also asks for a normal layout pass.
     */
    private void relayoutNow(boolean remeasure) {
        int width = getWidth();
        if (width > 0) {
            int inner = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
            for (int idx = 0; idx < getChildCount(); idx++) {
                View child = getChildAt(idx);
                if (remeasure || child.isLayoutRequested() || child.getMeasuredWidth() != inner) {
                    measureRow(child, inner);
                }
            }
            layoutRows();
        }
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- measure / layout

    /** Measures a row: exact width (or unspecified when innerWidth < 0), height per LayoutParams. */
    private void measureRow(View child, int innerWidth) {
        LayoutParams lp = child.getLayoutParams();
        int widthSpec = innerWidth < 0
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int widest = 0;
            for (int idx = 0; idx < getChildCount(); idx++) {
                View child = getChildAt(idx);
                measureRow(child, -1);
                widest = Math.max(widest, child.getMeasuredWidth());
            }
            width = Math.max(widest + padH, getSuggestedMinimumWidth());
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int inner = Math.max(width - padH, 0);
        int total = padV;
        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            measureRow(child, inner);
            total += child.getMeasuredHeight();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(total, heightSize);
        } else {
            height = total;
        }
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    /** Stacks the rows with their measured sizes and clamps the scroll position. */
    private void layoutRows() {
        int left = getPaddingLeft();
        int y = getPaddingTop();
        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            int h = child.getMeasuredHeight();
            child.layout(left, y, left + child.getMeasuredWidth(), y + h);
            y += h;
        }
        contentHeight = y + getPaddingBottom();
        if (getScrollY() != clampScroll(getScrollY())) {
            scrollTo(getScrollX(), getScrollY());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // ---------------------------------------------------------------- scrolling

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, maxScroll()));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, clampScroll(y));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The item touch helper sees every event first and takes over while it is dragging a row.
        if (touchHelper != null && touchHelper.onInterceptTouchEvent(ev)) {
            scrollDragging = false;
            return true;
        }
        trackScroll(ev);
        return scrollDragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (touchHelper != null) {
            // A drag started by a child during this event must not turn into a long press.
            touchHelper.afterDispatch();
        }
        return handled;
    }

    /** Follows a touch event for scrolling: where it went down, and the moves after. */
    private void trackScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrollDownY = ev.getY();
                scrollLastY = scrollDownY;
                scrollDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollMove(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollDragging = false;
                break;
            default:
                break;
        }
    }

    /** Starts scrolling once the finger moved vertically beyond the touch slop, then follows it. */
    private void scrollMove(float y) {
        if (!scrollDragging) {
            if (Math.abs(y - scrollDownY) <= touchSlop || maxScroll() <= 0) {
                return;
            }
            scrollDragging = true;
            scrollLastY = y > scrollDownY ? scrollDownY + touchSlop : scrollDownY - touchSlop;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        int dy = Math.round(scrollLastY - y);
        if (dy != 0) {
            scrollBy(0, dy);
            scrollLastY -= dy;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchHelper != null && touchHelper.isDragging()) {
            touchHelper.onTouchEvent(ev);
            scrollDragging = false;
            return true;
        }
        trackScroll(ev);
        return true;
    }

    // ---------------------------------------------------------------- adapter / holder / observable

    /** Runs the view work on the main thread: at once if already there, else posted to it. */
    static void runOnMain(Runnable work) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            work.run();
        } else {
            new Handler(main).post(work);
        }
    }

    /** Supplies rows. Not generic: subclasses cast the holder themselves. */
    public abstract static class Adapter {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        /** Creates a holder (and its row view) for the given parent. */
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        /** Binds the item at position into the holder. */
        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Number of items. */
        public abstract int getItemCount();

        /** Rebuilds all rows (on the main thread; posted there when called from another thread). */
        public final void notifyDataSetChanged() {
            mObservable.dispatch(RecyclerView::rebuildAll);
        }
    }

    /**
     * Change notifications from the adapter to the RecyclerViews showing it. Each call is applied on
     * the main thread: synchronously when called there, otherwise posted to the main looper.
     */
    public static class AdapterDataObservable {
        final CopyOnWriteArrayList<RecyclerView> observers = new CopyOnWriteArrayList<>();

        /** The item at fromPosition moved to toPosition. */
        public void notifyItemMoved(int fromPosition, int toPosition) {
            dispatch(rv -> rv.applyMove(fromPosition, toPosition));
        }

        /** Items changed: rebinds them (the range is clamped to the rows shown). */
        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            dispatch(rv -> rv.applyChange(positionStart, itemCount));
        }

        /** Items removed: drops their rows. */
        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            dispatch(rv -> rv.applyRemove(positionStart, itemCount));
        }

        void dispatch(java.util.function.Consumer<RecyclerView> action) {
            for (RecyclerView rv : observers) {
                runOnMain(() -> {
                    if (rv.adapter != null && rv.adapter.mObservable == this) {
                        action.accept(rv);
                    }
                });
            }
        }
    }

    /** One row: its view and its current adapter position. */
    public abstract static class ViewHolder {
        public final View itemView;

        volatile int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** Current position in the adapter, kept up to date across moves/removals; -1 when not shown. */
        public final int getAdapterPosition() {
            return position;
        }
    }
}
