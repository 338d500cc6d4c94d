/*
 * Fills one row's item-name text off the main thread. doInBackground fetches the box's detail rows
 * through the adapter's database DAO and stores their joined names in the holder's itemNames
 * field. onPostExecute then puts that field into the items view, as plain text in display mode "N"
 * or highlighted by the display field in mode "S". The field, not the task's return value, carries
 * the result between the two steps.
 */
package app.box;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.MainActivity;

import java.util.List;

import app.garrivio.util.BoxUtils;

public final class LoadBoxItemsTask extends AsyncTask {
    public LoadBoxItemsTask(BoxListAdapter boxListAdapter, Box box, BoxListAdapter.BoxViewHolder boxViewHolder) {
        Intrinsics.checkNotNullParameter(boxListAdapter, "this$0");
        this.adapter = boxListAdapter;
        this.box = box;
        this.holder = boxViewHolder;
    }

    public final BoxListAdapter adapter;

    public final Box box;

    public final BoxListAdapter.BoxViewHolder holder;

    @Override
    public Object doInBackground(Object[] voidArr) {
        Intrinsics.checkNotNullParameter((Void[]) voidArr, "params");
        try {
            List<BoxDetail> boxDetails = null;
            if (adapter.boxDb != null) {
                BoxDataSource boxDao = adapter.boxDb.boxDao();
                if (boxDao != null) {
                    boxDetails = boxDao.getBoxDetails(box.boxSeq);
                }
            }
            // A missing database or DAO passes null; the result is stored in the holder's
            // itemNames field.
            holder.itemNames = BoxUtils.joinItemNames(boxDetails);
        } catch (Exception exception) {
            // On any exception the error is only logged and itemNames keeps its previous value,
            // which onPostExecute still shows.
            Log.d("tag", Intrinsics.stringPlus("boxitem get Error - ", exception));
        }
        return "";
    }

    @Override
    public void onPostExecute(Object obj) {
        String result = (String) obj;
        if (Intrinsics.areEqual(MainActivity.Settings.displayMode, "N")) {
            TextView textView = holder.itemsView;
            if (textView != null) {
                CharSequence itemText = holder.itemNames;
                textView.setText(itemText);
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(MainActivity.Settings.displayMode, "S")) {
            TextView textView = holder.itemsView;
            if (textView != null) {
                Context context = adapter.context;
                String displayField = MainActivity.Settings.displayField;
                String itemNames = holder.itemNames;
                // In mode "S" a null itemNames throws here instead of being highlighted.
                Intrinsics.checkNotNull(itemNames);
                CharSequence highlighted = BoxUtils.highlightSearchText(context, displayField, itemNames);
                textView.setText(highlighted);
            }
        }
    }
}
