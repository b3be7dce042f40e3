// Stand-in for io.realm.OrderedCollectionChangeSet (Realm Java): deleted indices refer to the old list, inserted and
// changed ones to the new list.
package io.realm;

public interface OrderedCollectionChangeSet {
    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();
}
