// Stand-in, in stubs/, for Room's SupportSQLiteOpenHelper: opens the database on first use.
package app.sqlite;

public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();
}
