/*
 * Runs one of several jobs chosen by kind against subject and argument. Kind 1 sets a
 * DelegateProvider's delegate once and passes the value to the handler the provider held. Kind 2
 * appends every box from the activity's database to its list and tells the adapter to redraw.
 */
package app.tasks;

import android.util.Log;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxListAdapter;
import kotlin.jvm.internal.Intrinsics;
import components.DelegateProvider;
import components.EmptyProvider;
import providers.DeferredValue;
import providers.ValueProvider;

import taltania.kim.garrivio.MainActivity;

import java.util.Collections;
import java.util.List;

// Runnable shared by several tasks; kind selects the task.
// kind 0: report a query without arguments to the query callback
// kind 1: set the delegate of a provider once and pass it to the waiting handler
// kind 2: mainListRunnable, load the box list and refresh the adapter
public final class BoxListRunnable implements Runnable {

    public final int kind;
    public final Object subject;
    /**
     * Second input of the job: the provided value for kind 1, the adapter for kind 2, the query
     * text for kind 0.
     */
    public final Object argument;

    public BoxListRunnable(DelegateProvider provider, ValueProvider value) {
        this.kind = 1;
        this.subject = provider;
        this.argument = value;
    }

    public BoxListRunnable(MainActivity activity, BoxListAdapter boxListAdapter) {
        // mainListRunnable: load and show the box list
        this.kind = 2;
        this.subject = activity;
        this.argument = boxListAdapter;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: { // report query
                DatabaseQueryHolder activity = (DatabaseQueryHolder) subject;
                activity.callback.onQuery((String) argument, Collections.emptyList());
                break;
            }

            case 1: { // provide delegate
                DelegateProvider provider = (DelegateProvider) subject;
                ValueProvider provided = (ValueProvider) argument;
                // An unset provider holds EmptyProvider.INSTANCE; any other delegate means a value
                // was already provided, so a second call fails before the handler is touched.
                if (provider.delegate != EmptyProvider.INSTANCE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredValue.Handler handler;
                // Handler and delegate are swapped under the provider's lock, and the handler
                // field is cleared so only this call invokes it.
                synchronized (provider) {
                    handler = provider.handler;
                    provider.handler = null;
                    provider.delegate = provided;
                }
                // Called outside the lock, so the handler runs without holding the provider.
                handler.handle(provided);
                break;
            }

            case 2: { // mainListRunnable
                MainActivity main = (MainActivity) subject;
                BoxListAdapter adapter = (BoxListAdapter) argument;

                try {
                    List<Box> list;
                    BoxDataSource bds;
                    if(main.boxDB != null) {
                        bds = main.boxDB.boxDao();
                        if ( bds != null ) list = bds.getAllBoxes();
                        else list = null;
                    }
                    else list = null;
                    // A missing database or DAO leaves list null, so this check throws and lands
                    // in the catch below with nothing added.
                    Intrinsics.checkNotNull(list);
                    // Appends to whatever boxList already holds; nothing is cleared here.
                    main.boxList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Display mode changes only after a successful load; a failure leaves it as it
                    // was.
                    MainActivity.Settings.displayMode = "N";
                } catch(Exception e){
                    Log.i("tag", "mainListRunnable Error - " + e);
                }
                break;
            }
        }
    }
}
