// Stand-in, in stubs/, for Room's SupportSQLiteOpenHelper: opens the database on first use.
package z0;

public interface b_2 {
    a_2 getWritableDatabase();
}
