// Stand-in, in stubs/, for the crash reporter (Crashlytics): one shared instance that sends
// nothing (no network).
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Sets whether crash collection is enabled. */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
