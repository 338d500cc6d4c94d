/*
 * Checks the detail screen for box 1 ("Kitchen"), which setUp stores through AppDriver. Each test
 * starts DetailActivity with the seq as a string extra "boxSeq" and waits until the background
 * loader has filled the name, memo and items fields. It then drives clicks, photo picks, camera
 * results and back presses. The checks cover the fields, the size of the shown bitmap, the
 * placeholder and delete button, toasts, and the list shown afterwards. Photos are JPEGs written
 * 1200x800 by AppDriver.turnedJpeg: a stored photo is shown 1200x800, while a picked or captured
 * one is shown 400x600.
 */
package taltania.kim.garrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.box.BoxDao;
import app.box.DetailRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import taltania.kim.garrivio.free.R;

import java.io.File;
import java.util.Arrays;

/** The detail screen: showing a box, editing and saving it, changing its photo. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.addBox("Kitchen", "top shelf", "cups,plates");
    }

    @Test
    public void opensFromListShowingBoxAndPhotoThatDeleteClearsOrPlaceholderIfMissing()
            throws Exception {
        File photo = AppDriver.turnedJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "k.jpg"), 1200, 800);
        // The cast exposes updateBoxInfo. The write runs on its own thread and is joined, because
        // dao writes on the test thread throw.
        BoxDao dao = (BoxDao) BoxDB.instance.boxDao();
        Thread writer = new Thread(() -> dao.updateBoxInfo(1, "Kitchen", photo.getPath(), "top"));
        writer.start();
        writer.join();
        MainActivity main = AppDriver.startList(1);
        AppDriver.list(main).getChildAt(0).performClick();
        // The row click must have started an activity; its intent opens the detail screen.
        DetailActivity detail = open(shadowOf(main).getNextStartedActivity());
        // The memo reads "top" because updateBoxInfo replaced "top shelf".
        assertEquals("Kitchen|top|cups,plates|", fields(detail));
        assertEquals("1200x800", size(detail));
        // The test waits until no thread is inside DetailRunnable, so a late load cannot put the
        // photo back after the delete button clears it.
        AppDriver.waitFor(() -> !loaderRunning());
        delete(detail).performClick();
        assertPlaceholder(detail);
        assertEquals("", detail.imagePath);

        // The stored path still names the photo, so a fresh open with the file gone must fall back
        // to the placeholder.
        photo.delete();
        assertPlaceholder(open(seq(1)));
    }

    @Test
    public void savePickedPhotoAndEditsReplacingItemsThenListShowsThem() throws Exception {
        ActivityController<DetailActivity> screen =
                Robolectric.buildActivity(DetailActivity.class, seq(1)).setup();
        DetailActivity detail = loaded(screen.get());
        pick(detail);
        assertEquals("400x600", size(detail));
        assertEquals(View.VISIBLE, delete(detail).getVisibility());
        // A full stop and restart must keep the picked photo on screen.
        screen.pause().stop().restart().start().resume();
        assertEquals("400x600", size(detail));
        AppDriver.type(detail, R.id.detailBoxName, "Pantry");
        AppDriver.type(detail, R.id.detailBoxMemo, "left");
        AppDriver.type(detail, R.id.detailItem, "rice,tea");
        AppDriver.assertBackToList(detail, detail.findViewById(R.id.updateButton)::performClick);
        // Saving writes in the background, so the test waits until the stored photo path equals
        // the screen's.
        AppDriver.waitFor(() ->
                BoxDB.getInstance(detail).boxDao().getBox(1).photo.equals(detail.imagePath));
        // A list row reads seq, name, memo, items.
        assertArrayEquals(new String[] {"1", "Pantry", "left", "rice,tea"},
                AppDriver.rows(AppDriver.startList(1)).get(0));
    }

    @Test
    public void saveWithEmptyNameShowsToastAndStays() {
        DetailActivity detail = open(seq(1));
        AppDriver.type(detail, R.id.detailBoxName, "");
        detail.findViewById(R.id.updateButton).performClick();
        assertEquals(detail.getString(R.string.message_request_input_box_name),
                ShadowToast.getTextOfLatestToast());
        // The screen must not close after the empty-name toast.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cameraAsksPermissionThenCapturesIntoDetailImage() throws Exception {
        DetailActivity detail = open(seq(1));
        View camera = detail.findViewById(R.id.detailCameraButton);
        camera.performClick();
        // Without the CAMERA permission the first click only asks for it, with request code 5.
        assertEquals(5, shadowOf(detail).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        AppDriver.installCamera(detail);
        camera.performClick();
        // Once the permission is granted, the click sends a capture request with code 3.
        IntentForResult sent = AppDriver.requested(detail, 3);
        // The picture is written to the path the screen chose for capture, then RESULT_OK is
        // delivered.
        AppDriver.turnedJpeg(new File(detail.imagePath), 1200, 800);
        shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("400x600", size(detail));
    }

    @Test
    public void cancelAndBackKeyReturnToList() {
        DetailActivity detail = open(seq(1));
        AppDriver.assertBackToList(detail, detail.findViewById(R.id.updateCancelButton)::performClick);

        DetailActivity back = open(seq(1));
        AppDriver.assertBackToList(back, () -> AppDriver.pressBack(back));
    }

    private static Intent seq(int boxSeq) {
        // The seq is passed as a String extra, not an int.
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("boxSeq", "" + boxSeq);
    }

    private static DetailActivity open(Intent intent) {
        return loaded(Robolectric.buildActivity(DetailActivity.class, intent).setup().get());
    }

    /** Waits for the loading thread. */
    private static DetailActivity loaded(DetailActivity detail) {
        // An empty name makes fields() start with "|", so the loader has finished once the name is
        // filled.
        AppDriver.waitFor(() -> !fields(detail).startsWith("|"));
        return detail;
    }

    /** Whether a thread is still inside the screen's loader. */
    private static boolean loaderRunning() {
        // All live thread stacks are scanned for a frame of DetailRunnable.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(DetailRunnable.class.getName())));
    }

    private static String fields(Activity a) {
        String shown = "";
        for (int id : new int[] {R.id.detailBoxName, R.id.detailBoxMemo, R.id.detailItem}) {
            // Each field is followed by "|", so three empty fields give "|||".
            shown += ((TextView) a.findViewById(id)).getText() + "|";
        }
        return shown;
    }

    private static void pick(DetailActivity detail) throws Exception {
        File picked = AppDriver.turnedJpeg(new File(detail.getCacheDir(), "p.jpg"), 1200, 800);
        AppDriver.pickPhoto(detail, R.id.detailGalleryButton, Uri.fromFile(picked));
    }

    private static void assertPlaceholder(Activity a) {
        // The placeholder is recognised by its source resource gray_box, and the delete button
        // must then be hidden.
        assertEquals(R.drawable.gray_box, shadowOf(image(a).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, delete(a).getVisibility());
    }

    private static View delete(Activity activity) {
        return activity.findViewById(R.id.detailBoxImageDeleteButton);
    }

    private static ImageView image(Activity activity) {
        return activity.findViewById(R.id.detailBoxImage);
    }

    private static String size(Activity activity) {
        // Assumes a photo is shown as a BitmapDrawable, and reports its size as width x height.
        Bitmap shown = ((BitmapDrawable) image(activity).getDrawable()).getBitmap();
        return shown.getWidth() + "x" + shown.getHeight();
    }
}
