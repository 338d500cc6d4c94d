// Stand-in, kept in stubs/, for the AndroidX class androidx.appcompat.app.AlertController.
// It does the real work the app needs (holding the parameters an AlertDialog.Builder collects)
// with only the members the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {

    /** What the builder collects; AlertDialog.Builder.a() turns it into a dialog. */
    public static class AlertParams {
        /** Context the dialog is created with. */
        public final Context a;

        /** Title. */
        public CharSequence d;

        /** Message. */
        public CharSequence f;

        /** Positive button text. */
        public CharSequence g;

        /** Positive button listener. */
        public DialogInterface.OnClickListener h;

        /** Negative button text. */
        public CharSequence i;

        /** Negative button listener. */
        public DialogInterface.OnClickListener j;

        public AlertParams(Context context) {
            this.a = context;
        }
    }
}
