// Stand-in, in stubs/, for the Firebase app object: holds the application context.
package com.google.firebase;

import android.content.Context;

public class a_2 {
    public final Context a;

    public a_2(Context context) {
        this.a = context;
    }

    /** Checks that the app is still in use; this stand-in is never deleted. */
    public void a() {
    }
}
