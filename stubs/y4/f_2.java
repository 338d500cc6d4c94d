// Stand-in, in stubs/, for the crash reporter (Crashlytics): one shared instance that sends
// nothing (no network).
package y4;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    /** Sets whether crash collection is enabled. */
    public void b(boolean enabled) {
    }
}
