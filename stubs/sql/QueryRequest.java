// Stand-in, in stubs/, for Room's SupportSQLiteQuery: a query whose text can be read.
package sql;

public interface QueryRequest {
    String getSql();
}
