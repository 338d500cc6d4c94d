// Stand-in, in stubs/, for Room's DatabaseConfiguration: what the builder was told.
package app.tasks;

import android.content.Context;

public final class i_2 {
    public final a1.c_2 a;
    public final Context b;
    public final String c;
    public final boolean requireMigration;
    public final boolean allowDestructiveDowngrade;

    public i_2(a1.c_2 factory, Context context, String name, boolean requireMigration,
            boolean allowDestructiveDowngrade) {
        this.a = factory;
        this.b = context;
        this.c = name;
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
