// Stand-in, in stubs/, for Room's DBUtil.dropFtsSyncTriggers: before the tables are rebuilt, drops
// the triggers Room keeps full-text tables in step with.
package y0;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    private c_2() {
    }

    public static void a(z0.a_2 db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                db.i("DROP TRIGGER IF EXISTS " + trigger);
            }
        }
    }
}
