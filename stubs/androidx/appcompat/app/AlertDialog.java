// Stand-in, kept in stubs/, for the AndroidX class androidx.appcompat.app.AlertDialog.
// It does the real work the app needs (a title/message dialog with positive and negative buttons,
// built by a Builder) with only the members the app calls. It extends the framework AlertDialog so
// Robolectric's ShadowAlertDialog sees it and its buttons work.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /** The parameters to build the dialog from. */
        public final AlertController.AlertParams a;

        public Builder(Context context) {
            this.a = new AlertController.AlertParams(context);
        }

        /** Creates (does not show) the dialog from the parameters. */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(a.a);
            if (a.d != null) {
                dialog.setTitle(a.d);
            }
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.g != null) {
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            }
            return dialog;
        }
    }
}
