/*
 * Holds a query listener plus a statement name and its argument values.
 */
package app.tasks;

import java.util.List;

import sql.UpdateCallback;

public final class DatabaseInsertHolder implements UpdateCallback {

    public Database.QueryListener callback;
    public String name;
    public List<Object> values;

}
