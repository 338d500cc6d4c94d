// Stand-in, in stubs/, for the installations SDK's concrete persisted installation entry and its
// builder.
package persistence;

public final class InstallationEntryImpl extends InstallationEntry {
    private final String fid;
    private final InstallationStore.RegistrationStatus status;

    private InstallationEntryImpl(String fid, InstallationStore.RegistrationStatus status) {
        this.fid = fid;
        this.status = status;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public InstallationStore.RegistrationStatus getStatus() {
        return status;
    }

    @Override
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.fid = fid;
        return builder.setStatus(status);
    }

    public static final class Builder {
        public String fid;
        /**
         * Defaults to NOT_GENERATED; Firebase's PersistedInstallationEntry.builder() starts from
         * ATTEMPT_MIGRATION instead.
         */
        private InstallationStore.RegistrationStatus status =
                InstallationStore.RegistrationStatus.NOT_GENERATED;

        Builder() {
        }

        public Builder setStatus(InstallationStore.RegistrationStatus status) {
            this.status = status;
            return this;
        }

        public InstallationEntry build() {
            return new InstallationEntryImpl(fid, status);
        }
    }
}
