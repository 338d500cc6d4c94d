/*
 * Opens a yes/no confirmation dialog when a box row is long-pressed. The dialog's strings come
 * from the adapter's context resources. Yes hands the adapter, the holder's current adapter
 * position and the holder to ConfirmDeleteClickListener. No uses the shared
 * DismissDialogClickListener, which only closes the dialog.
 */
package app.box;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.free.R;

public final class BoxDeleteLongClickListener implements View.OnLongClickListener {
    /**
     * Supplies the context for the dialog strings and is passed on to the confirm listener.
     */
    public final BoxListAdapter adapter;

    /**
     * The position at bind time; a press uses the holder's current position, since rows can move
     * without a rebind.
     */
    public final int position;

    public final BoxListAdapter.BoxViewHolder holder;

    public BoxDeleteLongClickListener(BoxListAdapter boxListAdapter, int i, BoxListAdapter.BoxViewHolder boxViewHolder) {
        this.adapter = boxListAdapter;
        this.position = i;
        this.holder = boxViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        final BoxListAdapter adapter = this.adapter;
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
        // removed or an update awaits layout; the value is passed on unchanged.
        int i = this.holder.getAdapterPosition();
        BoxListAdapter.BoxViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // The dialog is built from the pressed view's context, while its strings come from the
        // adapter's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String title = adapter.context.getResources().getString(R.string.box_delete_title);
        // Title, buttons and message are written straight into the builder's P parameters instead
        // of through setter methods; create() reads them from there.
        builder.P.mTitle = title;
        String positiveText = adapter.context.getResources().getString(R.string.yes);
        ConfirmDeleteClickListener confirmListener = new ConfirmDeleteClickListener(adapter, i, holder);
        builder.P.mPositiveButtonText = positiveText;
        builder.P.mPositiveButtonListener = confirmListener;
        String negativeText = adapter.context.getResources().getString(R.string.no);
        DismissDialogClickListener dismissListener = DismissDialogClickListener.INSTANCE;
        builder.P.mNegativeButtonText = negativeText;
        builder.P.mNegativeButtonListener = dismissListener;
        String message = adapter.context.getResources().getString(R.string.message_confirm_box_delete);
        builder.P.mMessage = message;
        builder.create().show();
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
