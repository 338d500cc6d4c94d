// Stand-in, in stubs/, for Room's DatabaseConfiguration: what the builder was told.
package app.tasks;

import android.content.Context;

import app.sqlite.FrameworkSQLiteOpenHelperFactory;

public final class DatabaseConfiguration {
    public final FrameworkSQLiteOpenHelperFactory sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final boolean requireMigration;
    public final boolean allowDestructiveDowngrade;

    public DatabaseConfiguration(FrameworkSQLiteOpenHelperFactory factory, Context context, String name, boolean requireMigration,
            boolean allowDestructiveDowngrade) {
        this.sqliteOpenHelperFactory = factory;
        this.context = context;
        this.name = name;
        this.requireMigration = requireMigration;
        this.allowDestructiveDowngrade = allowDestructiveDowngrade;
    }

    /** No migrations are written, so a version change either needs one or drops the tables. */
    public boolean migrationRequired(int fromVersion, int toVersion) {
        if (fromVersion > toVersion && allowDestructiveDowngrade) {
            return false;
        }
        return requireMigration;
    }
}
