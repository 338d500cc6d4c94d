// Stand-in, in stubs/, for the ads SDK's ad request and its builder.
package j2;

import java.util.Objects;

public class d_2 {
    private final a_2 builder;

    public d_2(a_2 builder) {
        this.builder = Objects.requireNonNull(builder);
    }

    /** The ad request's builder. */
    public static class a_2 {
        public a_2() {
        }
    }
}
