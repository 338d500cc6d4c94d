// Stand-in, in stubs/, for Room's EntityInsertionAdapter: binds an entity to the shared insert
// statement and runs it.
package app.tasks;

import app.sqlite.UpdateCallback;

public abstract class InsertionAdapter<T> extends SharedStatement {
    public InsertionAdapter(Database database) {
        super(database);
    }

    public abstract void bind(UpdateCallback statement, T entity);

    public final void insert(T entity) {
        UpdateCallback statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
