/*
 * Runs the add screen under Robolectric: the storage permission ask on start, saving a box with
 * its items, the empty-name toast, picking a photo from the gallery or a media document, camera
 * capture, deleting the photo, and leaving by cancel or back. Each test starts from
 * AppDriver.reset. start builds an activity through create, start and resume, so
 * HostActivity.onResume has already made it the front screen for KeyboardHider.
 */
package taltania.kim.garrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import taltania.kim.garrivio.free.R;

import java.io.File;
import java.io.FileNotFoundException;

/** The add screen: saving a box with its items and photo, picking or taking a photo, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AddBoxActivityTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void startAsksForStorageOnlyWhenNeitherHeld() {
        AddBoxActivity add = start();
        PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        // Both storage permissions are asked together, under request code 6.
        assertEquals(6, asked.requestCode);
        assertArrayEquals(new String[] {READ, "android.permission.WRITE_EXTERNAL_STORAGE"},
                asked.requestedPermissions);

        // Holding the read permission alone is enough to skip the ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void saveStoresNewBoxOnTopAndReturnsToList() {
        // With one box already saved, the new one appears first in the list, with seq 2, and its
        // items are joined back with a comma.
        AppDriver.addBox("Kitchen", "top", "cups");
        AddBoxActivity add = start();
        AppDriver.assertBackToList(add, () -> AppDriver.save(add, "Garage", "door", "hammer,drill"));
        assertArrayEquals(new String[] {"2", "Garage", "door", "hammer,drill"},
                AppDriver.rows(AppDriver.startList(2)).get(0));
    }

    @Test
    public void saveWithEmptyNameShowsToastAndStoresNothing() throws Exception {
        AddBoxActivity add = start();
        // Clicked with every field empty.
        add.findViewById(R.id.insertButton).performClick();
        assertEquals(add.getString(R.string.message_request_input_box_name),
                ShadowToast.getTextOfLatestToast());
        // Leaves a save thread, if one were started, time to finish before the checks.
        Thread.sleep(200); // room for a wrongly started save thread
        assertFalse(add.isFinishing());
        assertTrue(add.boxDb.boxDao().getAllBoxes().isEmpty());
    }

    @Test
    public void galleryPickIsResizedRotatedResavedShownAndSaved() throws Exception {
        AddBoxActivity add = start();
        // A 1200x800 JPEG whose EXIF says to turn it 90 degrees.
        File picked = AppDriver.turnedJpeg(new File(add.getCacheDir(), "p.jpg"), 1200, 800);
        add.findViewById(R.id.galleryButton).performClick();
        IntentForResult sent = shadowOf(add).getNextStartedActivityForResult();
        // The gallery opens a document picker for any image type, under request code 2.
        assertEquals(2, sent.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        assertEquals("image/*", sent.intent.getType());
        shadowOf(add).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The picked picture is saved again to a new file, so imagePath differs from the source.
        assertNotEquals(picked.getPath(), add.imagePath);
        assertTurned(add);
        // The delete button shows once a photo is set.
        assertEquals(View.VISIBLE, delete(add).getVisibility());
        AppDriver.save(add, "Garage", "", "drill");
        // Box 1's stored photo is the new file, not the picked one.
        assertEquals(add.imagePath, add.boxDb.boxDao().getBox(1).photo);
    }

    /** The images table, _id 7 plain and _id 42 turned; only the picked document, 42, opens. */
    public static class Media extends AppDriver.ReadOnlyProvider {
        static File plain;
        static File turned;

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            // With no selection both rows come back; with one, the first argument picks the row by
            // _id.
            if (s == null || a[0].equals("7")) c.addRow(new Object[] {plain.getPath()});
            if (s == null || a[0].equals("42")) c.addRow(new Object[] {turned.getPath()});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only a URI whose path ends in :42 opens; any other one throws FileNotFoundException.
            if (!uri.getPath().endsWith(":42")) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(turned, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void galleryPickFromMediaDocumentsTakesThatPicturesOrientation() throws Exception {
        AddBoxActivity add = start();
        Media.plain = AppDriver.jpeg(new File(add.getCacheDir(), "plain.jpg"), 1200, 800, Color.BLACK);
        Media.turned = AppDriver.turnedJpeg(new File(add.getCacheDir(), "turned.jpg"), 1200, 800);
        String documents = "com.android.providers.media.documents";
        // The same provider answers for the media store and for the documents authority; the
        // documents provider is also installed so the document URI is recognised.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, documents);
        AppDriver.installDocumentsProvider(add, documents);

        // The result must come out turned, which only _id 42's file is, not the plain file of _id
        // 7.
        AppDriver.pickPhoto(add, R.id.galleryButton,
                DocumentsContract.buildDocumentUri(documents, "image:42"));
        assertTurned(add);
    }

    @Test
    public void cameraAsksPermissionThenCapturesAndDeletePhotoClearsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        AddBoxActivity add = start();
        View camera = add.findViewById(R.id.cameraButton);
        // Without the camera permission, the first click only asks for it.
        camera.performClick();
        assertArrayEquals(new String[] {"android.permission.CAMERA"},
                shadowOf(add).getLastRequestedPermission().requestedPermissions);
        // The ask is also recorded as a start for result, with code 5.
        assertEquals(5, shadowOf(add).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // Gives the capture intent an activity that resolves it.
        AppDriver.installCamera(add);
        camera.performClick();
        IntentForResult sent = shadowOf(add).getNextStartedActivityForResult();
        // Capture uses code 3, and EXTRA_OUTPUT names the file at imagePath, which is chosen
        // before the camera starts.
        assertEquals(3, sent.requestCode);
        Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(add.imagePath).getName(), output.getLastPathSegment());

        // Writes a turned picture where the camera would have put it; the result carries no data,
        // because the picture is already in that file.
        AppDriver.turnedJpeg(new File(add.imagePath), 1200, 800);
        shadowOf(add).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTurned(add);

        // Delete brings back the gray_box placeholder, hides the button and empties imagePath.
        delete(add).performClick();
        assertEquals(R.drawable.gray_box, shadowOf(image(add).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, delete(add).getVisibility());
        assertEquals("", add.imagePath);
    }

    @Test
    public void cancelAndBackKeyReturnToListAndBackHidesKeyboard() {
        AddBoxActivity add = start();
        // Cancel finishes the screen and starts the list.
        AppDriver.assertBackToList(add, add.findViewById(R.id.insertCancelButton)::performClick);

        AddBoxActivity back = start();
        InputMethodManager keyboard = back.getSystemService(InputMethodManager.class);
        // The keyboard is shown on the name field first, so the back key must hide it.
        keyboard.showSoftInput(back.findViewById(R.id.boxName), 0);
        AppDriver.assertBackToList(back, () -> AppDriver.pressBack(back));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    private static AddBoxActivity start() {
        // setup runs create, start and resume.
        return Robolectric.buildActivity(AddBoxActivity.class).setup().get();
    }

    private static View delete(Activity activity) {
        return activity.findViewById(R.id.boxImageDeleteButton);
    }

    private static ImageView image(Activity activity) {
        return activity.findViewById(R.id.boxImage);
    }

    /** Stored and shown: the 1200x800 picture halved and turned. */
    private static void assertTurned(AddBoxActivity add) {
        // Checks both the file at imagePath and the bitmap in the image view: 1200x800 halved is
        // 600x400, and turning 90 degrees swaps it to 400x600.
        for (Bitmap b : new Bitmap[] {BitmapFactory.decodeFile(add.imagePath),
                ((BitmapDrawable) image(add).getDrawable()).getBitmap()}) {
            assertEquals("400x600", b.getWidth() + "x" + b.getHeight());
        }
    }
}
