/*
 * Declares the storage operations for boxes and their item rows, plus static helpers that write a
 * box together with one detail row per item name. Both helpers cast the source to BoxDao and stamp
 * each row with the current local time, formatted as year-month-day hour:minute:second. They
 * number rows with consecutive sort orders, starting at the DAO's next free value. insertBox first
 * shifts existing box sort orders and then writes the box. replaceBox updates the box fields and
 * deletes the box's old detail rows before inserting the new ones.
 */
package app.box;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface BoxDataSource {
    void addBoxWithItems(final Box box, final BoxDetail boxDetail, final String[] boxItem);

    int countBoxes();

    void deleteBox(final int seq);

    List<Box> getAllBoxes();

    Box getBox(final int seq);

    List<BoxDetail> getBoxDetails(final int boxSeq);

    List<Box> searchBoxes(final String keyword);

    void swapBoxOrder(final int currentSeq, final int targetOrder);

    void updateBoxWithItems(final Box box, final BoxDetail boxDetail, final String[] boxItem);

    public static final class BoxDataSourceOps {
        public static void insertBox(BoxDataSource dataSource, final Box box, final BoxDetail boxDetail, final String[] boxItem) {
            Intrinsics.checkNotNullParameter(box, "box");
            Intrinsics.checkNotNullParameter(boxDetail, "boxDetail");
            Intrinsics.checkNotNullParameter(boxItem, "boxItem");
            // Precondition: the data source must be a BoxDao; any other implementation fails this
            // cast with ClassCastException.
            BoxDao boxDao = (BoxDao) dataSource;
            boxDao.shiftSortOrders();
            boxDao.updateBox(box);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Items get consecutive sort orders. If the next order is 7 and three names are given,
            // the rows get 7, 8 and 9. An empty array writes no rows.
            int sortOrder = boxDao.getNextBoxDetailSortOrder();
            int length = boxItem.length;
            int i = 0;
            while (i < length) {
                String boxItemName = boxItem[i];
                i++;
                String currentDate = sdf.format(new Date());
                // The same boxDetail object is refilled and passed to insertBoxDetail on every
                // pass, so each field is rewritten each time. boxSeq is read from the box after
                // updateBox has run.
                boxDetail.boxSeq = box.boxSeq;
                boxDetail.boxItem = boxItemName;
                boxDetail.registrationDatetime = currentDate;
                // New rows carry a registration time but no last-update time.
                boxDetail.lastUpdateDatetime = null;
                boxDetail.isDelete = 0;
                boxDetail.sortOrder = sortOrder;
                boxDao.insertBoxDetail(boxDetail);
                sortOrder++;
            }
        }

        public static void replaceBox(BoxDataSource dataSource, final Box box, final BoxDetail boxDetail, final String[] boxItem) {
            Intrinsics.checkNotNullParameter(box, "box");
            Intrinsics.checkNotNullParameter(boxDetail, "boxDetail");
            Intrinsics.checkNotNullParameter(boxItem, "boxItem");
            int seq = box.boxSeq;
            final String name = box.boxName;
            final String imagePath = box.photo;
            final String memo = box.memo;
            BoxDao boxDao = (BoxDao) dataSource;
            boxDao.updateBoxInfo(seq, name, imagePath, memo);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The next order is read while the box's old rows still exist; only then are those
            // rows removed.
            int sortOrder = boxDao.getNextBoxDetailSortOrder();
            boxDao.deleteBoxDetailsBySeq(box.boxSeq);
            int length = boxItem.length;
            int i = 0;
            while (i < length) {
                String boxItemName = boxItem[i];
                i++;
                String currentDate = sdf.format(new Date());
                boxDetail.boxSeq = box.boxSeq;
                boxDetail.boxItem = boxItemName;
                boxDetail.registrationDatetime = currentDate;
                // Replaced rows get the same timestamp for registration and last update, whereas
                // insertBox leaves last update null.
                boxDetail.lastUpdateDatetime = currentDate;
                boxDetail.isDelete = 0;
                boxDetail.sortOrder = sortOrder;
                boxDao.insertBoxDetail(boxDetail);
                sortOrder++;
            }
        }
    }
}
