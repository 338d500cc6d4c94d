/*
 * Accepts a breadcrumb handler but never registers it, only logging a debug message when its tag
 * allows debug logging.
 */
package breadcrumbs;

import android.util.Log;

public class DisabledBreadcrumbSource implements BreadcrumbSource {
    private static final String LOG_TAG = "FirebaseCrashlytics";

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        // The isLoggable check keeps the message out of the log unless the tag's level allows
        // DEBUG.
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Could not register handler for breadcrumbs events.", null);
        }
    }
}
