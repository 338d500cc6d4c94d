/*
 * Holds result rows that query-reporting runnables hand to the listener.
 */
package app.tasks;

import java.util.List;

import sql.ResultCallback;

public final class QueryResultHolder implements ResultCallback {

    public List<Object> rows;

}
