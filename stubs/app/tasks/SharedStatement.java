// Stand-in, in stubs/, for Room's SharedSQLiteStatement: one compiled statement shared by the
// callers that take turns with it; a caller that finds it taken gets a statement of its own.
package app.tasks;

import app.sqlite.UpdateCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {
    public final AtomicBoolean lock = new AtomicBoolean(false);
    public volatile UpdateCallback statement;
    private final Database database;

    public SharedStatement(Database database) {
        this.database = database;
    }

    public abstract String createQuery();

    public UpdateCallback acquire() {
        if (!lock.compareAndSet(false, true)) {
            return compile();
        }
        if (statement == null) {
            statement = compile();
        }
        return statement;
    }

    public void release(UpdateCallback released) {
        if (released == statement) {
            lock.set(false);
        }
    }

    private UpdateCallback compile() {
        return database.openDatabase().compileStatement(createQuery());
    }
}
