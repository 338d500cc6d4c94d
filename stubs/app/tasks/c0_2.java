// Stand-in, in stubs/, for Room's RoomOpenHelper: creates the tables of a new database, checks an
// existing one against the generated schema and identity hash, and drops and recreates the tables
// on a version change when the configuration allows it (no migrations are written).
package app.tasks;

import android.database.Cursor;

public final class c0_2 {
    private final i_2 configuration;
    private final a_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public c0_2(i_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    public int version() {
        return delegate.a;
    }

    public void onCreate(z0.a_2 db) {
        boolean empty = !hasRows(db, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        delegate.a(db);
        if (!empty) {
            checkSchema(db);
        }
        writeIdentity(db);
        delegate.c(db);
    }

    public void onVersionChange(z0.a_2 db, int oldVersion, int newVersion) {
        if (configuration.migrationRequired(oldVersion, newVersion)) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found.");
        }
        delegate.f(db);
        delegate.b(db);
        delegate.a(db);
        delegate.e(db);
        writeIdentity(db);
    }

    public void onOpen(z0.a_2 db) {
        if (hasRows(db, "SELECT count(*) FROM sqlite_master WHERE name = 'room_master_table'")) {
            String found = null;
            try (Cursor cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
                if (cursor.moveToFirst()) {
                    found = cursor.getString(0);
                }
            }
            if (!identityHash.equals(found) && !legacyHash.equals(found)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like"
                        + " you've changed schema but forgot to update the version number."
                        + " Expected identity hash: " + identityHash + ", found: " + found);
            }
        } else {
            checkSchema(db);
            delegate.e(db);
            writeIdentity(db);
        }
        delegate.d(db);
    }

    private void checkSchema(z0.a_2 db) {
        b_2 result = delegate.g(db);
        if (!result.a) {
            throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.b);
        }
    }

    private void writeIdentity(z0.a_2 db) {
        db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
                new Object[] {identityHash});
    }

    private static boolean hasRows(z0.a_2 db, String countQuery) {
        try (Cursor cursor = db.query(countQuery)) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** The generated code's half: the schema of this database version. */
    public abstract static class a_2 {
        public final int a;

        public a_2(int version) {
            this.a = version;
        }

        /** Creates all tables. */
        public abstract void a(z0.a_2 db);

        /** Drops all tables. */
        public abstract void b(z0.a_2 db);

        /** Called after the tables of a new database are made. */
        public abstract void c(z0.a_2 db);

        /** Called each time the database opens. */
        public abstract void d(z0.a_2 db);

        /** Called after the tables were rebuilt for a new version. */
        public abstract void e(z0.a_2 db);

        /** Called before the tables are rebuilt for a new version. */
        public abstract void f(z0.a_2 db);

        /** Checks the live schema against the expected one. */
        public abstract b_2 g(z0.a_2 db);
    }

    /** The outcome of a schema check: whether it matched, and what differed. */
    public static final class b_2 {
        public final boolean a;
        public final String b;

        public b_2(boolean valid, String message) {
            this.a = valid;
            this.b = message;
        }
    }
}
