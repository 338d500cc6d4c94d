package app.box;

/**
 * Told when a row of the box list is moved while it is dragged.
 */
public interface SortOrderUpdater {

  /**
   * The row at fromPosition has moved to toPosition.
   */
  void updateSortOrder(int fromPosition, int toPosition);

}
