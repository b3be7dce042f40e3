// Stand-in for io.realm.OrderedRealmCollectionChangeListener (Realm Java): called after a commit changed a
// RealmResults, with the indices that changed.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
