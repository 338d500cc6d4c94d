// Stand-in, in stubs/, for Room's SupportSQLiteStatement: a compiled statement of the platform's
// SQLite.
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public final class UpdateCallback {
    private final SQLiteStatement statement;

    public UpdateCallback(SQLiteStatement statement) {
        this.statement = statement;
    }

    /**
     * Room's statement has no bindInt; this binds the int through bindLong.
     */
    public void bindInt(int index, int value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }
}
