// Stand-in, in stubs/, for the installations SDK's persisted installation: keeps one
// installation entry in a small properties file in the app's files directory.
package persistence;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class InstallationStore {
    public enum RegistrationStatus {
        NOT_GENERATED,
        UNREGISTERED
    }

    private static final String KEY_FID = "fid";
    private static final String KEY_STATUS = "status";

    private final File file;

    public InstallationStore(Context context) {
        this.file = new File(context.getFilesDir(), "installation.properties");
    }

    /** The stored entry; one with no id and status NOT_GENERATED when nothing is stored. */
    public synchronized InstallationEntry readEntry() {
        InstallationEntryImpl.Builder builder = new InstallationEntryImpl.Builder();
        builder.setStatus(RegistrationStatus.NOT_GENERATED);
        if (!file.exists()) {
            return builder.build();
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return builder.build();
        }
        builder.fid = properties.getProperty(KEY_FID);
        String status = properties.getProperty(KEY_STATUS);
        if (status != null) {
            builder.setStatus(RegistrationStatus.valueOf(status));
        }
        return builder.build();
    }

    /** Stores the entry in place of the one stored before, and returns it. */
    public synchronized InstallationEntry insert(InstallationEntry entry) {
        Properties properties = new Properties();
        if (entry.getFid() != null) {
            properties.setProperty(KEY_FID, entry.getFid());
        }
        properties.setProperty(KEY_STATUS, entry.getStatus().name());
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("could not write " + file, e);
        }
        return entry;
    }
}
