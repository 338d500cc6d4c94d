/*
 * Checks the box database through the app's own entry point against a fresh box.db. Each test
 * resets the app driver and deletes the file. Reads and writes go through
 * BoxDB.getInstance(context).boxDao() on a worker thread (bg, write), and a separate raw
 * connection (change, value) inspects or tampers with the schema and rows. Boxes are added as the
 * add screen does: the seq comes from countBoxes and sortOrder is 1. Setting BoxDB.instance to
 * null makes the next dao() open the file again, which is how reopening is tested.
 */
package taltania.kim.garrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

/** Box storage: BoxDB opening box.db and BoxDao reading and writing it, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class BoxStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.reset();
        // The file is deleted so each test starts from no boxes. That way count() gives 1 and the
        // first added box gets seq 1.
        context.deleteDatabase("box.db");
    }

    @Test
    public void openingMakesTablesWritesHashAndTurnsOnForeignKeys() {
        // This first dao call opens and creates the database. On an empty store countBoxes gives
        // 1, which add() uses as the first seq.
        assertEquals(1, count());
        assertEquals("3", value("SELECT count(*) FROM sqlite_master WHERE name IN"
                + " ('box', 'box_detail', 'index_box_detail_box_seq')"));
        // The identity hash stored in row 42 must equal this fixed value.
        // openingRefusesOtherShapeOrIdentity shows that opening fails when it differs.
        assertEquals("4a2056dd28aefbae58e75864dde64644",
                value("SELECT identity_hash FROM room_master_table WHERE id = 42"));
        add("Tools", "hammer");
        // The next dao() reopens the existing file, so reading "Tools" shows the data survived a
        // reopen.
        BoxDB.instance = null;
        assertEquals("Tools", box(1).boxName);
        // No box with seq 9 exists, so inserting its items breaks the foreign key. The exception,
        // and no items left for seq 9, show that foreign keys are on and that the failed write
        // left nothing behind.
        Box ghost = new Box();
        ghost.boxSeq = 9;
        assertThrows(SQLiteConstraintException.class,
                () -> write(() -> dao().addBoxWithItems(ghost, new BoxDetail(), new String[] {"x"})));
        assertEquals(List.of(), items(9));
    }

    @Test
    public void openingRefusesOtherShapeOrIdentity() {
        // Each case alters the freshly made file, then expects the reopen to fail. The messages
        // should name the table whose columns or index no longer match, or the identity hash when
        // only the hash differs.
        assertTrue(reopenError("ALTER TABLE box ADD COLUMN extra TEXT", "DROP TABLE room_master_table",
                "PRAGMA user_version = 0").contains("box(taltania.kim.garrivio.Box)"));
        assertTrue(reopenError("DROP INDEX index_box_detail_box_seq", "DROP TABLE room_master_table")
                .contains("box_detail(taltania.kim.garrivio.BoxDetail)"));
        assertTrue(reopenError("UPDATE room_master_table SET identity_hash = 'other'")
                .contains("identity hash"));
    }

    @Test
    public void newBoxGoesOnTopWithItemsInRunningOrder() {
        add("Tools", "a", "b");
        add("Kitchen", "c", "d");
        // New boxes go on top, so Kitchen (seq 2) is listed before Tools, and Tools is pushed to
        // sortOrder 2.
        assertEquals(List.of(2, 1), seqs(bg(() -> dao().getAllBoxes())));
        assertEquals(2, (int) box(1).sortOrder);
        // Item sort orders run on across boxes rather than restarting: Tools holds a@1 and b@2, so
        // Kitchen's items get 3 and 4.
        assertEquals(List.of("c@3", "d@4"), items(2));
    }

    @Test
    public void editedBoxGetsNewInfoTimeAndItems() {
        add("Tools", "a", "b");
        Box edit = new Box();
        edit.boxSeq = 1;
        edit.boxName = "Garden";
        edit.photo = "p.jpg";
        edit.memo = "spades";
        // addBoxWithItems on an existing seq edits that box in place.
        write(() -> dao().addBoxWithItems(edit, new BoxDetail(), new String[] {"x", "y"}));
        Box box = box(1);
        assertEquals("Garden p.jpg spades", box.boxName + " " + box.photo + " " + box.memo);
        assertTrue(box.lastUpdateDatetime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The old items a@1 and b@2 are replaced, and the new ones carry on numbering from 3.
        assertEquals(List.of("x@3", "y@4"), items(1));
    }

    @Test
    public void readsListLiveBoxesAndCountFromHighestSeq() {
        add("A", "a");
        add("B", "b");
        add("C", "c");
        // A soft delete through the raw connection, which the list must skip.
        change("UPDATE box SET is_delete = 1 WHERE box_seq = 2");
        assertEquals(List.of(3, 1), seqs(bg(() -> dao().getAllBoxes())));
        assertNull(box(7));
        write(() -> dao().deleteBox(1));
        // countBoxes gives the highest stored seq plus one, not the number of rows: 3 + 1 = 4 even
        // after box 1 is gone.
        assertEquals(4, count());
    }

    @Test
    public void searchFindsNameOrItemMatchesOnce() {
        add("Tools", "hammer", "tool bag");
        add("Kitchen", "cup");
        add("Garage", "toolbox");
        add("Toolshed", "rake");
        // "tool" matches Toolshed and Tools by name and Garage by its item toolbox. Tools also
        // matches its item "tool bag" but is listed once, and the order is newest first.
        assertEquals(List.of(4, 3, 1), seqs(bg(() -> dao().searchBoxes("tool"))));
    }

    @Test
    public void swapOrderMovesLiveBoxesOnly() {
        add("A", "a");
        add("B", "b");
        change("UPDATE box SET is_delete = 1 WHERE box_seq = 2");
        // Sets live box 1's sortOrder to 5. The next call targets soft-deleted box 2, which must
        // keep the 1 it got when added last.
        write(() -> dao().swapBoxOrder(1, 5));
        write(() -> dao().swapBoxOrder(2, 7));
        assertEquals(5, (int) box(1).sortOrder);
        assertEquals(1, (int) box(2).sortOrder);
    }

    @Test
    public void deleteRemovesBoxAndItsItemsTogether() {
        add("A", "a", "b");
        add("B", "c");
        write(() -> dao().deleteBox(1));
        assertNull(box(1));
        assertEquals(List.of(), items(1));
        assertEquals(List.of("c@3"), items(2));
        // The trigger aborts every delete of a box row. The item c@3 surviving shows its delete
        // was rolled back together with the box.
        change("CREATE TRIGGER keep BEFORE DELETE ON box BEGIN SELECT RAISE(ABORT, 'kept'); END");
        assertThrows(SQLiteConstraintException.class, () -> write(() -> dao().deleteBox(2)));
        assertEquals(List.of("c@3"), items(2));
    }

    @Test
    public void writeOnMainThreadOrFailingMidwayChangesNothing() {
        add("Tools", "a");
        // Calling the dao on the test thread must throw and leave the box in place.
        assertThrows(IllegalStateException.class, () -> dao().deleteBox(1));
        assertNotNull(box(1));
        // Any item named 'bad' aborts its insert partway through a multi-item write.
        change("CREATE TRIGGER bad BEFORE INSERT ON box_detail WHEN NEW.box_item = 'bad'"
                + " BEGIN SELECT RAISE(ABORT, 'bad item'); END");
        assertThrows(SQLiteConstraintException.class, () -> add("New", "ok", "bad"));
        // count stays 2, so the new box row was not kept. Box 1 still having sortOrder 1 shows
        // that pushing the older boxes down was rolled back as well.
        assertEquals(2, count());
        assertEquals(1, (int) box(1).sortOrder);
        Box edit = new Box();
        edit.boxSeq = 1;
        edit.boxName = "Garden";
        // A failed edit must also leave the name and the old items as they were.
        assertThrows(SQLiteConstraintException.class,
                () -> write(() -> dao().addBoxWithItems(edit, new BoxDetail(), new String[] {"ok", "bad"})));
        assertEquals("Tools", box(1).boxName);
        assertEquals(List.of("a@1"), items(1));
    }

    private BoxDataSource dao() {
        return BoxDB.getInstance(context).boxDao();
    }

    /** Stores a new box as the add screen does: next seq, on top of the list. */
    private void add(String name, String... items) {
        write(() -> {
            Box box = new Box();
            // countBoxes gives the next free seq (highest + 1, or 1 when empty).
            box.boxSeq = dao().countBoxes();
            box.boxName = name;
            box.sortOrder = 1;
            // In these tests this call stores a new box on top and pushes the existing boxes down
            // by one.
            dao().updateBoxWithItems(box, new BoxDetail(), items);
        });
    }

    private int count() {
        return bg(() -> dao().countBoxes());
    }

    private Box box(int seq) {
        return bg(() -> dao().getBox(seq));
    }

    /** A box's items as name@sortOrder. */
    private List<String> items(int seq) {
        return bg(() -> dao().getBoxDetails(seq)).stream().map(d -> d.boxItem + "@" + d.sortOrder)
                .collect(Collectors.toList());
    }

    private static List<Integer> seqs(List<Box> boxes) {
        return boxes.stream().map(b -> b.boxSeq).collect(Collectors.toList());
    }

    /** Opens a fresh box.db through the app, changes it and returns why the app will not reopen it. */
    private String reopenError(String... changes) {
        // The singleton and file are cleared, and count() makes the app create a fresh schema. The
        // changes are applied, then the instance is cleared again so the next count() reopens the
        // file and must throw.
        BoxDB.instance = null;
        context.deleteDatabase("box.db");
        count();
        change(changes);
        BoxDB.instance = null;
        return assertThrows(IllegalStateException.class, this::count).getMessage();
    }

    /** Runs SQL on box.db over a connection of its own. */
    private void change(String... statements) {
        SQLiteDatabase db = open();
        try {
            for (String sql : statements) {
                db.execSQL(sql);
            }
        } finally {
            // Closed even when a statement throws.
            db.close();
        }
    }

    private String value(String query) {
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery(query, null)) {
            // Returns the first column of the first row, or null when the query returns no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private SQLiteDatabase open() {
        // Opened without a create flag, so the app must already have made the file.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("box.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private static void write(Runnable job) {
        // The Runnable is wrapped so that its result is null.
        bg(Executors.callable(job));
    }

    /** Runs the job on a worker thread, as the app's tasks do; returns its result or rethrows. */
    private static <T> T bg(Callable<T> job) {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        try {
            // Blocks until the worker thread finishes.
            return task.get();
        } catch (ExecutionException e) {
            // A RuntimeException is rethrown unwrapped, so assertThrows sees the
            // SQLiteConstraintException or IllegalStateException itself. A checked cause fails the
            // test as an AssertionError.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new AssertionError(e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
