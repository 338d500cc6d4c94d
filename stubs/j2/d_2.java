// Stand-in, in stubs/, for the ads SDK's ad request and its builder.
package j2;

public class d_2 {
    public d_2(a_2 builder) {
    }

    /** The ad request's builder. */
    public static class a_2 {
        public a_2() {
        }
    }
}
