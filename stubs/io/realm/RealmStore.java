// Part of the in-memory stand-in for Realm Java (io.realm), whose native library cannot load on a desktop JVM.
// One store per configuration name and process: the managed model objects of each class (fields read and written
// by reflection), the dynamic tables of the schema migrations, one write transaction at a time with rollback, and
// the Realm instances whose listeners hear about each commit.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    static synchronized RealmStore of(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new RealmStore();
            STORES.put(configuration.getRealmFileName(), store);
        }
        return store;
    }

    long schemaVersion = -1;
    final LinkedHashMap<String, RealmObjectSchema> dynamicTables = new LinkedHashMap<>();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final Map<DynamicRealmObject, RealmModel> fromRows = new IdentityHashMap<>();
    private final List<BaseRealm> openRealms = new ArrayList<>();
    private final Semaphore writeLock = new Semaphore(1);
    private volatile boolean inWrite;
    volatile long modCount;
    private Map<Class<?>, List<RealmModel>> savedTables;
    private Map<Object, Object[]> savedValues;

    // ---- opening

    synchronized void open(RealmConfiguration configuration, boolean migrate) {
        long version = configuration.getSchemaVersion();
        if (schemaVersion < 0) {
            schemaVersion = version;
        } else if (migrate && version < schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + version
                    + " is less than last set version " + schemaVersion + ".");
        } else if (migrate && version > schemaVersion) {
            RealmMigration migration = configuration.getMigration();
            if (migration != null) {
                DynamicRealm realm = new DynamicRealm(configuration, this);
                realm.beginTransaction();
                try {
                    migration.migrate(realm, schemaVersion, version);
                    realm.commitTransaction();
                } finally {
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.close();
                }
            }
            schemaVersion = version;
        }
    }

    synchronized void register(BaseRealm realm) {
        openRealms.add(realm);
    }

    synchronized void unregister(BaseRealm realm) {
        openRealms.remove(realm);
    }

    // ---- transactions

    void begin() {
        writeLock.acquireUninterruptibly();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmModel o : e.getValue()) {
                    savedValues.put(o, values(o));
                }
            }
            inWrite = true;
        }
    }

    void commit() {
        synchronized (this) {
            adoptLinkedObjects();
            endWrite();
        }
        writeLock.release();
        List<BaseRealm> realms;
        synchronized (this) {
            realms = new ArrayList<>(openRealms);
        }
        for (BaseRealm realm : realms) {
            realm.deliverChanges();
        }
    }

    void rollback() {
        synchronized (this) {
            // Only the typed tables are put back: dynamic tables made, removed or filled during
            // the transaction (a failed migration included) keep those changes, while Realm Java's
            // cancelTransaction undoes schema and dynamic-object changes too.
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                List<RealmModel> saved = savedTables.get(e.getKey());
                for (RealmModel o : e.getValue()) {
                    ((RealmObject) o).realmRemoved = true;
                }
                List<RealmModel> restored = new ArrayList<>();
                if (saved != null) {
                    restored.addAll(saved);
                } else {
                    for (RealmModel o : e.getValue()) {
                        if (fromRows.containsValue(o)) {
                            restored.add(o);
                        }
                    }
                }
                for (RealmModel o : restored) {
                    Object[] values = savedValues.get(o);
                    if (values != null) {
                        restore(o, values);
                    }
                    ((RealmObject) o).realmRemoved = false;
                    ((RealmObject) o).realmStore = this;
                }
                e.getValue().clear();
                e.getValue().addAll(restored);
            }
            endWrite();
        }
        writeLock.release();
    }

    private void endWrite() {
        inWrite = false;
        savedTables = null;
        savedValues = null;
        modCount++;
    }

    boolean inWrite() {
        return inWrite;
    }

    void requireWrite() {
        if (!inWrite) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- typed tables

    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
            RealmObjectSchema rows = dynamicTables.get(clazz.getSimpleName());
            if (rows != null) {
                List<DynamicRealmObject> pending = new ArrayList<>();
                for (DynamicRealmObject row : rows.rows) {
                    if (!fromRows.containsKey(row)) {
                        RealmModel o = model(clazz);
                        fromRows.put(row, o);
                        manage(o);
                        table.add(o);
                        pending.add(row);
                    }
                }
                for (DynamicRealmObject row : pending) {
                    fill(fromRows.get(row), row);
                }
            }
        }
        return table;
    }

    synchronized List<RealmModel> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    synchronized void add(RealmModel o) {
        for (Field f : meta(o.getClass()).fields) {
            if (RealmList.class.isAssignableFrom(f.getType()) && read(o, f) == null) {
                write(o, f, new RealmList<>());
            }
        }
        table(o.getClass()).add(o);
        manage(o);
        modCount++;
    }

    private void manage(RealmModel o) {
        ((RealmObject) o).realmStore = this;
        ((RealmObject) o).realmRemoved = false;
    }

    synchronized RealmModel findByPrimaryKey(Class<?> clazz, Object key) {
        Field pk = meta(clazz).primaryKey;
        for (RealmModel o : table(clazz)) {
            if (RealmQuery.same(read(o, pk), key)) {
                return o;
            }
        }
        return null;
    }

    synchronized <E extends RealmModel> E create(Class<E> clazz, Object primaryKey, boolean withKey) {
        Field pk = meta(clazz).primaryKey;
        if (withKey && pk == null) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        if (!withKey && pk != null) {
            // Realm Java throws a RealmException with this message here, not an
            // IllegalStateException.
            throw new IllegalStateException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E o = instantiate(clazz);
        if (withKey) {
            if (findByPrimaryKey(clazz, primaryKey) != null) {
                // Realm Java reports a duplicate primary key with
                // RealmPrimaryKeyConstraintException; this stub throws IllegalArgumentException,
                // so a catch written for the Realm exception type will not see it.
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKey + " .");
            }
            write(o, pk, primaryKey);
        }
        add(o);
        return o;
    }

    /** Copies an unmanaged object graph in; with update, objects whose primary key is stored take the new values. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E source, boolean update, Map<Object, Object> done) {
        if (source instanceof RealmObject && ((RealmObject) source).realmStore == this) {
            return source;
        }
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Class<?> clazz = source.getClass();
        Meta meta = meta(clazz);
        RealmModel target = null;
        if (meta.primaryKey != null) {
            Object key = read(source, meta.primaryKey);
            target = findByPrimaryKey(clazz, key);
            if (target != null && !update) {
                // As in create, a duplicate key surfaces as IllegalArgumentException, where Realm
                // Java's copyToRealm throws RealmPrimaryKeyConstraintException.
                throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
            }
        }
        boolean created = target == null;
        if (created) {
            target = model(clazz);
        }
        done.put(source, target);
        for (Field f : meta.fields) {
            Object v = read(source, f);
            if (v instanceof RealmList) {
                RealmList<Object> copy = new RealmList<>();
                for (Object e : (RealmList<?>) v) {
                    copy.add(e instanceof RealmModel ? copyIn(e, update, done) : e);
                }
                v = copy;
            } else if (v instanceof RealmModel) {
                v = copyIn(v, update, done);
            }
            write(target, f, v);
        }
        if (created) {
            add(target);
        } else {
            modCount++;
        }
        return (E) target;
    }

    /** Deep unmanaged copy of a managed object graph. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyOut(E source, Map<Object, Object> done) {
        if (done.containsKey(source)) {
            return (E) done.get(source);
        }
        Meta meta = meta(source.getClass());
        RealmModel target = model(source.getClass());
        done.put(source, target);
        for (Field f : meta.fields) {
            Object v = read(source, f);
            if (v instanceof RealmList) {
                RealmList<Object> copy = new RealmList<>();
                for (Object e : (RealmList<?>) v) {
                    copy.add(e instanceof RealmModel ? copyOut(e, done) : e);
                }
                v = copy;
            } else if (v instanceof RealmModel) {
                v = copyOut(v, done);
            }
            write(target, f, v);
        }
        return (E) target;
    }

    /** Removes the objects, and every list entry and link pointing at them. */
    synchronized void delete(Collection<?> objects) {
        if (objects.isEmpty()) {
            return;
        }
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object o : objects) {
            if (o instanceof DynamicRealmObject) {
                DynamicRealmObject row = (DynamicRealmObject) o;
                row.table.rows.remove(row);
            } else {
                List<RealmModel> table = tables.get(o.getClass());
                if (table != null) {
                    table.remove(o);
                }
            }
            ((RealmObject) o).realmRemoved = true;
            gone.add(o);
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel o : table) {
                for (Field f : meta(o.getClass()).links) {
                    Object v = read(o, f);
                    if (v instanceof RealmList) {
                        Collection<?> list = (Collection<?>) v;
                        list.removeAll(gone);
                    } else if (v != null && gone.contains(v)) {
                        write(o, f, null);
                    }
                }
            }
        }
        modCount++;
    }

    synchronized void deleteAll(Class<?> clazz) {
        delete(new ArrayList<>(table(clazz)));
    }

    synchronized void deleteAll() {
        for (RealmObjectSchema table : dynamicTables.values()) {
            for (DynamicRealmObject row : table.rows) {
                row.realmRemoved = true;
            }
            table.rows.clear();
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel o : table) {
                ((RealmObject) o).realmRemoved = true;
            }
            table.clear();
        }
        modCount++;
    }

    /** Objects put into links or lists of managed objects become managed too, as Realm's proxies do on set. */
    private void adoptLinkedObjects() {
        // This runs only at commit, and the linked unmanaged instance itself becomes managed or is
        // merged into the stored object with the same primary key. Realm Java's proxies copy the
        // object in as soon as the field is set, so from then on the field holds a managed copy.
        List<RealmModel> work = new ArrayList<>();
        for (List<RealmModel> table : tables.values()) {
            work.addAll(table);
        }
        while (!work.isEmpty()) {
            RealmModel o = work.remove(work.size() - 1);
            for (Field f : meta(o.getClass()).links) {
                Object v = read(o, f);
                if (v instanceof RealmList) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) v;
                    for (int i = 0; i < list.size(); i++) {
                        Object e = list.get(i);
                        if (e instanceof RealmObject && ((RealmObject) e).realmStore != this) {
                            list.set(i, adopt((RealmModel) e, work));
                        }
                    }
                } else if (v instanceof RealmObject && ((RealmObject) v).realmStore != this) {
                    write(o, f, adopt((RealmModel) v, work));
                }
            }
        }
    }

    private RealmModel adopt(RealmModel o, List<RealmModel> work) {
        Meta meta = meta(o.getClass());
        if (meta.primaryKey != null) {
            RealmModel existing = findByPrimaryKey(o.getClass(), read(o, meta.primaryKey));
            if (existing != null) {
                for (Field f : meta.fields) {
                    write(existing, f, read(o, f));
                }
                work.add(existing);
                return existing;
            }
        }
        add(o);
        work.add(o);
        return o;
    }

    // ---- dynamic rows onto model classes

    private void fill(RealmModel o, DynamicRealmObject row) {
        for (Field f : meta(o.getClass()).fields) {
            if (!row.values.containsKey(f.getName())) {
                continue;
            }
            Object v = row.values.get(f.getName());
            if (v instanceof List && RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<Object> list = new RealmList<>();
                Class<?> element = elementType(f);
                for (Object e : (List<?>) v) {
                    Object typed = element == null ? null : typedRow((DynamicRealmObject) e, element);
                    if (typed != null) {
                        list.add(typed);
                    }
                }
                write(o, f, list);
            } else if (v instanceof DynamicRealmObject) {
                if (RealmModel.class.isAssignableFrom(f.getType())) {
                    write(o, f, typedRow((DynamicRealmObject) v, f.getType()));
                }
            } else {
                Object c = coerce(v, f.getType());
                if (c != NO_VALUE) {
                    write(o, f, c);
                }
            }
        }
    }

    private RealmModel typedRow(DynamicRealmObject row, Class<?> clazz) {
        table(clazz);
        RealmModel o = fromRows.get(row);
        if (o == null) {
            o = model(clazz);
            fromRows.put(row, o);
            table(clazz).add(o);
            manage(o);
            fill(o, row);
        }
        return o;
    }

    // ---- reflection on model classes

    static final Object NO_VALUE = new Object();

    static final class Meta {
        final List<Field> fields = new ArrayList<>();
        final List<Field> links = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
    }

    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

    static Meta meta(Class<?> clazz) {
        Meta meta = METAS.get(clazz);
        if (meta != null) {
            return meta;
        }
        meta = new Meta();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().contains("$")) {
                    continue;
                }
                f.setAccessible(true);
                meta.fields.add(f);
                meta.byName.put(f.getName(), f);
                if (RealmList.class.isAssignableFrom(f.getType()) || RealmModel.class.isAssignableFrom(f.getType())) {
                    meta.links.add(f);
                }
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    meta.primaryKey = f;
                }
            }
        }
        METAS.put(clazz, meta);
        return meta;
    }

    static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) {
                return (Class<?>) a;
            }
        }
        return null;
    }

    /** The value of a field; dynamic rows answer from their map. */
    static Object read(Object o, String name) {
        if (o instanceof DynamicRealmObject) {
            DynamicRealmObject row = (DynamicRealmObject) o;
            if (!row.table.hasField(name)) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in '" + row.table.getClassName() + "'.");
            }
            return row.values.get(name);
        }
        Field f = meta(o.getClass()).byName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in '" + o.getClass().getSimpleName() + "'.");
        }
        return read(o, f);
    }

    static Object read(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object o, Field f, Object v) {
        Object c = coerce(v, f.getType());
        if (c == NO_VALUE) {
            throw new IllegalArgumentException("Field '" + f.getName() + "' cannot hold " + v);
        }
        try {
            f.set(o, c);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** v as a value of the type, numbers converted; NO_VALUE when it does not fit. */
    static Object coerce(Object v, Class<?> type) {
        if (v == null) {
            return type.isPrimitive() ? NO_VALUE : null;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type == boolean.class && v instanceof Boolean) {
            return v;
        }
        return type.isInstance(v) ? v : NO_VALUE;
    }

    private static RealmModel model(Class<?> clazz) {
        return (RealmModel) instantiate(clazz);
    }

    static <E> E instantiate(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Field values of an object: what rollback restores and what change listeners compare. */
    static Object[] values(Object o) {
        if (o instanceof DynamicRealmObject) {
            return new Object[]{new HashMap<>(((DynamicRealmObject) o).values)};
        }
        List<Field> fields = meta(o.getClass()).fields;
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = read(o, fields.get(i));
            if (v instanceof List) {
                v = new ArrayList<>((List<?>) v);
            } else if (v instanceof Date) {
                v = ((Date) v).getTime();
            } else if (v instanceof byte[]) {
                v = Arrays.toString((byte[]) v);
            }
            values[i] = v;
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void restore(Object o, Object[] values) {
        List<Field> fields = meta(o.getClass()).fields;
        for (int i = 0; i < values.length; i++) {
            Field f = fields.get(i);
            Object v = values[i];
            if (v instanceof List) {
                Object current = read(o, f);
                if (current instanceof List) {
                    ((List<Object>) current).clear();
                    ((List<Object>) current).addAll((List<Object>) v);
                    continue;
                }
            } else if (v instanceof Long && Date.class.isAssignableFrom(f.getType())) {
                v = new Date((Long) v);
            } else if (v instanceof String && f.getType() == byte[].class) {
                // Byte arrays were saved only as text, so a byte[] field changed inside a
                // cancelled transaction keeps its new bytes, while Realm Java's cancelTransaction
                // restores them.
                continue;
            }
            write(o, f, v);
        }
    }
}
