package taltania.kim.garrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import taltania.kim.garrivio.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user would, for the tests and the start command. */
public final class AppDriver {
    private AppDriver() {
    }

    /** A fresh start: no shared database and the list in its plain mode. */
    public static void reset() {
        BoxDB.instance = null;
        MainActivity.Settings.displayMode = "N";
        MainActivity.Settings.displayField = "";
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the add screen, fills it in and saves; waits until it has gone back to the list. */
    public static void addBox(String name, String memo, String items) {
        save(Robolectric.buildActivity(AddBoxActivity.class).setup().get(), name, memo, items);
    }

    /** Fills in the add screen and saves; waits until it has gone back to the list. */
    public static void save(AddBoxActivity add, String name, String memo, String items) {
        type(add, R.id.boxName, name);
        type(add, R.id.boxMemo, memo);
        type(add, R.id.boxItem, items);
        add.findViewById(R.id.insertButton).performClick();
        waitFor(add::isFinishing);
    }

    /** Starts the list screen and waits until it shows the given number of rows, items loaded. */
    public static MainActivity startList(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitForRows(main, rows);
        return main;
    }

    public static void waitForRows(MainActivity main, int rows) {
        waitFor(() -> {
            List<String[]> shown = rows(main);
            return shown.size() == rows && shown.stream().allMatch(r -> !r[3].isEmpty());
        });
    }

    public static RecyclerView list(Activity main) {
        return main.findViewById(R.id.boxList);
    }

    /** The rows the list shows: seq, name, memo, items. */
    public static List<String[]> rows(Activity main) {
        ViewGroup list = list(main);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(new String[] {text(row, R.id.boxSeq), text(row, R.id.boxName),
                    text(row, R.id.boxMemo), text(row, R.id.boxItem)});
        }
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A JPEG of the given size in one colour. */
    public static File jpeg(File file, int width, int height, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A JPEG of the given size whose EXIF says to turn it 90 degrees. */
    public static File turnedJpeg(File file, int width, int height) throws IOException {
        jpeg(file, width, height, Color.TRANSPARENT);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return file;
    }

    /** A camera app that answers the capture intent. */
    public static void installCamera(Activity activity) {
        ComponentName camera = new ComponentName("cam", "cam.Shoot");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** Skips permission asks up to the request with this code. */
    public static IntentForResult requested(Activity activity, int requestCode) {
        IntentForResult sent;
        do {
            sent = shadowOf(activity).getNextStartedActivityForResult();
        } while (sent.requestCode != requestCode);
        return sent;
    }

    /** Taps the gallery button and answers the picker's request (code 2) with the picture. */
    public static void pickPhoto(Activity activity, int galleryButton, Uri picture) {
        activity.findViewById(galleryButton).performClick();
        shadowOf(activity).receiveResult(requested(activity, 2).intent, Activity.RESULT_OK,
                new Intent().setData(picture));
    }

    /** Lets the package manager find a documents provider with this authority. */
    public static void installDocumentsProvider(Context context, String authority) {
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = authority;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
    }

    /** A content provider that only answers queries and file opens; writes change nothing. */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The click finishes the screen and starts the list; starts made before it are forgotten. */
    public static void assertBackToList(Activity activity, Runnable click) {
        shadowOf(activity).clearNextStartedActivities();
        click.run();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
