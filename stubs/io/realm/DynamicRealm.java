// Stand-in for io.realm.DynamicRealm (Realm Java): the store's tables addressed by class name, as a RealmMigration
// sees them. Rows are DynamicRealmObjects holding their values in a map; when a Realm later reads a model class, the
// rows of the table with the class's simple name become objects of that class, field by field.
package io.realm;

public class DynamicRealm extends BaseRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
        this.schema = new RealmSchema(store);
    }

    /**
     * Makes a new instance on every call, unlike Realm, which keeps one counted DynamicRealm per
     * thread and configuration.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.of(configuration);
        store.open(configuration, false);
        return new DynamicRealm(configuration, store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        RealmObjectSchema table = schema.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return new RealmQuery<>(this, table);
    }

    public DynamicRealmObject createObject(String className) {
        checkIfValid();
        store.requireWrite();
        RealmObjectSchema table = schema.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        }
        return table.newRow();
    }
}
