// Stand-in, in stubs/, for the Firebase app object: holds the application context and refuses
// use once the app is deleted.
package com.google.firebase;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    public final Context a;
    private final AtomicBoolean deleted = new AtomicBoolean();

    public a_2(Context context) {
        this.a = context;
    }

    /** Marks the app as deleted. */
    public void delete() {
        deleted.set(true);
    }

    /** Throws IllegalStateException when the app was deleted. */
    public void a() {
        if (deleted.get()) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
