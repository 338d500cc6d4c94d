// Stand-in, in stubs/, for the Firebase app object: holds the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context applicationContext;

    public FirebaseApp(Context context) {
        this.applicationContext = context;
    }

    /** Checks that the app is still in use; this stand-in is never deleted. */
    public void checkNotDeleted() {
    }
}
