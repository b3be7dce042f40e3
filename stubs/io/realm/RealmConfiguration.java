// Stand-in for io.realm.RealmConfiguration (Realm Java): names the in-memory store and carries the schema version
// and the migration that Realm.getInstance runs when that version is above the stored one.
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final Object[] modules;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.modules = builder.modules;
    }

    public String getRealmFileName() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private Object[] modules = new Object[0];

        /**
         * Works before Realm.init here, while Realm throws IllegalStateException when a
         * configuration is built before init.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        /**
         * Nothing is checked or used, while Realm rejects a null module or a class without the
         * RealmModule annotation.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            Object[] all = new Object[additionalModules.length + 1];
            all[0] = baseModule;
            System.arraycopy(additionalModules, 0, all, 1, additionalModules.length);
            this.modules = all;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
