// Stand-in, in stubs/, for Room's RoomOpenHelper: creates the tables of a new database, checks an
// existing one against the generated schema and identity hash, and drops and recreates the tables
// on a version change when the configuration allows it (no migrations are written).
package app.tasks;

import android.database.Cursor;

import app.sqlite.SupportSQLiteDatabase;

public final class RoomOpenHelper {
    private final DatabaseConfiguration configuration;
    private final Delegate delegate;
    private final String identityHash;
    private final String legacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        this.configuration = configuration;
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    public int version() {
        return delegate.version;
    }

    public void onCreate(SupportSQLiteDatabase db) {
        boolean empty = !hasRows(db, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        delegate.createAllTables(db);
        if (!empty) {
            checkSchema(db);
        }
        writeIdentity(db);
        delegate.onCreate(db);
    }

    public void onVersionChange(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        if (configuration.migrationRequired(oldVersion, newVersion)) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found.");
        }
        delegate.onPreMigrate(db);
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
        delegate.onPostMigrate(db);
        writeIdentity(db);
    }

    public void onOpen(SupportSQLiteDatabase db) {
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
            delegate.onPostMigrate(db);
            writeIdentity(db);
        }
        delegate.onOpen(db);
    }

    private void checkSchema(SupportSQLiteDatabase db) {
        ValidationResult result = delegate.onValidateSchema(db);
        if (!result.isValid) {
            throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg);
        }
    }

    private void writeIdentity(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)",
                new Object[] {identityHash});
    }

    private static boolean hasRows(SupportSQLiteDatabase db, String countQuery) {
        try (Cursor cursor = db.query(countQuery)) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** The generated code's half: the schema of this database version. */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        /** Creates all tables. */
        public abstract void createAllTables(SupportSQLiteDatabase db);

        /** Drops all tables. */
        public abstract void dropAllTables(SupportSQLiteDatabase db);

        /** Called after the tables of a new database are made. */
        public abstract void onCreate(SupportSQLiteDatabase db);

        /** Called each time the database opens. */
        public abstract void onOpen(SupportSQLiteDatabase db);

        /** Called after the tables were rebuilt for a new version. */
        public abstract void onPostMigrate(SupportSQLiteDatabase db);

        /** Called before the tables are rebuilt for a new version. */
        public abstract void onPreMigrate(SupportSQLiteDatabase db);

        /** Checks the live schema against the expected one. */
        public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
    }

    /** The outcome of a schema check: whether it matched, and what differed. */
    public static final class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean valid, String message) {
            this.isValid = valid;
            this.expectedFoundMsg = message;
        }
    }
}
