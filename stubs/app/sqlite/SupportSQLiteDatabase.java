// Stand-in, in stubs/, for Room's SupportSQLiteDatabase: the platform's SQLiteDatabase, with the
// members the Room stand-in and the generated code use.
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import app.tasks.QueryStatement;

public final class SupportSQLiteDatabase {
    private final SQLiteDatabase database;

    public SupportSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs one SQL statement that returns no rows. */
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public Cursor query(String sql, String... selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    /** Runs the query with its arguments bound by type, as the statement holds them. */
    public Cursor query(QueryStatement statement, CancellationSignal signal) {
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            statement.bindTo(query);
            return new SQLiteCursor(driver, editTable, query);
        }, statement.getSql(), null, null, signal);
    }

    public UpdateCallback compileStatement(String sql) {
        return new UpdateCallback(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
