/*
 * Runs one of several background jobs chosen by kind, with subject holding the object that job
 * works on. For kind 1 it reads the stored installation entry under an in-process lock and a
 * cross-process file lock, writes a newly generated id when the entry needs registration, then
 * hands the entry on and queues a retry task. For kind 2 it renumbers every box in the adapter's
 * current order in the box database.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxListAdapter;
import app.media.ProcessLock;
import installations.FidRegistrar;
import installations.FidRetryTask;
import persistence.InstallationEntry;
import persistence.InstallationEntryImpl;
import persistence.InstallationStore;

import taltania.kim.garrivio.BoxDB;
import taltania.kim.garrivio.MainActivity;

// Runnable shared by several tasks; kind selects the task.
// kind 0: report a statement and its arguments to the query callback
// kind 1: store a new installation id if one is needed, then start registration
// kind 2: updateSortOrderAfterDropRunnable, save the list order after a drop
public final class BackgroundTaskRunnable implements Runnable {

    /**
     * Fixed at construction, and chooses the branch of run, so one runnable does one job.
     */
    public final int kind;
    /**
     * The object the chosen job works on; its runtime type must match the cast in that job's
     * branch, or run throws ClassCastException.
     */
    public final Object subject;

    public BackgroundTaskRunnable(FidRegistrar registrar) {
        this.kind = 1;
        this.subject = registrar;
    }

    public BackgroundTaskRunnable(BoxListAdapter adapter) {
        // updateSortOrderAfterDropRunnable: persist drag order
        this.kind = 2;
        this.subject = adapter;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: { // report statement
                DatabaseInsertHolder holder = (DatabaseInsertHolder) subject;
                holder.callback.onQuery(holder.name, holder.values);
                break;
            }

            case 1: { // create installation id
                FidRegistrar registrar = (FidRegistrar) subject;
                InstallationEntry installationEntry;
                // The static lock keeps threads of this process apart, while the file lock taken
                // next guards the same read-modify-write against other processes that share the
                // app's files.
                synchronized (FidRegistrar.LOCK) {
                    com.google.firebase.FirebaseApp firebaseApp = registrar.firebaseApp;
                    firebaseApp.checkNotDeleted();
                    // A null lock is tolerated: the finally block releases only a non-null one,
                    // and the work still runs.
                    ProcessLock fileLock = ProcessLock.acquire(firebaseApp.applicationContext, "generatefid.lock");
                    try {
                        installationEntry = registrar.persistedInstallation.readEntry();
                        // Only an entry that needs registration gets a new id; otherwise the
                        // stored entry is passed on unchanged.
                        if (installationEntry.needsRegistration()) {
                            String rawString = registrar.generateFid(installationEntry);
                            InstallationEntryImpl.Builder builder =
                                    (InstallationEntryImpl.Builder) installationEntry.toBuilder();
                            builder.fid = rawString;
                            // The new id is stored with unregistered status.
                            builder.setStatus(InstallationStore.RegistrationStatus.UNREGISTERED);
                            installationEntry = builder.build();
                            registrar.persistedInstallation.insert(installationEntry);
                        }
                    } finally {
                        if (fileLock != null) fileLock.release();
                    }
                }
                // Runs after both locks are released, with either the stored entry or the newly
                // written one.
                registrar.handleResult(installationEntry);
                // Follow-up work is queued on the registrar's executor rather than run on this
                // thread.
                registrar.executor.execute(new FidRetryTask(registrar, false));
                break;
            }

            case 2: { // updateSortOrderAfterDropRunnable
                BoxListAdapter boxListAdapter = (BoxListAdapter) subject;

                try {
                    Context context = MainActivity.mainActivityContext;
                    // Positions start at 1: with boxes A, B, C in adapter order, swapBoxOrder gets
                    // (A's seq, 1), (B's seq, 2), (C's seq, 3).
                    int count = 1;
                    // create the database on first use
                    if (BoxDB.instance == null) {
                        // The null test is repeated inside the class lock, so when two threads
                        // race here only one built instance is stored.
                        synchronized (BoxDB.class) {
                            Database.Builder builder = DatabaseFactory.newBuilder(context.getApplicationContext(), BoxDB.class, "box.db");
                            builder.requireMigration = false;
                            builder.allowDestructiveDowngrade = true;
                            if (BoxDB.instance == null) BoxDB.instance = (BoxDB) builder.build();
                        }
                    }
                    BoxDB db = BoxDB.instance;
                    BoxDataSource boxDataSource;
                    for (Box orderedBox : boxListAdapter.boxes) {
                        int seq = orderedBox.boxSeq;
                        // A missing database or DAO skips the write, but count still advances, so
                        // later boxes keep their positions.
                        if ( db != null ) {
                            boxDataSource = db.boxDao();
                            if ( boxDataSource != null ) boxDataSource.swapBoxOrder(seq, count);
                        }
                        count += 1;
                    }

                } catch(Exception e){
                    // Any failure, such as a null main-activity context, is only logged; boxes
                    // written before it stay written.
                    Log.i("tag", "updateSortOrderAfterDropRunnable Error - " + e);
                }
                break;
            }
        }
    }

}
