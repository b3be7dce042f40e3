// Stand-in for io.realm.OrderedRealmCollection (Realm Java).
package io.realm;

import java.util.List;

/**
 * Unlike Realm's interface, declares no sort().
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
    E first();

    E first(E defaultValue);

    E last();

    E last(E defaultValue);

    void deleteFromRealm(int location);
}
