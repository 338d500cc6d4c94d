// Stand-in, in stubs/, for AndroidX's ActivityCompat.requestPermissions, handed on to the
// platform's Activity.
package activity;

import android.app.Activity;

public final class ActivitySupport {
    private ActivitySupport() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
