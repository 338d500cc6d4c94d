// Stand-in, in stubs/, for Kotlin's reflection factory holder, whose field is private in the
// served kotlin-stdlib; it holds the stdlib's own ReflectionFactory.
package g6;

import kotlin.jvm.internal.ReflectionFactory;

public final class e_2 {
    public static final ReflectionFactory a = new ReflectionFactory();

    private e_2() {
    }
}
