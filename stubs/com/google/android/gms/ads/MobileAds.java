// Stand-in, in stubs/, for the ads SDK's entry point: initialising does nothing (no network).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Initialises the ads SDK. */
    public static void initialize(Context context) {
    }
}
