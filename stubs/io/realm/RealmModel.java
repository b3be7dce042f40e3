// Stand-in for io.realm.RealmModel (Realm Java): marker of the classes the in-memory Realm store holds.
package io.realm;

public interface RealmModel {
}
