package taltania.kim.garrivio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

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
import java.lang.reflect.Field;

/** The add screen: saving a box with its items and photo, picking or taking a photo, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AddBoxActivityTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void startAsksForStorageOnlyWhenNeitherHeldAndStartsAdsAndReporting() throws Exception {
        Field ads = field(j2.j_2.class, "initialized");
        Field crash = field(y4.f_2.class, "collectionEnabled");
        ads.set(null, false);
        crash.set(y4.f_2.a(), false);
        AddBoxActivity add = start();
        PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(6, asked.requestCode);
        assertArrayEquals(new String[] {READ, "android.permission.WRITE_EXTERNAL_STORAGE"},
                asked.requestedPermissions);
        assertEquals(true, ads.get(null));
        assertEquals(true, crash.get(y4.f_2.a()));
        AdView ad = add.findViewById(R.id.adView);
        assertNotNull(field(AdView.class, "lastRequest").get(ad));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void saveStoresNewBoxOnTopAndReturnsToList() {
        AppDriver.addBox("Kitchen", "top", "cups");
        AddBoxActivity add = start();
        save(add, "Garage", "door", "hammer,drill");
        AppDriver.assertBackToList(add);
        assertArrayEquals(new String[] {"2", "Garage", "door", "hammer,drill"},
                AppDriver.rows(AppDriver.startList(2)).get(0));
    }

    @Test
    public void saveWithEmptyNameShowsToastAndStoresNothing() throws Exception {
        AddBoxActivity add = start();
        add.findViewById(R.id.insertButton).performClick();
        assertEquals(add.getString(R.string.message_request_input_box_name),
                ShadowToast.getTextOfLatestToast());
        Thread.sleep(200); // room for a wrongly started save thread
        assertFalse(add.isFinishing());
        assertTrue(add.boxDb.boxDao().getAllBoxes().isEmpty());
    }

    @Test
    public void galleryPickIsResizedRotatedResavedShownAndSaved() throws Exception {
        AddBoxActivity add = start();
        File picked = AppDriver.turnedJpeg(new File(add.getCacheDir(), "p.jpg"), 1200, 800);
        add.findViewById(R.id.galleryButton).performClick();
        IntentForResult sent = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(2, sent.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        assertEquals("image/*", sent.intent.getType());
        shadowOf(add).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertNotEquals(picked.getPath(), add.imagePath);
        assertTurned(add);
        assertEquals(View.VISIBLE, delete(add).getVisibility());
        save(add, "Garage", "", "drill");
        assertEquals(add.imagePath, add.boxDb.boxDao().getBox(1).photo);
    }

    @Test
    public void cameraAsksPermissionThenCapturesAndDeletePhotoClearsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        AddBoxActivity add = start();
        View camera = add.findViewById(R.id.cameraButton);
        camera.performClick();
        assertArrayEquals(new String[] {"android.permission.CAMERA"},
                shadowOf(add).getLastRequestedPermission().requestedPermissions);
        assertEquals(5, shadowOf(add).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        AppDriver.installCamera(add);
        camera.performClick();
        IntentForResult sent = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(3, sent.requestCode);
        Uri output = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(add.imagePath).getName(), output.getLastPathSegment());

        AppDriver.turnedJpeg(new File(add.imagePath), 1200, 800);
        shadowOf(add).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTurned(add);

        delete(add).performClick();
        assertEquals(R.drawable.gray_box, shadowOf(image(add).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, delete(add).getVisibility());
        assertEquals("", add.imagePath);
    }

    @Test
    public void cancelAndBackKeyReturnToListAndBackHidesKeyboard() {
        AddBoxActivity add = start();
        add.findViewById(R.id.insertCancelButton).performClick();
        AppDriver.assertBackToList(add);

        AddBoxActivity back = start();
        InputMethodManager keyboard = back.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(back.findViewById(R.id.boxName), 0);
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.assertBackToList(back);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    private static AddBoxActivity start() {
        return Robolectric.buildActivity(AddBoxActivity.class).setup().get();
    }

    private static void save(AddBoxActivity add, String name, String memo, String items) {
        AppDriver.type(add, R.id.boxName, name);
        AppDriver.type(add, R.id.boxMemo, memo);
        AppDriver.type(add, R.id.boxItem, items);
        add.findViewById(R.id.insertButton).performClick();
        AppDriver.waitFor(add::isFinishing);
    }

    private static View delete(Activity activity) {
        return activity.findViewById(R.id.boxImageDeleteButton);
    }

    private static ImageView image(Activity activity) {
        return activity.findViewById(R.id.boxImage);
    }

    /** Stored and shown: the 1200x800 picture halved and turned. */
    private static void assertTurned(AddBoxActivity add) {
        for (Bitmap b : new Bitmap[] {BitmapFactory.decodeFile(add.imagePath),
                ((BitmapDrawable) image(add).getDrawable()).getBitmap()}) {
            assertEquals("400x600", b.getWidth() + "x" + b.getHeight());
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
