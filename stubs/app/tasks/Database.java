// Stand-in, in stubs/, for Room's RoomDatabase over android.database.sqlite: opens the database
// through the open helper that the generated subclass makes, and runs its transactions.
package app.tasks;

import android.content.Context;
import android.os.Looper;

import app.sqlite.FrameworkSQLiteOpenHelperFactory;
import app.sqlite.SupportSQLiteDatabase;
import app.sqlite.SupportSQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public abstract class Database {
    /** The open database, set by the generated open callback. */
    public volatile SupportSQLiteDatabase mDatabase;

    /** Callbacks told when the database opens; none are registered by this app. */
    public List<? extends Callback> mCallbacks;

    private SupportSQLiteOpenHelper openHelper;

    public abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    public abstract InvalidationTracker createInvalidationTracker();

    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
    }

    /** Told of the newly opened database; no table observers are registered, so it needs nothing. */
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    public SupportSQLiteDatabase openDatabase() {
        return openHelper.getWritableDatabase();
    }

    public void assertNotMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may"
                    + " potentially lock the UI for a long period of time.");
        }
    }

    /** There are no suspending (coroutine) transactions here, so nothing can be suspended. */
    public void assertNotSuspended() {
    }

    public void beginTransaction() {
        assertNotMainThread();
        openDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        openDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        openDatabase().endTransaction();
    }

    public abstract static class Callback {
        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    public interface QueryListener {
        void onQuery(String sql, List<Object> bindArgs);
    }

    public static final class Builder {
        private final Context context;
        private final Class<? extends Database> databaseClass;
        private final String name;
        public boolean requireMigration = true;
        public boolean allowDestructiveDowngrade;

        public Builder(Context context, Class<? extends Database> databaseClass, String name) {
            this.context = context;
            this.databaseClass = databaseClass;
            this.name = name;
        }

        /** Creates the generated {@code <class>_Impl} and gives it its configuration. */
        public Database build() {
            Database database;
            try {
                database = (Database) Class.forName(databaseClass.getName() + "_Impl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + databaseClass, e);
            }
            database.init(new DatabaseConfiguration(new FrameworkSQLiteOpenHelperFactory(), context, name, requireMigration,
                    allowDestructiveDowngrade));
            return database;
        }
    }
}
