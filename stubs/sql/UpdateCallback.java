// Stand-in, in stubs/, for the type of Room's query-callback plumbing that the app's holder
// classes implement; they call no member of it.
package sql;

public interface UpdateCallback {
}
