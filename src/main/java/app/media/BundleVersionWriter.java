/*
 * Stamps a Bundle with a zero native_version through a shared singleton writer.
 */
package app.media;

import android.os.Bundle;

public final class BundleVersionWriter implements ArgumentWriter {
    public static final ArgumentWriter INSTANCE = new BundleVersionWriter();

    @Override
    public final void writeVersion(Object bundle) {
        ((Bundle) bundle).putInt("native_version", 0);
    }
}
