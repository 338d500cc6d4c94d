// Stand-in, in stubs/, for Room's DBUtil: runs a query on the database's connection and, before the
// tables are rebuilt, drops the triggers Room keeps full-text tables in step with.
package app.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.sqlite.SupportSQLiteDatabase;
import app.tasks.Database;
import app.tasks.QueryStatement;

import java.util.ArrayList;
import java.util.List;

public final class DbUtil {
    private DbUtil() {
    }

    /** The cursor is always read from the database directly; maybeCopy is not needed here. */
    public static Cursor query(Database database, QueryStatement statement, boolean maybeCopy,
            CancellationSignal signal) {
        return database.openDatabase().query(statement, signal);
    }

    public static void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
            }
        }
    }
}
