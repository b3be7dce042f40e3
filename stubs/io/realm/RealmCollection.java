// Stand-in for io.realm.RealmCollection (Realm Java).
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {
    boolean isValid();

    boolean isLoaded();

    boolean load();

    boolean deleteAllFromRealm();
}
