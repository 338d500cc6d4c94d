/*
 * Holds the query listener that query-reporting runnables pass results to.
 */
package app.tasks;

import sql.QueryCallback;

public final class DatabaseQueryHolder implements QueryCallback {

    public Database.QueryListener callback;

}
