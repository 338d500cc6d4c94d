/*
 * Handles two unrelated clicks by an int kind, set by whichever constructor is used. Kind 0, from
 * a list row, opens the detail screen for that row's box and finishes the list's activity. Kind 1,
 * from the detail screen, checks the box name, runs the update runnable on a new thread and
 * returns to the main screen.
 */
package app.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.DetailActivity;
import taltania.kim.garrivio.MainActivity;
import taltania.kim.garrivio.free.R;

public final class BoxItemClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * Holds the adapter for kind 0 and the update runnable for kind 1; target holds the row holder
     * or the detail activity.
     */
    public final Object payload;

    public final Object target;

    public BoxItemClickListener(BoxListAdapter.BoxViewHolder boxViewHolder, BoxListAdapter boxListAdapter) {
        this.kind = 0;
        this.target = boxViewHolder;
        this.payload = boxListAdapter;
    }

    public BoxItemClickListener(DetailActivity detailActivity, Runnable runnable) {
        this.kind = 1;
        this.target = detailActivity;
        this.payload = runnable;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BoxListAdapter.BoxViewHolder holder = (BoxListAdapter.BoxViewHolder) this.target;
                BoxListAdapter adapter = (BoxListAdapter) this.payload;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The box sequence is read back from the row's seq text, which onBindViewHolder
                // set, and sent as a CharSequence extra under the key boxSeq.
                CharSequence text = holder.seqView.getText();
                Intent intent = new Intent(adapter.context, DetailActivity.class);
                intent.putExtra("boxSeq", text);
                Context context = adapter.context;
                ContextCompat.startActivity(context, intent, null);
                ((Activity) adapter.context).finish();
                return;
            }
            default: {
                DetailActivity activity = (DetailActivity) this.target;
                Runnable updateRunnable = (Runnable) this.payload;
                int i = DetailActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(updateRunnable, "$updateRunnable");
                // A blank name shows a short toast and neither starts the update nor leaves the
                // screen.
                if (TextUtils.isEmpty(((EditText) activity.findViewById(R.id.detailBoxName)).getText())) {
                    Toast.makeText(activity, activity.getString(R.string.message_request_input_box_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The update runs on its own thread while the screen switch happens at once;
                // nothing waits for the update to finish.
                new Thread(updateRunnable).start();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
        }
    }
}
