// Stand-in for io.realm.RealmResults (Realm Java): a live view of a query. Reading it re-runs the query when the
// store changed (and always inside a write transaction, where field writes cannot be seen); iterating walks a
// snapshot, so objects may be changed or deleted along the way. Change listeners hear about each commit that
// changed the rows or their fields.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final BaseRealm realm;
    private final Class<?> clazz;
    private final RealmObjectSchema dynamicTable;
    private final RealmQuery.Evaluator<E> evaluator;
    private List<E> rows;
    private long rowsAt = -1;
    private final List<Object> listeners = new ArrayList<>();
    private List<E> seen;
    private List<Object[]> seenValues;

    RealmResults(BaseRealm realm, Class<?> clazz, RealmObjectSchema dynamicTable, RealmQuery.Evaluator<E> evaluator) {
        this.realm = realm;
        this.clazz = clazz;
        this.dynamicTable = dynamicTable;
        this.evaluator = evaluator;
    }

    private List<E> rows() {
        RealmStore store = realm.store;
        long at = store.modCount;
        if (rows == null || store.inWrite() || at != rowsAt) {
            rows = evaluator.rows();
            rowsAt = at;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        // get, size, first and last never check that the Realm is open, so they keep answering
        // after it is closed, whereas Realm Java throws IllegalStateException then.
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, dynamicTable, rows());
    }

    public Realm getRealm() {
        // Results of a DynamicRealm fail here with a ClassCastException, and a closed Realm is not
        // checked; Realm Java throws IllegalStateException in both cases.
        return (Realm) realm;
    }

    @Override
    public E first() {
        List<E> r = rows();
        if (r.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return r.get(0);
    }

    @Override
    public E first(E defaultValue) {
        List<E> r = rows();
        return r.isEmpty() ? defaultValue : r.get(0);
    }

    @Override
    public E last() {
        List<E> r = rows();
        if (r.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return r.get(r.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        List<E> r = rows();
        return r.isEmpty() ? defaultValue : r.get(r.size() - 1);
    }

    @Override
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.store.requireWrite();
        List<E> r = new ArrayList<>(rows());
        realm.store.delete(r);
        return !r.isEmpty();
    }

    @Override
    public void deleteFromRealm(int location) {
        realm.checkIfValid();
        realm.store.requireWrite();
        realm.store.delete(Collections.singletonList(get(location)));
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        unlisten(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        unlisten(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.unwatch(this);
    }

    private void listen(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        if (listeners.isEmpty()) {
            remember(new ArrayList<>(rows()));
            realm.watch(this);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void unlisten(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            realm.unwatch(this);
        }
    }

    private void remember(List<E> now) {
        seen = now;
        seenValues = new ArrayList<>();
        for (E o : now) {
            seenValues.add(RealmStore.values(o));
        }
    }

    /** Tells the listeners what changed since they last heard; nothing when nothing did. */
    @SuppressWarnings("unchecked")
    void deliver() {
        if (listeners.isEmpty()) {
            return;
        }
        List<E> before = seen;
        List<Object[]> beforeValues = seenValues;
        List<E> now = new ArrayList<>(rows());
        remember(now);
        Map<Object, Integer> oldIndex = new IdentityHashMap<>();
        for (int i = 0; i < before.size(); i++) {
            oldIndex.put(before.get(i), i);
        }
        Map<Object, Integer> newIndex = new IdentityHashMap<>();
        for (int i = 0; i < now.size(); i++) {
            newIndex.put(now.get(i), i);
        }
        List<Integer> deletions = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            if (!newIndex.containsKey(before.get(i))) {
                deletions.add(i);
            }
        }
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < now.size(); i++) {
            Integer old = oldIndex.get(now.get(i));
            if (old == null) {
                insertions.add(i);
            } else if (!java.util.Arrays.deepEquals(beforeValues.get(old), seenValues.get(i))) {
                changes.add(i);
            }
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
            if (before.size() == now.size() && sameOrder(before, now)) {
                return;
            }
            for (int i = 0; i < now.size(); i++) {
                if (now.get(i) != before.get(i)) {
                    changes.add(i);
                }
            }
        }
        final int[] d = toArray(deletions);
        final int[] ins = toArray(insertions);
        final int[] c = toArray(changes);
        OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet() {
            @Override
            public int[] getDeletions() {
                return d;
            }

            @Override
            public int[] getInsertions() {
                return ins;
            }

            @Override
            public int[] getChanges() {
                return c;
            }
        };
        for (Object l : new ArrayList<>(listeners)) {
            if (l instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) l).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) l).onChange(this, changeSet);
            }
        }
    }

    private static boolean sameOrder(List<?> a, List<?> b) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }
}
