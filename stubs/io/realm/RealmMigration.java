// Stand-in for io.realm.RealmMigration (Realm Java): run by Realm.getInstance when the configured schema version is
// above the stored one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
