// Stand-in, in stubs/, for Room's Room.databaseBuilder.
package app.tasks;

import android.content.Context;

/**
 * Passes the context, database class and name unchanged to a new Database.Builder.
 */
public final class DatabaseFactory {
    private DatabaseFactory() {
    }

    public static Database.Builder newBuilder(Context context, Class<? extends Database> databaseClass,
            String name) {
        return new Database.Builder(context, databaseClass, name);
    }
}
