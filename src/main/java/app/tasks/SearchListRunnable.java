package app.tasks;

import android.util.Log;

import app.box.Box;
import app.box.BoxListAdapter;
import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.MainActivity;

import java.util.List;

// searchListRunnable: list only the boxes whose name or items contain the keyword
public final class SearchListRunnable implements Runnable {

    public final MainActivity main;
    public final BoxListAdapter adapter;
    public final String keyword;

    public SearchListRunnable(MainActivity activity, BoxListAdapter boxListAdapter, String keyword) {
        this.main = activity;
        this.adapter = boxListAdapter;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            // The matches are highlighted and the reorder handles hidden while mode "S" is set.
            MainActivity.Settings.displayField = keyword;
            MainActivity.Settings.displayMode = "S";
            main.boxList.clear();
            List<Box> list = main.boxDB.boxDao().searchBoxes(keyword);
            Intrinsics.checkNotNull(list);
            main.boxList.addAll(list);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i("tag", "searchListRunnable Error - " + e);
        }
    }
}
