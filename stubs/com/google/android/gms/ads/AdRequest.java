// Stand-in, in stubs/, for the ads SDK's ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    /** The ad request's builder. */
    public static class Builder {
        public Builder() {
        }
    }
}
