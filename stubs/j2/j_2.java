// Stand-in, in stubs/, for the ads SDK's entry point: initialising does nothing (no network).
package j2;

import android.content.Context;

public final class j_2 {
    private j_2() {
    }

    /** Initialises the ads SDK. */
    public static void a(Context context) {
    }
}
