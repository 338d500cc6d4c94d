// Stand-in, in stubs/, for the installations SDK's persisted installation entry: an installation
// id and its registration status.
package persistence;

public abstract class InstallationEntry {
    public abstract String getFid();

    public abstract InstallationStore.RegistrationStatus getStatus();

    public abstract InstallationEntryImpl.Builder toBuilder();

    /** True when no id has been made yet. */
    public boolean needsRegistration() {
        return getStatus() == InstallationStore.RegistrationStatus.NOT_GENERATED;
    }
}
