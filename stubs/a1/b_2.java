// Stand-in, in stubs/, for Room's FrameworkSQLiteOpenHelper: the platform's SQLiteOpenHelper,
// telling Room's open callback when the database is created, changes version or opens.
package a1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.tasks.c0_2;

public final class b_2 implements z0.b_2 {
    private final SQLiteOpenHelper helper;
    private volatile z0.a_2 wrapped;

    public b_2(Context context, String name, c0_2 callback, boolean useNoBackupDirectory) {
        helper = new SQLiteOpenHelper(context, name, null, callback.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onVersionChange(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onVersionChange(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    private synchronized z0.a_2 wrap(SQLiteDatabase db) {
        if (wrapped == null) {
            wrapped = new z0.a_2(db);
        }
        return wrapped;
    }

    @Override
    public z0.a_2 getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }
}
