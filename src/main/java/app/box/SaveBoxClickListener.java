/*
 * Checks that the add screen's box name is filled in and, if so, starts the given add runnable on
 * a new thread. Unlike the detail screen's save, this click neither finishes the activity nor
 * opens another screen.
 */
package app.box;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.AddBoxActivity;
import taltania.kim.garrivio.free.R;

public final class SaveBoxClickListener implements View.OnClickListener {
    public final AddBoxActivity activity;

    public final Runnable addRunnable;

    public SaveBoxClickListener(AddBoxActivity addBoxActivity, Runnable runnable) {
        this.activity = addBoxActivity;
        this.addRunnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        AddBoxActivity activity = this.activity;
        Runnable addRunnable = this.addRunnable;
        int i = AddBoxActivity.DEFAULT_SEQ;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(addRunnable, "$addRunnable");
        // An empty name shows a short toast and saves nothing.
        if (TextUtils.isEmpty(((EditText) activity.findViewById(R.id.boxName)).getText())) {
            Toast.makeText(activity, activity.getString(R.string.message_request_input_box_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each valid click starts its own thread, so repeated clicks run the runnable once per
        // click.
        Thread thread = new Thread(addRunnable);
        thread.start();
    }
}
