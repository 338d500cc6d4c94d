/*
 * Checks the box list screen as a user would drive it. Boxes are stored through AppDriver, or
 * through the add screen with a chosen imagePath, and MainActivity is started. Rows are read back
 * as string arrays of seq, name, memo and items. Searching, long-press delete dialogs and drag
 * reordering are driven through clicks and synthetic MotionEvents sent to the RecyclerView. The
 * main looper is idled after each event so posted UI work runs before the asserts. The order shown
 * is compared with the order in BoxDB.instance.boxDao() and with a newly started list. Writes
 * happen in the background, so stored results are awaited with AppDriver.waitFor.
 */
package taltania.kim.garrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import taltania.kim.garrivio.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The box list screen (MainActivity and its list), driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void startListsBoxesStoredThroughTheApp() {
        AppDriver.addBox("Kitchen", "top shelf", "cups,plates,spoons");
        AppDriver.addBox("Garage", "by the door", "hammer,drill");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for both rows first.
        AppDriver.waitForRows(main, 2);
        List<String[]> rows = AppDriver.rows(main);
        // The newest box comes first, and row[0] is its seq.
        assertEquals(Arrays.asList("2", "Garage", "by the door", "hammer,drill"), Arrays.asList(rows.get(0)));
        assertEquals(Arrays.asList("1", "Kitchen", "top shelf", "cups,plates,spoons"), Arrays.asList(rows.get(1)));
    }

    @Test
    public void rowShowsPhotoRotatedAsItsFileSaysElseGrayBoxAndReorderHandle() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A 40x20 file, stored first, so it ends up at the bottom of the list (index 2).
        File photo = AppDriver.turnedJpeg(new File(dir, "turned.jpg"), 40, 20);
        addBox("Turned", photo.getPath());
        addBox("Plain", "");
        addBox("Lost", new File(dir, "gone.jpg").getPath());
        MainActivity main = AppDriver.startList(3);
        RecyclerView list = AppDriver.list(main);

        ImageView turned = list.getChildAt(2).findViewById(R.id.boxImage);
        // The bitmap keeps its width of 40; the turn is made by rotating the view 90 degrees, not
        // the pixels.
        assertEquals(40, ((BitmapDrawable) turned.getDrawable()).getBitmap().getWidth());
        assertEquals(90f, turned.getRotation(), 0f);
        // Rows 0 and 1 are Lost (missing file) and Plain (empty path). Both must show gray_box
        // with no rotation.
        for (int i = 0; i < 2; i++) {
            ImageView gray = list.getChildAt(i).findViewById(R.id.boxImage);
            assertEquals(R.drawable.gray_box, shadowOf(gray.getDrawable()).getCreatedFromResId());
            assertEquals(0f, gray.getRotation(), 0f);
        }
        // A row bound again, as a list reuses its rows, shows the next box unturned.
        BoxListAdapter adapter = (BoxListAdapter) list.getAdapter();
        // The same holder is bound to the turned box and then to box 0. Its rotation must return
        // to 0 rather than keep the 90 from the earlier bind.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(reused, 2);
        adapter.onBindViewHolder(reused, 0);
        assertEquals(0f, reused.itemView.findViewById(R.id.boxImage).getRotation(), 0f);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.reorderImage).getVisibility());
        }
    }

    @Test
    public void searchListsMatchesColouredWithoutHandlesAndAllBringsBackPlainList() {
        AppDriver.addBox("Garden shed", "back yard", "rake,spade");
        AppDriver.addBox("Kitchen", "top shelf", "cups,jars");
        AppDriver.addBox("Attic", "dusty", "lamp");
        MainActivity main = AppDriver.startList(3);

        search(main, "zzz");
        // A search with no match gives zero rows.
        AppDriver.waitForRows(main, 0);

        search(main, "ar");
        AppDriver.waitForRows(main, 2);
        // "ar" matches Kitchen through its item "cups,jars" and Garden shed through its name,
        // while Attic has no match. Newer boxes are listed first.
        assertEquals(Arrays.asList("Kitchen", "Garden shed"), names(main));
        View kitchen = AppDriver.list(main).getChildAt(0);
        View garden = AppDriver.list(main).getChildAt(1);
        assertEquals(Arrays.asList(), accent(kitchen, R.id.boxName));
        // The spans run from start to end, end not included. In "cups,jars", "ar" starts at index
        // 6 and ends before 8. In "Garden" it covers 1 to 3.
        assertEquals(Arrays.asList("6-8"), accent(kitchen, R.id.boxItem));
        assertEquals(Arrays.asList("1-3"), accent(garden, R.id.boxName));
        // Search results hide the reorder handles.
        assertEquals(View.GONE, kitchen.findViewById(R.id.reorderImage).getVisibility());
        assertEquals(View.GONE, garden.findViewById(R.id.reorderImage).getVisibility());

        // The all button must bring back every box, with no highlighting and with the handles
        // shown again.
        main.findViewById(R.id.allButton).performClick();
        AppDriver.waitForRows(main, 3);
        assertEquals(Arrays.asList("Attic", "Kitchen", "Garden shed"), names(main));
        for (int i = 0; i < 3; i++) {
            View row = AppDriver.list(main).getChildAt(i);
            assertEquals(Arrays.asList(), accent(row, R.id.boxName));
            assertEquals(Arrays.asList(), accent(row, R.id.boxItem));
            assertEquals(View.VISIBLE, row.findViewById(R.id.reorderImage).getVisibility());
        }
    }

    @Test
    public void longPressAsksToDeleteNoKeepsTheBoxYesRemovesRowAndStoredBox() {
        AppDriver.addBox("Kitchen", "top shelf", "cups");
        AppDriver.addBox("Garage", "by the door", "hammer,drill");
        AppDriver.addBox("Attic", "dusty", "lamp");
        MainActivity main = AppDriver.startList(3);
        BoxDataSource dao = BoxDB.instance.boxDao();

        // The list shows Attic, Garage, Kitchen, so row 1 is Garage, seq 2.
        AlertDialog dialog = longPress(main, 1);
        assertEquals(main.getString(R.string.box_delete_title), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.message_confirm_box_delete), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Attic", "Garage", "Kitchen"), names(main));
        assertNotNull(dao.getBox(2));

        AlertDialog again = longPress(main, 1);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs in the background, so the test waits until box 2 is gone and the dialog
        // has closed.
        AppDriver.waitFor(() -> dao.getBox(2) == null && !again.isShowing());
        assertEquals(Arrays.asList("Attic", "Kitchen"), names(main));
        assertTrue(dao.getBoxDetails(2).isEmpty());
        assertEquals(2, dao.getAllBoxes().size());
    }

    @Test
    public void draggingAHandleMovesTheRowAndStoresTheNewOrder() {
        MainActivity main = threeBoxes();
        RecyclerView list = AppDriver.list(main);
        // The row height h scales the drag distances.
        int h = list.getChildAt(0).getHeight();
        // Starting from C, B, A, dragging C down 2.25 rows drops it last, giving B, A, C.
        dragHandle(list, 0, h * 9 / 4);
        assertEquals(Arrays.asList("B", "A", "C"), names(main));
        AppDriver.waitFor(() -> storedNames().equals(Arrays.asList("B", "A", "C")));
        // Dragging row 2 (C) up 1.25 rows puts it between B and A.
        dragHandle(list, 2, -h * 5 / 4);
        assertEquals(Arrays.asList("B", "C", "A"), names(main));

        AppDriver.waitFor(() -> storedNames().equals(Arrays.asList("B", "C", "A")));
        // The seq stays with each box when the order changes: B is 2, C is 3, A is 1.
        List<String[]> rows = AppDriver.rows(AppDriver.startList(3));
        assertEquals(Arrays.asList("2", "B"), Arrays.asList(rows.get(0)).subList(0, 2));
        assertEquals(Arrays.asList("3", "C"), Arrays.asList(rows.get(1)).subList(0, 2));
        assertEquals(Arrays.asList("1", "A"), Arrays.asList(rows.get(2)).subList(0, 2));
        // After the drag, a long press deletes the row pressed, wherever it was first shown.
        longPress(main, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 0 is B after the drags, though it was first shown at index 1. Only B must be removed
        // from the store.
        AppDriver.waitFor(() -> storedNames().equals(Arrays.asList("C", "A")));
        assertEquals(Arrays.asList("C", "A"), names(main));
    }

    @Test
    public void dragDroppedWhereItStartedKeepsOrderAndOpensNothing() {
        MainActivity main = threeBoxes();
        RecyclerView list = AppDriver.list(main);
        int h = list.getChildAt(0).getHeight();
        // The handle of row 1 (B in C, B, A) is the start point.
        float[] at = handleCentre(list, 1);
        long down = send(list, 0, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Moving down 1.25 rows takes B below A while the finger is still down.
        moves(list, down, at[0], at[1], 0, h * 5 / 4);
        assertEquals(Arrays.asList("C", "A", "B"), names(main));
        // Moving back to slightly above the start returns B to index 1 before the lift.
        moves(list, down, at[0], at[1], h * 5 / 4, -h / 8);
        send(list, down, MotionEvent.ACTION_UP, at[0], at[1]);
        assertEquals(Arrays.asList("C", "B", "A"), names(main));
        // The screen staying open and no dialog appearing show that the drag did not count as a
        // click or a long press.
        assertFalse(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("C", "B", "A"), names(AppDriver.startList(3)));
    }

    @Test
    public void addButtonOpensTheAddScreen() {
        // Starts the list with no boxes.
        MainActivity main = AppDriver.startList(0);
        main.findViewById(R.id.addButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddBoxActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Boxes A, B and C, listed newest first. */
    private static MainActivity threeBoxes() {
        // Added A, B, C, so they are listed C, B, A with seqs 3, 2, 1.
        AppDriver.addBox("A", "", "a");
        AppDriver.addBox("B", "", "b");
        AppDriver.addBox("C", "", "c");
        return AppDriver.startList(3);
    }

    /** Stores a box with the given photo path through the add screen. */
    private static void addBox(String name, String photoPath) {
        AddBoxActivity add = Robolectric.buildActivity(AddBoxActivity.class).setup().get();
        // Setting imagePath before saving makes this path the stored photo.
        add.imagePath = photoPath;
        AppDriver.save(add, name, "", "thing");
    }

    private static void search(MainActivity main, String text) {
        AppDriver.type(main, R.id.searchText, text);
        main.findViewById(R.id.searchButton).performClick();
    }

    private static AlertDialog longPress(MainActivity main, int row) {
        AppDriver.list(main).getChildAt(row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is the latest one Robolectric saw, and it must be showing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (String[] row : AppDriver.rows(main)) {
            names.add(row[1]);
        }
        return names;
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (Box box : BoxDB.instance.boxDao().getAllBoxes()) {
            names.add(box.boxName);
        }
        return names;
    }

    /** The colorAccent spans of a row's text, as "start-end". */
    private static List<String> accent(View row, int id) {
        CharSequence text = ((TextView) row.findViewById(id)).getText();
        List<String> found = new ArrayList<>();
        // Plain, unspanned text yields no spans.
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            int colour = row.getContext().getColor(R.color.colorAccent);
            for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
                // Only spans in colorAccent count; spans of other colours are ignored.
                if (span.getForegroundColor() == colour) {
                    found.add(spanned.getSpanStart(span) + "-" + spanned.getSpanEnd(span));
                }
            }
        }
        return found;
    }

    /** Centre of a row's reorder handle, in the list's coordinates. */
    private static float[] handleCentre(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        View handle = row.findViewById(R.id.reorderImage);
        // The centre is the row offset plus the handle offset plus half the handle's size, minus
        // the list's scroll, so the point lands inside the handle.
        return new float[] {row.getLeft() + handle.getLeft() + handle.getWidth() / 2f,
                row.getTop() + handle.getTop() + handle.getHeight() / 2f - list.getScrollY()};
    }

    private static void dragHandle(RecyclerView list, int position, int dy) {
        float[] at = handleCentre(list, position);
        drag(list, at[0], at[1], dy);
    }

    /** A finger put down at (x, y), moved dy in small steps and lifted. */
    private static void drag(RecyclerView list, float x, float y, int dy) {
        long down = send(list, 0, MotionEvent.ACTION_DOWN, x, y);
        moves(list, down, x, y, 0, dy);
        // The lift happens where the last move ended.
        send(list, down, MotionEvent.ACTION_UP, x, y + dy);
    }

    /** Moves the finger from y + from to y + to in eight steps. */
    private static void moves(RecyclerView list, long down, float x, float y, int from, int to) {
        for (int step = 1; step <= 8; step++) {
            // With from 0 and to 80, the points are y+10, y+20, up to y+80. Dividing by 8f keeps
            // the steps from being cut by integer division.
            send(list, down, MotionEvent.ACTION_MOVE, x, y + from + (to - from) * step / 8f);
        }
    }

    /** Dispatches one touch event to the list; a down time of 0 starts a new gesture. */
    private static long send(View view, long downTime, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Later events reuse the down time returned by the first event, so the list treats them as
        // one gesture.
        long down = downTime == 0 ? now : downTime;
        MotionEvent event = MotionEvent.obtain(down, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling after each event lets posted moves and animations run before the next event or
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        return down;
    }
}
