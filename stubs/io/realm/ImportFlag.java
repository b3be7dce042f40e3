// Stand-in for io.realm.ImportFlag (Realm Java): options of copyToRealm; the in-memory store always writes every field.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
