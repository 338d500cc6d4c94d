// Stand-in, in stubs/, for Room's RoomSQLiteQuery: a query's text and its bound arguments.
package app.tasks;

import android.database.sqlite.SQLiteProgram;

import java.util.Arrays;

public final class QueryStatement implements sql.QueryRequest {
    private final String sql;
    private final Object[] arguments;

    private QueryStatement(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new Object[argumentCount];
    }

    /**
     * Each call allocates a new query, unlike Room's RoomSQLiteQuery.acquire, which reuses pooled
     * instances.
     */
    public static QueryStatement create(String sql, int argumentCount) {
        return new QueryStatement(sql, argumentCount);
    }

    @Override
    public String getSql() {
        return sql;
    }

    public void bindInt(int index, int value) {
        arguments[index - 1] = (long) value;
    }

    public void bindString(int index, String value) {
        arguments[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] instanceof Long) {
                program.bindLong(i + 1, (Long) arguments[i]);
            } else if (arguments[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) arguments[i]);
            }
        }
    }

    /**
     * Only clears the arguments; Room's release also returns the query to its pool.
     */
    public void release() {
        Arrays.fill(arguments, null);
    }
}
