/*
 * Checks BoxUtils under Robolectric: number truncation and wrapping, the instruction counter
 * limit, argument-count messages, conversion of script values into Java maps and lists, value
 * equality, command lookup, item joining and search highlighting, permission results, file paths
 * from URIs, and image path naming. Each test starts from AppDriver.reset. Data answers queries on
 * the test.data authority with a _data column.
 */
package app.garrivio.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.DocumentsContract;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.box.BoxDetail;
import app.interpreter.Scope;
import app.script.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;

import taltania.kim.garrivio.AppDriver;
import taltania.kim.garrivio.free.R;

import java.io.File;
import java.util.*;

/** BoxUtils' public calls: script value conversions, permissions, URIs and text. */
@RunWith(RobolectricTestRunner.class)
public class BoxUtilsTest {
    /**
     * Instance members are called through this singleton; joinItemNames, highlightSearchText,
     * getPathFromUri and createBoxImagePath are called on the class.
     */
    private final BoxUtils u = BoxUtils.INSTANCE;
    private Application app;

    @Before
    public void setUp() {
        AppDriver.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** One _data row, none for "/none". */
    public static class Data extends AppDriver.ReadOnlyProvider {
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            // A "/none" path gives an empty cursor, which getPathFromUri turns into an empty
            // string.
            if (!uri.getPath().equals("/none")) c.addRow(new Object[] {"/sd/x.jpg"});
            return c;
        }
    }

    /**
     * Returns the message of the IllegalArgumentException the runnable must throw; any other
     * exception, or none, fails the test.
     */
    private static String fails(ThrowingRunnable r) {
        return assertThrows(IllegalArgumentException.class, r).getMessage();
    }

    @Test
    public void numberConversionsAndCounterLimit() {
        // Truncation goes toward zero on both signs: 2.7 gives 2 and -2.7 gives -2.
        assertEquals(2.0, u.truncateToInteger(2.7), 0);
        assertEquals(-2.0, u.truncateToInteger(-2.7), 0);
        // NaN turns into 0 instead of staying NaN.
        assertEquals(0.0, u.truncateToInteger(Double.NaN), 0);
        assertEquals(5, u.toUint32(5.9));
        // 3e9 wraps modulo 2^32 into an int: 3000000000 - 4294967296 = -1294967296, while
        // toUint32Long keeps 3000000000.
        assertEquals(-1294967296, u.toUint32(3e9));
        assertEquals(3000000000L, u.toUint32Long(3e9));
        Scope scope = new Scope();
        // From 999999, one increment reaches 1000000 and is stored back in the scope; the next
        // increment, which would pass 1000000, throws.
        scope.set("runtime.counter", new NumberValue(999999));
        assertEquals(1000000, u.incrementCounter(scope));
        assertEquals(1000000, scope.get("runtime.counter").numberValue(), 0);
        Exception e = assertThrows(IllegalStateException.class, () -> u.incrementCounter(scope));
        assertEquals("Instructions allowed exceeded", e.getMessage());
    }

    @Test
    public void argCountChecksAndMessages() {
        // Two NULL values are enough, since only the count is checked.
        List<Value> two = List.of(Value.NULL, Value.NULL);
        u.checkArgCount("op", 2, two);
        u.checkMinArgCount("op", 2, two);
        u.checkMaxArgCount("op", 2, two);
        // The message takes the form "<name> operation requires [at least|at most] N parameters
        // found M".
        assertEquals("op operation requires 3 parameters found 2",
                fails(() -> u.checkArgCount("op", 3, two)));
        assertEquals("op operation requires at least 3 parameters found 2",
                fails(() -> u.checkMinArgCount("op", 3, two)));
        assertEquals("op operation requires at most 1 parameters found 2",
                fails(() -> u.checkMaxArgCount("op", 1, two)));
    }

    @Test
    public void toJavaValueAndMap() {
        ObjectValue inner = new ObjectValue();
        inner.properties.put("s", new StringValue("box"));
        ObjectValue obj = new ObjectValue();
        // UNDEFINED properties are dropped from the map entirely.
        obj.properties.put("gone", Value.UNDEFINED);
        obj.properties.put("n", Value.NULL);
        obj.properties.put("num", new NumberValue(3));
        // The UNDEFINED element is skipped as well, so this list comes out as [1.0, {s=box}].
        obj.properties.put("list", new ArrayValue(new NumberValue(1), Value.UNDEFINED, inner));
        // NULL becomes an empty string, numbers become Double values and nested objects become
        // nested maps; Map.equals ignores key order.
        Map<String, Object> expected = Map.of("n", "", "num", 3.0,
                "list", List.of(1.0, Map.of("s", "box")));
        assertEquals(expected, u.toJavaMap(obj));
        assertNull(u.toJavaValue(Value.UNDEFINED));
    }

    @Test
    public void valueComparisonsAndNonNegativeIntegers() {
        assertTrue(u.isEqualValue(new NumberValue(1), new NumberValue(1)));
        // NaN never equals NaN, as in the script language.
        assertFalse(u.isEqualValue(new NumberValue(Double.NaN), new NumberValue(Double.NaN)));
        // There is no type coercion: the number 1 and the string "1" differ.
        assertFalse(u.isEqualValue(new NumberValue(1), new StringValue("1")));
        assertFalse(u.isEqualValue(new BooleanValue(true), new BooleanValue(false)));
        assertTrue(u.isEqualValue(Value.NULL, Value.NULL));
        // Two separate empty objects are unequal.
        assertFalse(u.isEqualValue(new ObjectValue(), new ObjectValue()));
        assertTrue(u.isNonNegativeInteger(new NumberValue(3)));
        assertFalse(u.isNonNegativeInteger(new NumberValue(-1)));
        assertFalse(u.isNonNegativeInteger(new NumberValue(1.5)));
        // A null value gives false rather than an exception.
        assertFalse(u.isNonNegativeInteger(null));
    }

    @Test
    public void commandFromIdLooksUpTheIdAndRefusesUnknownOrNull() {
        // The id string "2" is parsed and looked up in Command.BY_ID.
        assertSame(Command.BY_ID.get(2), u.commandFromId("2"));
        // An unknown id and a null id both fail, with the id appended to the message ("null" for
        // null).
        for (String id : new String[] {"99", null}) {
            assertEquals("Unsupported commandId " + id, fails(() -> u.commandFromId(id)));
        }
    }

    @Test
    public void joinItemNamesAndHighlight() {
        BoxDetail pen = new BoxDetail();
        pen.boxItem = "pen";
        BoxDetail tape = new BoxDetail();
        tape.boxItem = "tape";
        // Names are joined by a bare comma; a null list gives an empty string.
        assertEquals("pen,tape", BoxUtils.joinItemNames(List.of(pen, tape)));
        assertEquals("", BoxUtils.joinItemNames(null));

        // "aa" in "aaa" yields one span from 0 to 2; the overlapping match at 1 is not
        // highlighted.
        SpannableString s = (SpannableString) BoxUtils.highlightSearchText(app, "aa", "aaa");
        ForegroundColorSpan[] spans = s.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, s.getSpanStart(spans[0]));
        assertEquals(2, s.getSpanEnd(spans[0]));
        assertEquals(app.getColor(R.color.colorAccent), spans[0].getForegroundColor());
        // An empty keyword returns the very same string, not a SpannableString.
        assertSame("abc", BoxUtils.highlightSearchText(app, "", "abc"));
    }

    @Test
    public void checkAppPermissionGrantedDeniedAndOpRefused() {
        String camera = android.Manifest.permission.CAMERA;
        // Not granted gives -1, granted gives 0, and granted but with the camera app-op ignored
        // gives -2.
        assertEquals(-1, u.checkAppPermission(app, camera));
        shadowOf(app).grantPermissions(camera);
        assertEquals(0, u.checkAppPermission(app, camera));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertEquals(-2, u.checkAppPermission(app, camera));
    }

    @Test
    public void getPathFromUriForFileContentAndDocumentUris() {
        Robolectric.setupContentProvider(Data.class, "test.data");
        assertEquals("/tmp/a.jpg", BoxUtils.getPathFromUri(app, Uri.parse("file:///tmp/a.jpg")));
        assertEquals("/sd/x.jpg", BoxUtils.getPathFromUri(app, Uri.parse("content://test.data/1")));
        assertEquals("", BoxUtils.getPathFromUri(app, Uri.parse("content://test.data/none")));
        String ext = "com.android.externalstorage.documents";
        // Lets the package manager find a documents provider for this authority, so the URI is
        // recognised as a document URI.
        AppDriver.installDocumentsProvider(app, ext);
        // The document id "primary:DCIM/a.jpg" maps to DCIM/a.jpg under external storage.
        Uri doc = DocumentsContract.buildDocumentUri(ext, "primary:DCIM/a.jpg");
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.jpg",
                BoxUtils.getPathFromUri(app, doc));
    }

    @Test
    public void createBoxImagePathOnlyBuildsThePath() {
        String path = BoxUtils.createBoxImagePath(app);
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Lives in the app's external Pictures folder and is named BOXIMAGE_ plus 14 digits, with
        // a .jpg ending.
        assertTrue(path, path.matches(dir + "/BOXIMAGE_\\d{14}\\.jpg"));
        // Only the path is built; no file is created.
        assertFalse(new File(path).exists());
    }
}
