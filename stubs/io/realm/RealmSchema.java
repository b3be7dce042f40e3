// Stand-in for io.realm.RealmSchema (Realm Java): the dynamic tables of the in-memory store, by class name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /**
     * Only dynamic tables are found here, never the store's typed model-class tables, whereas
     * Realm Java's schema lists every model class.
     */
    public RealmObjectSchema get(String className) {
        synchronized (store) {
            return store.dynamicTables.get(className);
        }
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            store.requireWrite();
            if (store.dynamicTables.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema table = new RealmObjectSchema(store, className);
            store.dynamicTables.put(className, table);
            return table;
        }
    }

    public void remove(String className) {
        synchronized (store) {
            store.requireWrite();
            RealmObjectSchema table = store.dynamicTables.remove(className);
            if (table == null) {
                throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
            }
            for (DynamicRealmObject row : table.rows) {
                row.realmRemoved = true;
            }
            table.rows.clear();
        }
    }
}
