// Stand-in, in stubs/, for Room's FrameworkSQLiteOpenHelperFactory: it marks that the platform's
// SQLite is used; the generated code makes the helper itself.
package app.sqlite;

public final class FrameworkSQLiteOpenHelperFactory {
}
