// Stand-in for io.realm.RealmList (Realm Java): the list field type of the models, an ordinary list in memory.
// Once its owner is stored, objects added to it are stored too when the transaction commits.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        items.addAll(Arrays.asList(objects));
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, object);
    }

    @Override
    public void add(int location, E object) {
        items.add(location, object);
        modCount++;
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    @Override
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    @Override
    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    @Override
    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    @Override
    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    @Override
    public void deleteFromRealm(int location) {
        E o = items.get(location);
        store(o).requireWrite();
        store(o).delete(Collections.singletonList(o));
        items.remove(o);
    }

    @Override
    public boolean deleteAllFromRealm() {
        // An empty list gives false even when unmanaged, while Realm throws
        // UnsupportedOperationException for any unmanaged list.
        if (items.isEmpty()) {
            return false;
        }
        RealmStore store = store(items.get(0));
        store.requireWrite();
        List<E> copy = new ArrayList<>(items);
        store.delete(copy);
        items.clear();
        return true;
    }

    private static RealmStore store(Object o) {
        RealmStore store = o instanceof RealmObject ? ((RealmObject) o).realmStore : null;
        if (store == null) {
            // Realm throws UnsupportedOperationException here; this stub throws
            // IllegalStateException and judges by the element, not the list.
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        return store;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }
}
