package app.box

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.tasks.BackgroundTaskRunnable

/**
 * Drag-to-reorder for the box list; positions are reported on each move and persisted once when
 * the drag ends.
 */
class BoxTouchCallback : ItemTouchHelper.Callback {

    private lateinit var itemTouchHelperAdapter: SortOrderUpdater // Interface to handle sort order updates

    // Constructor to inject the adapter implementing SortOrderUpdater
    constructor(adapter: SortOrderUpdater) {
        this.itemTouchHelperAdapter = adapter
    }

    // Only vertical dragging is enabled; swiping is disabled
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Swipe flags are zero, so onSwiped is never triggered.
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        )
    }

    // Handle the movement of an item from one position to another
    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {

        // Called for every step of a drag, so one drag across three rows reports three separate
        // moves.
        val oldPosition = source.adapterPosition
        val newPosition = target.adapterPosition

        itemTouchHelperAdapter.updateSortOrder(oldPosition, newPosition)

        // Returning true lets the item move visually at each step.
        return true
    }

    // Handle item swipe action (not used in this implementation)
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // No implementation needed for swipe in this use case
    }

    // Clear any visual state changes after the drag-and-drop operation is complete
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs once when the dragged item is released, so the database write happens once per drag
        // rather than per step.
        super.clearView(recyclerView, viewHolder)

        // Get the adapter instance from the RecyclerView
        val adapter = recyclerView.adapter as BoxListAdapter

        // Retrieve the saved positions of the drag-and-drop operation
        val startSeq = adapter.dragFromPosition
        // A dropToPosition of -1 or less means there is no recorded drop; dropping back where the
        // drag started also skips the write.
        val endSeq = adapter.dropToPosition

        // If a valid drop position is found and it differs from the start position,
        // run a background task with the adapter
        if ((endSeq > -1) && (startSeq != endSeq)) {
            // Create and start a background task
            val backgroundTask = BackgroundTaskRunnable(adapter)
            // Persisting the new order runs off the UI thread.
            val backgroundTaskThread = Thread(backgroundTask)
            backgroundTaskThread.start()
        }
    }

}
