// Stand-in for io.realm.RealmObject (Realm Java): the base of the model classes. An object is managed once the
// in-memory store holds it; it is the stored object itself, so its fields are the stored values.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmRemoved;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmRemoved) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.requireWrite();
        realmStore.delete(Collections.singletonList(this));
    }

    public final boolean isValid() {
        // Only deletion counts here; in Realm Java a managed object also turns invalid once its
        // Realm is closed.
        return realmStore == null || !realmRemoved;
    }

    public final boolean isManaged() {
        return realmStore != null;
    }
}
