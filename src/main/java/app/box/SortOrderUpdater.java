package app.box;

/**
 * Lets code reorder a box without depending on the whole DAO.
 */
public interface SortOrderUpdater {

  /**
   * Sets the position of a live box. Soft-deleted boxes are left unchanged.
   */
  void updateSortOrder(int boxSeq, int sortOrder);

}
