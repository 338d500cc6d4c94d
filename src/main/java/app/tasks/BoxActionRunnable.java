package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxListAdapter;
import kotlin.jvm.internal.Intrinsics;
import components.SetProvider;
import providers.ValueProvider;

import taltania.kim.garrivio.BoxDB;
import taltania.kim.garrivio.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Runnable shared by several tasks; kind selects the task.
// kind 0: report a query without arguments to the query callback
// kind 1: add a provider, or its value once the set is resolved, to a set provider
// kind 2: delete the box of a list row, then dismiss the dialog
// kind 3: reset the list state and reload all boxes
public final class BoxActionRunnable implements Runnable {

    /**
     * Selects the branch in run(); no constructor shown sets 0, so kind 0 only runs if the field
     * is set another way.
     */
    public final int kind;
    /**
     * Holds the object the branch acts on; run() casts it to the type its kind expects, so a
     * mismatch throws ClassCastException.
     */
    public final Object subject;
    public final Object argument;

    public BoxActionRunnable(SetProvider provider, ValueProvider value) {
        this.kind = 1;
        this.subject = provider;
        this.argument = value;
    }

    public BoxActionRunnable(BoxListAdapter.BoxViewHolder holder, DialogInterface dialog) {
        // delete the box then dismiss the dialog
        this.kind = 2;
        this.subject = holder;
        this.argument = dialog;
    }

    public BoxActionRunnable(MainActivity activity, BoxListAdapter boxListAdapter) {
        // allListRunnable: reload all boxes
        this.kind = 3;
        this.subject = activity;
        this.argument = boxListAdapter;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: { // report query
                DatabaseQueryHolder activity = (DatabaseQueryHolder) subject;
                activity.callback.onQuery((String) argument, new ArrayList<>(0));
                break;
            }

            case 1: { // add to set provider
                SetProvider provider = (SetProvider) subject;
                ValueProvider value = (ValueProvider) argument;
                Object element = value;
                // Locking the provider makes the null check and the add one step, so a value
                // cannot go into the pending set after the set is resolved.
                synchronized (provider) {
                    Set target;
                    if (provider.resolvedValues == null) {
                        target = provider.pendingProviders;
                    } else {
                        target = provider.resolvedValues;
                        // Once the set is resolved, the value itself is stored, not its provider.
                        element = value.get();
                    }
                    target.add(element);
                }
                break;
            }

            case 2: { // delete box
                BoxListAdapter.BoxViewHolder holder = (BoxListAdapter.BoxViewHolder) subject;
                DialogInterface dialog = (DialogInterface) argument;

                int deleteSeqInt;
                try{
                    String deleteSeq = holder.seqView.getText().toString();
                    // A row text that is not an integer throws here, so nothing is deleted and the
                    // dialog stays open.
                    deleteSeqInt = Integer.parseInt(deleteSeq);
                    Context context = holder.itemView.getContext();
                    // create the database on first use
                    if (BoxDB.instance == null) {
                        // The class is the lock BoxDB.getInstance takes too, so one database is
                        // built.
                        synchronized (BoxDB.class) {
                            Database.Builder builder = DatabaseFactory.newBuilder(context.getApplicationContext(), BoxDB.class, "box.db");
                            builder.requireMigration = false;
                            // Either migration setting lets the build go ahead without a
                            // migration; a downgrade drops the stored data.
                            builder.allowDestructiveDowngrade = true;
                            if (BoxDB.instance == null) BoxDB.instance = (BoxDB) builder.build();
                        }
                    }
                    BoxDB db = BoxDB.instance;
                    BoxDataSource boxDataSource;
                    if ( db != null ) {
                        boxDataSource = db.boxDao();
                        if ( boxDataSource != null ) boxDataSource.deleteBox(deleteSeqInt);
                    }
                    // Reached only when no exception was thrown, so a failed delete leaves the
                    // dialog shown.
                    dialog.dismiss();

                } catch(Exception e){
                    Log.d("tag", "deleteButton Error - " + e);
                }
                break;
            }

            case 3: { // allListRunnable
                MainActivity main = (MainActivity) subject;
                BoxListAdapter adapter = (BoxListAdapter) argument;

                try{
                    // The list state is reset before the reload, so it stays reset even if the
                    // reload fails.
                    MainActivity.Settings.displayField = "";
                    MainActivity.Settings.displayMode = "N";
                    main.boxList.clear();
                    List<Box> list;
                    BoxDataSource bds;
                    if(main.boxDB != null) {
                        bds = main.boxDB.boxDao();
                        if ( bds != null ) list = bds.getAllBoxes();
                        else list = null;
                    }
                    else list = null;

                    // A missing database or DAO gives a null list; the check throws and the catch
                    // logs it, leaving the list empty.
                    Intrinsics.checkNotNull(list);
                    main.boxList.addAll(list);
                    adapter.notifyDataSetChanged();

                } catch(Exception e){
                    Log.i("tag", "allListRunnable Error - " + e);
                }
                break;
            }
        }
    }
}
