// Stand-in, kept in stubs/, for the AndroidX class androidx.appcompat.app.AlertController.
// It does the real work the app needs (holding the parameters an AlertDialog.Builder collects)
// with only the members the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {

    /** What the builder collects; AlertDialog.Builder.create() turns it into a dialog. */
    public static class AlertParams {
        /** Context the dialog is created with. */
        public final Context mContext;

        /** Title. */
        public CharSequence mTitle;

        /** Message. */
        public CharSequence mMessage;

        /** Positive button text. */
        public CharSequence mPositiveButtonText;

        /** Positive button listener. */
        public DialogInterface.OnClickListener mPositiveButtonListener;

        /** Negative button text. */
        public CharSequence mNegativeButtonText;

        /** Negative button listener. */
        public DialogInterface.OnClickListener mNegativeButtonListener;

        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
