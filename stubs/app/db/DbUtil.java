// Stand-in, in stubs/, for Room's DBUtil.query: runs a query on the database's connection.
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.tasks.Database;
import app.tasks.QueryStatement;

public final class DbUtil {
    private DbUtil() {
    }

    /** The cursor is always read from the database directly; maybeCopy is not needed here. */
    public static Cursor query(Database database, QueryStatement statement, boolean maybeCopy,
            CancellationSignal signal) {
        return database.openDatabase().query(statement, signal);
    }
}
