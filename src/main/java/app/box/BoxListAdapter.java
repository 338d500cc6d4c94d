/*
 * Binds a list of boxes to RecyclerView rows and keeps that list's order in step with drag moves.
 * Each bind fills the row's seq, name and memo texts according to
 * MainActivity.Settings.displayMode. It shows the photo with its orientation, or a gray
 * placeholder, starts a LoadBoxItemsTask for the item names, and attaches click, drag-handle touch
 * and long-press delete listeners. The adapter also holds the shared BoxDB reference and the
 * ItemTouchHelper that drags start on. It keeps the drag start and drop positions, which
 * DragStartTouchListener and updateSortOrder record.
 */
package app.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.BoxDB;
import taltania.kim.garrivio.MainActivity;
import taltania.kim.garrivio.free.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.garrivio.util.BoxUtils;

import app.tasks.Database;
import app.tasks.DatabaseFactory;

public final class BoxListAdapter extends RecyclerView.Adapter implements SortOrderUpdater {
    public final Context context;

    /**
     * Set once from BoxDB.instance; LoadBoxItemsTask reads its DAO on a background thread.
     */
    public final BoxDB boxDb;

    /**
     * Mutable; updateSortOrder reorders it in place and ConfirmDeleteClickListener removes entries
     * from it.
     */
    public List<Box> boxes;

    /**
     * Stays null unless assigned from outside this class; DragStartTouchListener starts no drag
     * while it is null.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * -1 until a drag handle is pressed; then the holder's adapter position at ACTION_DOWN.
     */
    public int dragFromPosition;

    /**
     * -1 until updateSortOrder runs; then the target of the most recent move.
     */
    public int dropToPosition;

    /**
     * Non-static inner class, so each holder is tied to the adapter instance that created it.
     */
    public final class BoxViewHolder extends RecyclerView.ViewHolder {
        public final TextView seqView;

        public final TextView nameView;

        public final TextView itemsView;

        public final TextView memoView;

        public final ImageView imageView;

        public final ImageView reorderView;

        /**
         * Holds the joined item names loaded by LoadBoxItemsTask.
         */
        public String itemNames;

        public BoxViewHolder(final View view) {
            super(view);
            seqView = (TextView) view.findViewById(R.id.boxSeq);
            TextView boxName = (TextView) view.findViewById(R.id.boxName);
            this.nameView = boxName;
            TextView boxItem = (TextView) view.findViewById(R.id.boxItem);
            this.itemsView = boxItem;
            TextView boxMemo = (TextView) view.findViewById(R.id.boxMemo);
            this.memoView = boxMemo;
            ImageView boxImage = (ImageView) view.findViewById(R.id.boxImage);
            this.imageView = boxImage;
            ImageView reorderImage = (ImageView) view.findViewById(R.id.reorderImage);
            this.reorderView = reorderImage;
            // Starts empty so a row has a value before its load task finishes.
            itemNames = "";
        }
    }

    public BoxListAdapter(Context context, List<Box> boxes) {
        Intrinsics.checkNotNullParameter(boxes, "boxes");
        this.context = context;
        this.boxes = boxes;
        // Lazily builds the shared database instance.
        if (BoxDB.instance == null) {
            // The class is the lock BoxDB.getInstance takes too, so one database is built.
            synchronized (BoxDB.class) {
                // Built from the application context under the file name box.db, so the shared
                // instance does not keep the passed context.
                Database.Builder databaseBuilder = DatabaseFactory.newBuilder(context.getApplicationContext(), BoxDB.class, "box.db");
                databaseBuilder.requireMigration = false;
                databaseBuilder.allowDestructiveDowngrade = true;
                if (BoxDB.instance == null) BoxDB.instance = (BoxDB) databaseBuilder.build();
            }
        }
        this.boxDb = BoxDB.instance;
        this.dragFromPosition = -1;
        this.dropToPosition = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflates item_box without attaching it to the parent, since RecyclerView attaches rows
        // itself.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.item_box, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BoxViewHolder holder = (BoxViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Position i indexes the current boxes list, so every move or removal must already be
        // applied to the list when it is notified.
        Box box = boxes.get(i);
        Intrinsics.checkNotNullParameter(box, "box");
        TextView textView = holder.seqView;
        if (textView != null) {
            // The seq text doubles as data: BoxItemClickListener reads it back to open the detail
            // screen.
            String seqStr = String.valueOf(box.boxSeq);
            textView.setText(seqStr);
        }
        String boxName = box.boxName;
        String boxMemo = box.memo;
        ImageView boxNameView = null;
        // Any displayMode other than "N" or "S" leaves the texts and the reorder handle as the
        // recycled row last had them.
        if (Intrinsics.areEqual(MainActivity.Settings.displayMode, "N")) {
            TextView nameView = holder.nameView;
            if (nameView != null) {
                nameView.setText(boxName);
            }
            TextView memoView = holder.memoView;
            if (memoView != null) {
                memoView.setText(boxMemo);
            }
            // The reorder handle shows only in normal mode.
            holder.reorderView.setVisibility(View.VISIBLE);
        } else {
            if (Intrinsics.areEqual(MainActivity.Settings.displayMode, "S")) {
                TextView nameView = holder.nameView;
                if (nameView != null) {
                    Context context = this.context;
                    String displayField = MainActivity.Settings.displayField;
                    // In mode "S" a null name or memo fails these checks with an exception instead
                    // of being highlighted.
                    Intrinsics.checkNotNull(boxName);
                    CharSequence nameText = BoxUtils.highlightSearchText(context, displayField, boxName);
                    nameView.setText(nameText);
                }
                TextView memoView = holder.memoView;
                if (memoView != null) {
                    Context context = this.context;
                    String displayField = MainActivity.Settings.displayField;
                    Intrinsics.checkNotNull(boxMemo);
                    CharSequence memoText = BoxUtils.highlightSearchText(context, displayField, boxMemo);
                    memoView.setText(memoText);
                }
                holder.reorderView.setVisibility(View.GONE);
            }
        }
        // A rebound row starts unturned; a missing path or missing file falls back to the gray box
        // placeholder.
        holder.imageView.setRotation(0.0F);
        if (!TextUtils.isEmpty(box.photo)) {
            File boxImageFile = new File(box.photo);
            if (boxImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(box.photo);
                holder.imageView.setImageBitmap(bitmap);
                Uri boxImageFileUri = Uri.fromFile(boxImageFile);
                Context imageContext = this.context;
                Intrinsics.checkNotNullExpressionValue(boxImageFileUri, "boxImageFileUri");
                String imagePath = String.valueOf(box.photo);
                // The orientation is read for the same file through both its Uri and its path.
                float rotation = BoxUtils.getCameraPhotoOrientation(imageContext, boxImageFileUri, imagePath);
                // Only a positive rotation is applied; the row was turned back to 0 above.
                if (rotation > 0.0F) {
                    ImageView imageView = holder.imageView;
                    if (imageView != null) {
                        imageView.setRotation(rotation);
                    }
                }
            } else {
                boxNameView = holder.imageView;
                if (boxNameView != null) {
                    boxNameView.setImageResource(R.drawable.gray_box);
                }
            }
        } else {
            boxNameView = holder.imageView;
            if (boxNameView != null) {
                boxNameView.setImageResource(R.drawable.gray_box);
            }
        }
        // A new task starts on every bind, including rebinds of a recycled holder, and writes into
        // this holder when it finishes.
        LoadBoxItemsTask loadBoxItemsTask = new LoadBoxItemsTask(this, box, holder);
        loadBoxItemsTask.execute(new Void[0]);
        View clickTarget = holder.itemView;
        // Listeners are replaced on each bind, so they always capture this holder and, for the
        // long press, this bind's position.
        clickTarget.setOnClickListener(new BoxItemClickListener(holder, this));
        Object reorderImage = holder.itemView.findViewById(R.id.reorderImage);
        ((ImageView) reorderImage).setOnTouchListener(new DragStartTouchListener(this, holder));
        View longClickTarget = holder.itemView;
        // The bind-time position goes stale after moves, so the listener asks the holder for the
        // current one when the row is pressed.
        longClickTarget.setOnLongClickListener(new BoxDeleteLongClickListener(this, i, holder));
    }

    @Override
    public void updateSortOrder(int fromPosition, int toPosition) {
        // Swaps neighbours one step at a time so the moved box ends up at toPosition.
        if (fromPosition < toPosition) {
            if (fromPosition < toPosition) {
                int index = fromPosition;
                while (true) {
                    int next = index + 1;
                    Collections.swap(this.boxes, index, next);
                    if (next >= toPosition) {
                        break;
                    }
                    index = next;
                }
            }
        } else {
            int last = toPosition + 1;
            if (last <= fromPosition) {
                int index = fromPosition;
                while (true) {
                    int previous = index - 1;
                    Collections.swap(this.boxes, index, index - 1);
                    if (index == last) {
                        break;
                    }
                    index = previous;
                }
            }
        }
        // The whole move is reported once, after the list already holds its final order.
        this.mObservable.notifyItemMoved(fromPosition, toPosition);
        // Only the latest target is kept; dragFromPosition still holds the start, so together they
        // span the whole drag.
        this.dropToPosition = toPosition;
    }

    @Override
    public int getItemCount() {
        return boxes.size();
    }
}
