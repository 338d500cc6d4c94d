package b5;

import android.util.Log;

/**
 * No-op breadcrumb registration; it only logs at debug level that the handler was not registered.
 */
public class c_2 implements b_2 {
    private static final String LOG_TAG = "FirebaseCrashlytics";

    @Override
    public void a(a_2 handler) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Could not register handler for breadcrumbs events.", null);
        }
    }
}
