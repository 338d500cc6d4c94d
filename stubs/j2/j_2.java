// Stand-in, in stubs/, for the ads SDK's entry point: initialising only records that it was done
// (no network).
package j2;

import android.content.Context;

public final class j_2 {
    private static volatile boolean initialized;

    private j_2() {
    }

    /** Initialises the ads SDK. */
    public static void a(Context context) {
        initialized = true;
    }
}
