/*
 * Reads and writes box and box_detail rows in SQLite for the box screens. Each query builds a
 * QueryStatement, runs it through DbUtil.query and maps cursor rows into Box or BoxDetail objects,
 * then closes the cursor and releases the statement in a finally block. Writes go through two
 * INSERT OR REPLACE adapters or five reusable SharedStatements that the constructor builds once. A
 * statement write acquires its statement, binds the arguments, runs inside a transaction and then
 * clears the statement's lock flag. The two add/update operations hand off to
 * BoxDataSource.BoxDataSourceOps, and deleteBox calls the two delete helpers inside one outer
 * transaction.
 */
package app.box;

import android.database.Cursor;

import app.db.CursorUtil;
import app.db.DbUtil;
import kotlin.jvm.internal.Intrinsics;
import app.sqlite.UpdateCallback;
import app.tasks.Database;
import app.tasks.InsertionAdapter;
import app.tasks.QueryStatement;
import app.tasks.SharedStatement;

import java.util.ArrayList;
import java.util.List;

public final class BoxDao implements BoxDataSource {
  /**
   * Database that every query and write runs against; it also supplies the transaction calls and
   * the thread and suspension checks each method makes first.
   */
  public final Database database;

  /**
   * Writes a full Box row and overwrites any existing row with the same key; updateBox uses it.
   */
  public final InsertionAdapter<Box> boxInsertAdapter;

  /**
   * Writes one BoxDetail row; insertBoxDetail uses it.
   */
  public final InsertionAdapter<BoxDetail> boxDetailInsertAdapter;

  /**
   * Deletes the box row itself; deleteBoxRecord binds the box_seq.
   */
  public final SharedStatement deleteBoxStatement;

  /**
   * Deletes every detail row of one box; deleteBoxDetails and deleteBoxDetailsBySeq share it.
   */
  public final SharedStatement deleteBoxDetailsStatement;

  public final SharedStatement updateBoxInfoStatement;

  /**
   * Takes no arguments; shiftSortOrders runs it as is.
   */
  public final SharedStatement shiftSortOrderStatement;

  public final SharedStatement updateSortOrderStatement;

  /**
   * Builds both adapters and all five statements once against the given database; each SQL text
   * comes from its createQuery override.
   */
  public BoxDao(final Database __db) {
    this.database = __db;
    this.boxInsertAdapter = new InsertionAdapter<Box>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, a Box whose box_seq already exists overwrites that row instead of
        // failing, which is what lets updateBox reuse this insert. bind fills the nine
        // placeholders in this column order.
        return "INSERT OR REPLACE INTO `box` (`box_seq`,`box_name`,`photo`,`memo`,`registration_datetime`,`last_update_datetime`,`is_delete`,`delete_datetime`,`sort_order`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(UpdateCallback stmt, Box value) {
        // box_seq is bound exactly as given, without the nullif used for details, so the caller
        // must set the key; countBoxes yields the next unused one.
        stmt.bindInt(1, value.boxSeq);
        // A null field is bound as SQL NULL rather than passed on; for the Integer fields this
        // also matters because bindInt would unbox a null and throw. Columns 3 to 9 follow the
        // same pattern.
        if (value.boxName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.boxName);
        }
        if (value.photo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.photo);
        }
        if (value.memo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.memo);
        }
        if (value.registrationDatetime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.registrationDatetime);
        }
        if (value.lastUpdateDatetime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastUpdateDatetime);
        }
        if (value.isDelete == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindInt(7, value.isDelete);
        }
        if (value.deleteDatetime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.deleteDatetime);
        }
        if (value.sortOrder == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindInt(9, value.sortOrder);
        }
      }
    };
    this.boxDetailInsertAdapter = new InsertionAdapter<BoxDetail>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a boxDetailSeq of 0, the default from BoxDetail's no-arg constructor,
        // into NULL, which SQLite replaces with a new rowid when box_detail_seq is an INTEGER
        // PRIMARY KEY. Any non-zero seq overwrites the row with that key.
        return "INSERT OR REPLACE INTO `box_detail` (`box_detail_seq`,`box_seq`,`box_item`,`registration_datetime`,`last_update_datetime`,`is_delete`,`delete_datetime`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(UpdateCallback stmt, BoxDetail value) {
        // Both seq fields are primitive ints, so they are always bound as numbers and never as
        // NULL.
        stmt.bindInt(1, value.boxDetailSeq);
        stmt.bindInt(2, value.boxSeq);
        if (value.boxItem == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.boxItem);
        }
        if (value.registrationDatetime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.registrationDatetime);
        }
        if (value.lastUpdateDatetime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lastUpdateDatetime);
        }
        if (value.isDelete == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindInt(6, value.isDelete);
        }
        if (value.deleteDatetime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.deleteDatetime);
        }
        if (value.sortOrder == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindInt(8, value.sortOrder);
        }
      }
    };
    this.deleteBoxStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from box where box_seq = ?";
        return _query;
      }
    };
    this.deleteBoxDetailsStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from box_detail where box_seq = ?";
        return _query;
      }
    };
    this.updateBoxInfoStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // The third placeholder fills the memo column. SQLite stamps last_update_datetime in local
        // time, so callers pass no timestamp. registration_datetime, is_delete and sort_order keep
        // their old values.
        final String _query = "update box set box_name = ?, photo = ?, memo = ?, last_update_datetime = datetime('now','localtime') where box_seq = ?";
        return _query;
      }
    };
    this.shiftSortOrderStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every box with is_delete = 0 and sort_order 1 or more down one place: orders 1, 2,
        // 3 become 2, 3, 4, which leaves 1 free. Rows with order 0 or NULL, and deleted rows, keep
        // their order, since NULL >= 1 is not true.
        final String _query = "UPDATE box set sort_order = sort_order + 1 where sort_order >= 1 and is_delete = 0";
        return _query;
      }
    };
    this.updateSortOrderStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        // Because of the is_delete = 0 filter, setting the order of a deleted box changes no row.
        final String _query = "UPDATE box set sort_order = ? where box_seq = ? and is_delete = 0";
        return _query;
      }
    };
  }

  /**
   * Runs BoxDataSourceOps.replaceBox in one transaction. setTransactionSuccessful is reached only
   * if replaceBox returns normally, and endTransaction runs in every case.
   */
  @Override
  public void addBoxWithItems(final Box box, final BoxDetail boxDetail, final String[] oldBoxItems) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      BoxDataSource.BoxDataSourceOps.replaceBox(this, box, boxDetail, oldBoxItems);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same wrapping as addBoxWithItems, around BoxDataSourceOps.insertBox.
   */
  @Override
  public void updateBoxWithItems(final Box box, final BoxDetail boxDetail,
      final String[] oldBoxItems) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      BoxDataSource.BoxDataSourceOps.insertBox(this, box, boxDetail, oldBoxItems);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes a box and all of its details. Each helper opens its own transaction inside this outer
   * one, and the outer one ends last.
   */
  @Override
  public void deleteBox(final int boxSeq) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      Intrinsics.checkNotNullParameter(this, "this");
      // Details are removed before the box row, so box_detail never refers to a box_seq that is
      // already gone between the two statements.
      deleteBoxDetails(boxSeq);
      deleteBoxRecord(boxSeq);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the row with this box_seq whatever its is_delete value, or null when there is none.
   * All nine columns are read, and NULL text or integers become Java null.
   */
  @Override
  public Box getBox(final int boxSeq) {
    final String _sql = "SELECT * FROM box where box_seq = ?";
    final QueryStatement _statement = QueryStatement.create(_sql, 1);
    int _argIndex = 1;
    _statement.bindInt(_argIndex, boxSeq);
    database.assertNotSuspended();
    final Cursor _cursor = DbUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBoxSeq = CursorUtil.getColumnIndex(_cursor, "box_seq");
      final int _cursorIndexOfBoxName = CursorUtil.getColumnIndex(_cursor, "box_name");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndex(_cursor, "photo");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndex(_cursor, "memo");
      final int _cursorIndexOfRegistrationDatetime = CursorUtil.getColumnIndex(_cursor, "registration_datetime");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "last_update_datetime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndex(_cursor, "is_delete");
      final int _cursorIndexOfDeleteDatetime = CursorUtil.getColumnIndex(_cursor, "delete_datetime");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
      final Box _result;
      // moveToFirst is false for an empty result, which gives the null case; only the first row is
      // ever read.
      if (_cursor.moveToFirst()) {
        final int _tmpBoxSeq;
        // box_seq is read with no null check because Box holds it as a primitive int.
        _tmpBoxSeq = _cursor.getInt(_cursorIndexOfBoxSeq);
        final String _tmpBoxName;
        if (_cursor.isNull(_cursorIndexOfBoxName)) {
          _tmpBoxName = null;
        } else {
          _tmpBoxName = _cursor.getString(_cursorIndexOfBoxName);
        }
        final String _tmpPhoto;
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null;
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        }
        final String _tmpMemo;
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _tmpMemo = null;
        } else {
          _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
        }
        final String _tmpRegistrationDatetime;
        if (_cursor.isNull(_cursorIndexOfRegistrationDatetime)) {
          _tmpRegistrationDatetime = null;
        } else {
          _tmpRegistrationDatetime = _cursor.getString(_cursorIndexOfRegistrationDatetime);
        }
        final String _tmpLastUpdateDatetime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateDatetime)) {
          _tmpLastUpdateDatetime = null;
        } else {
          _tmpLastUpdateDatetime = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
        }
        final Integer _tmpIsDelete;
        if (_cursor.isNull(_cursorIndexOfIsDelete)) {
          _tmpIsDelete = null;
        } else {
          _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        }
        final String _tmpDeleteDatetime;
        if (_cursor.isNull(_cursorIndexOfDeleteDatetime)) {
          _tmpDeleteDatetime = null;
        } else {
          _tmpDeleteDatetime = _cursor.getString(_cursorIndexOfDeleteDatetime);
        }
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _result = new Box(_tmpBoxSeq,_tmpBoxName,_tmpPhoto,_tmpMemo,_tmpRegistrationDatetime,_tmpLastUpdateDatetime,_tmpIsDelete,_tmpDeleteDatetime,_tmpSortOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes all detail rows of boxSeq; a boxSeq with no details deletes nothing.
   */
  public void deleteBoxDetails(final int boxSeq) {
    database.assertNotSuspended();
    // The statement is acquired and bound before the transaction opens, and it is handed back in
    // the finally block whatever happens.
    final UpdateCallback _stmtTarget = deleteBoxDetailsStatement.acquire();
    int _argIndex = 1;
    _stmtTarget.bindInt(_argIndex, boxSeq);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The lock flag is cleared only when acquire returned the shared instance itself; any other
      // statement it returned leaves the flag alone.
      if (_stmtTarget == deleteBoxDetailsStatement.statement) {
        deleteBoxDetailsStatement.lock.set(false);
      }
    }
  }

  /**
   * Deletes only the box row with boxSeq and leaves its details in place; deleteBox calls
   * deleteBoxDetails first.
   */
  public void deleteBoxRecord(final int boxSeq) {
    database.assertNotSuspended();
    final UpdateCallback _stmtTarget = deleteBoxStatement.acquire();
    int _argIndex = 1;
    _stmtTarget.bindInt(_argIndex, boxSeq);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      if (_stmtTarget == deleteBoxStatement.statement) {
        deleteBoxStatement.lock.set(false);
      }
    }
  }

  /**
   * Finds boxes with is_delete = 0 whose name or any item contains quert, ordered by sort_order.
   */
  @Override
  public List<Box> searchBoxes(final String quert) {
    // The inner join drops boxes that have no detail rows, even when the name matches. distinct
    // collapses a box that matches through several items into one row, so quert "box" returns a
    // box named "toolbox" once even if two of its items also contain "box". A % or _ in quert acts
    // as a LIKE wildcard.
    final String _sql = "SELECT distinct a.box_seq, a.box_name, a.photo, a.memo, a.sort_order  FROM box a inner join box_detail b on a.box_seq = b.box_seq where a.is_delete = 0 and (a.box_name like '%' || ? || '%' or b.box_item like '%' || ? || '%') order by a.sort_order";
    final QueryStatement _statement = QueryStatement.create(_sql, 2);
    int _argIndex = 1;
    // The same text fills both placeholders: one for the name test and one for the item test.
    _statement.bindString(_argIndex, quert);
    _argIndex = 2;
    _statement.bindString(_argIndex, quert);
    database.assertNotSuspended();
    final Cursor _cursor = DbUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBoxSeq = CursorUtil.getColumnIndex(_cursor, "box_seq");
      final int _cursorIndexOfBoxName = CursorUtil.getColumnIndex(_cursor, "box_name");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndex(_cursor, "photo");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndex(_cursor, "memo");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
      final List<Box> _result = new ArrayList<Box>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Box _item;
        final int _tmpBoxSeq;
        _tmpBoxSeq = _cursor.getInt(_cursorIndexOfBoxSeq);
        final String _tmpBoxName;
        if (_cursor.isNull(_cursorIndexOfBoxName)) {
          _tmpBoxName = null;
        } else {
          _tmpBoxName = _cursor.getString(_cursorIndexOfBoxName);
        }
        final String _tmpPhoto;
        if (_cursor.isNull(_cursorIndexOfPhoto)) {
          _tmpPhoto = null;
        } else {
          _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        }
        final String _tmpMemo;
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _tmpMemo = null;
        } else {
          _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
        }
        // These four columns are not selected, so every Box from a search has null dates and a
        // null isDelete.
        final String _tmpRegistrationDatetime = null;
        final String _tmpLastUpdateDatetime = null;
        final Integer _tmpIsDelete = null;
        final String _tmpDeleteDatetime = null;
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item = new Box(_tmpBoxSeq,_tmpBoxName,_tmpPhoto,_tmpMemo,_tmpRegistrationDatetime,_tmpLastUpdateDatetime,_tmpIsDelete,_tmpDeleteDatetime,_tmpSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same statement and the same steps as deleteBoxDetails.
   */
  public void deleteBoxDetailsBySeq(final int boxSeq) {
    database.assertNotSuspended();
    final UpdateCallback _stmtTarget = deleteBoxDetailsStatement.acquire();
    int _argIndex = 1;
    _stmtTarget.bindInt(_argIndex, boxSeq);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      if (_stmtTarget == deleteBoxDetailsStatement.statement) {
        deleteBoxDetailsStatement.lock.set(false);
      }
    }
  }

  /**
   * Writes the whole Box through the INSERT OR REPLACE adapter, so every column, including the
   * dates and sort_order, takes the object's values. A Box with an unused box_seq is inserted as a
   * new row.
   */
  public void updateBox(final Box box) {
    database.assertNotSuspended();
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      boxInsertAdapter.insert(box);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates the name, photo and memo of one box, with boxItems written to memo; a boxSeq with no
   * row changes nothing.
   */
  public void updateBoxInfo(final int boxSeq, final String boxName, final String photoName,
      final String boxItems) {
    database.assertNotSuspended();
    final UpdateCallback _stmtTarget = updateBoxInfoStatement.acquire();
    int _argIndex = 1;
    // A null argument is stored as NULL, so passing null clears that column instead of keeping its
    // old value.
    if (boxName == null) {
      _stmtTarget.bindNull(_argIndex);
    } else {
      _stmtTarget.bindString(_argIndex, boxName);
    }
    _argIndex = 2;
    if (photoName == null) {
      _stmtTarget.bindNull(_argIndex);
    } else {
      _stmtTarget.bindString(_argIndex, photoName);
    }
    _argIndex = 3;
    if (boxItems == null) {
      _stmtTarget.bindNull(_argIndex);
    } else {
      _stmtTarget.bindString(_argIndex, boxItems);
    }
    _argIndex = 4;
    _stmtTarget.bindInt(_argIndex, boxSeq);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      if (_stmtTarget == updateBoxInfoStatement.statement) {
        updateBoxInfoStatement.lock.set(false);
      }
    }
  }

  /**
   * Makes room at position 1 by moving every live box down one place.
   */
  public void shiftSortOrders() {
    database.assertNotSuspended();
    final UpdateCallback _stmtTarget = shiftSortOrderStatement.acquire();
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } catch (Throwable e) {
      database.endTransaction();
      shiftSortOrderStatement.release(_stmtTarget);
      throw e;
    }
    database.endTransaction();
    if (_stmtTarget == shiftSortOrderStatement.statement) {
      shiftSortOrderStatement.lock.set(false);
    }
  }

  /**
   * Returns every box with is_delete = 0 in sort_order order. A box whose is_delete is NULL is
   * left out, because NULL = 0 is not true. NULL sort_order values come first, since SQLite orders
   * NULL before numbers.
   */
  @Override
  public List<Box> getAllBoxes() {
    String sql = "SELECT * FROM box where is_delete = 0 order by sort_order";
    QueryStatement queryStatement = QueryStatement.create(sql, 0);

    database.assertNotSuspended();

    Cursor query = DbUtil.query(database, queryStatement, false, null);
    try {
      int boxSeqIndex = CursorUtil.getColumnIndex(query, "box_seq");
      int boxNameIndex = CursorUtil.getColumnIndex(query, "box_name");
      int photoIndex = CursorUtil.getColumnIndex(query, "photo");
      int memoIndex = CursorUtil.getColumnIndex(query, "memo");
      int registrationDatetimeIndex = CursorUtil.getColumnIndex(query, "registration_datetime");
      int lastUpdateDatetimeIndex = CursorUtil.getColumnIndex(query, "last_update_datetime");
      int isDeleteIndex = CursorUtil.getColumnIndex(query, "is_delete");
      int deleteDatetimeIndex = CursorUtil.getColumnIndex(query, "delete_datetime");
      int sortOrderIndex = CursorUtil.getColumnIndex(query, "sort_order");
      // The list is sized to the cursor's row count before it is filled.
      List<Box> boxes = new ArrayList<>(query.getCount());
      while (query.moveToNext()) {
        int boxSeq = query.getInt(boxSeqIndex);
        String boxName = query.isNull(boxNameIndex) ? null : query.getString(boxNameIndex);
        String photo = query.isNull(photoIndex) ? null : query.getString(photoIndex);
        String memo = query.isNull(memoIndex) ? null : query.getString(memoIndex);
        String registrationDatetime = query.isNull(registrationDatetimeIndex) ? null : query.getString(registrationDatetimeIndex);
        String lastUpdateDatetime = query.isNull(lastUpdateDatetimeIndex) ? null : query.getString(lastUpdateDatetimeIndex);
        Integer isDelete = query.isNull(isDeleteIndex) ? null : Integer.valueOf(query.getInt(isDeleteIndex));
        String deleteDatetime = query.isNull(deleteDatetimeIndex) ? null : query.getString(deleteDatetimeIndex);
        Integer sortOrder = query.isNull(sortOrderIndex) ? null : Integer.valueOf(query.getInt(sortOrderIndex));
        boxes.add(new Box(boxSeq, boxName, photo, memo, registrationDatetime, lastUpdateDatetime, isDelete, deleteDatetime, sortOrder));
      }
      return boxes;
    } finally {
      query.close();
      queryStatement.release();
    }
  }

  /**
   * Returns the next free box_seq, not a row count. For example, seqs 1, 2 and 5 give 6, and an
   * empty table gives 1, because max is NULL and ifnull falls back to 1.
   */
  @Override
  public int countBoxes() {
    String sql = "SELECT ifnull(max(box_seq) + 1, 1 ) FROM box";

    QueryStatement stmt = QueryStatement.create(sql, 0);
    database.assertNotSuspended();
    final Cursor _cursor = DbUtil.query(database, stmt, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // The aggregate query always yields one row, so 0 is returned only if the cursor has none.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      stmt.release();
    }
  }

  /**
   * Returns every detail row of boxSeq in sort_order order, including rows whose is_delete is set,
   * since this query does not filter on it.
   */
  @Override
  public List<BoxDetail> getBoxDetails(final int boxSeq) {
    final String _sql = "SELECT * FROM box_detail where box_seq = ? order by sort_order";
    final QueryStatement _statement = QueryStatement.create(_sql, 1);
    int _argIndex = 1;
    _statement.bindInt(_argIndex, boxSeq);
    database.assertNotSuspended();
    final Cursor _cursor = DbUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBoxDetailSeq = CursorUtil.getColumnIndex(_cursor, "box_detail_seq");
      final int _cursorIndexOfBoxSeq = CursorUtil.getColumnIndex(_cursor, "box_seq");
      final int _cursorIndexOfBoxItem = CursorUtil.getColumnIndex(_cursor, "box_item");
      final int _cursorIndexOfRegistrationDatetime = CursorUtil.getColumnIndex(_cursor, "registration_datetime");
      final int _cursorIndexOfLastUpdateDatetime = CursorUtil.getColumnIndex(_cursor, "last_update_datetime");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndex(_cursor, "is_delete");
      final int _cursorIndexOfDeleteDatetime = CursorUtil.getColumnIndex(_cursor, "delete_datetime");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
      final List<BoxDetail> _result = new ArrayList<BoxDetail>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BoxDetail _item;
        final int _tmpBoxDetailSeq;
        _tmpBoxDetailSeq = _cursor.getInt(_cursorIndexOfBoxDetailSeq);
        final int _tmpBoxSeq;
        _tmpBoxSeq = _cursor.getInt(_cursorIndexOfBoxSeq);
        final String _tmpBoxItem;
        if (_cursor.isNull(_cursorIndexOfBoxItem)) {
          _tmpBoxItem = null;
        } else {
          _tmpBoxItem = _cursor.getString(_cursorIndexOfBoxItem);
        }
        final String _tmpRegistrationDatetime;
        if (_cursor.isNull(_cursorIndexOfRegistrationDatetime)) {
          _tmpRegistrationDatetime = null;
        } else {
          _tmpRegistrationDatetime = _cursor.getString(_cursorIndexOfRegistrationDatetime);
        }
        final String _tmpLastUpdateDatetime;
        if (_cursor.isNull(_cursorIndexOfLastUpdateDatetime)) {
          _tmpLastUpdateDatetime = null;
        } else {
          _tmpLastUpdateDatetime = _cursor.getString(_cursorIndexOfLastUpdateDatetime);
        }
        final Integer _tmpIsDelete;
        if (_cursor.isNull(_cursorIndexOfIsDelete)) {
          _tmpIsDelete = null;
        } else {
          _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        }
        final String _tmpDeleteDatetime;
        if (_cursor.isNull(_cursorIndexOfDeleteDatetime)) {
          _tmpDeleteDatetime = null;
        } else {
          _tmpDeleteDatetime = _cursor.getString(_cursorIndexOfDeleteDatetime);
        }
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item = new BoxDetail(_tmpBoxDetailSeq,_tmpBoxSeq,_tmpBoxItem,_tmpRegistrationDatetime,_tmpLastUpdateDatetime,_tmpIsDelete,_tmpDeleteDatetime,_tmpSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or overwrites one detail row in its own transaction; the adapter's nullif turns a seq
   * of 0 into NULL.
   */
  public void insertBoxDetail(final BoxDetail boxDetail) {
    database.assertNotSuspended();
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      boxDetailInsertAdapter.insert(boxDetail);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public int getNextBoxDetailSortOrder() {
    // The maximum is taken over the whole box_detail table, not one box. So orders 1 to 7 spread
    // over several boxes give 8 for any box, and an empty table gives 1.
    final String _sql = "SELECT ifnull(max(sort_order) + 1, 1 ) FROM box_detail";
    final QueryStatement _statement = QueryStatement.create(_sql, 0);
    database.assertNotSuspended();
    final Cursor _cursor = DbUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the sort_order of one live box to the given value. Only that box changes, so giving two
   * boxes each other's order takes two calls.
   */
  @Override
  public void swapBoxOrder(final int boxSeq, final int sortOrder) {
    database.assertNotSuspended();
    final UpdateCallback _stmtTarget = updateSortOrderStatement.acquire();
    int _argIndex = 1;
    _stmtTarget.bindInt(_argIndex, sortOrder);
    _argIndex = 2;
    _stmtTarget.bindInt(_argIndex, boxSeq);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmtTarget.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      if (_stmtTarget == updateSortOrderStatement.statement) {
        updateSortOrderStatement.lock.set(false);
      }
    }
  }
}
