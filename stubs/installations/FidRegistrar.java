// Stand-in, in stubs/, for the installations SDK's main object: makes new installation ids.
package installations;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.Executor;

import persistence.InstallationEntry;
import persistence.InstallationStore;

public class FidRegistrar {
    /** Guards id creation within this process. */
    public static final Object LOCK = new Object();

    public final com.google.firebase.FirebaseApp firebaseApp;
    public final InstallationStore persistedInstallation;
    public final Executor executor;

    public FidRegistrar(com.google.firebase.FirebaseApp firebaseApp,
            InstallationStore persistedInstallation, Executor executor) {
        this.firebaseApp = firebaseApp;
        this.persistedInstallation = persistedInstallation;
        this.executor = executor;
    }

    /** A new random id: the 16 bytes of a random UUID as 22 URL-safe base64 characters. */
    public String generateFid(InstallationEntry entry) {
        UUID uuid = UUID.randomUUID();
        ByteBuffer bytes = ByteBuffer.allocate(16);
        bytes.putLong(uuid.getMostSignificantBits());
        bytes.putLong(uuid.getLeastSignificantBits());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.array());
    }

    /** Hands the result on to whoever waits for it; nothing waits in this app. */
    public void handleResult(InstallationEntry entry) {
    }
}
