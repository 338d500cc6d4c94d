// Stand-in, in stubs/, for the Kotlin runtime's checks as the app calls them; each hands on to
// kotlin.jvm.internal.Intrinsics of the served kotlin-stdlib.
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class ev {
    private ev() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void d(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static String f(String text, Object other) {
        return Intrinsics.stringPlus(text, other);
    }
}
