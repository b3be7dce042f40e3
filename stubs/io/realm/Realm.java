// Stand-in for io.realm.Realm (Realm Java), whose native library cannot load on a desktop JVM. The data lives in
// memory for the life of the process, one store per configuration name (see RealmStore). As in Realm, each thread
// gets one cached instance per configuration, counted: close() closes it when every getInstance has been matched.
// Opening a configuration whose schemaVersion is above the stored one runs its RealmMigration on a DynamicRealm.
package io.realm;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class Realm extends BaseRealm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> CACHE = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public static synchronized void init(Context context) {
        // A null context fails here on getApplicationContext, while Realm throws
        // IllegalArgumentException asking for a non-null context.
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> cache = CACHE.get();
        // A cached instance is reused for any configuration with the same name, while Realm throws
        // IllegalArgumentException when a different configuration opens the same file.
        Realm realm = cache.get(configuration.getRealmFileName());
        if (realm != null && !realm.isClosed()) {
            realm.references++;
            return realm;
        }
        RealmStore store = RealmStore.of(configuration);
        store.open(configuration, true);
        realm = new Realm(configuration, store);
        cache.put(configuration.getRealmFileName(), realm);
        return realm;
    }

    @Override
    void forget() {
        Map<String, Realm> cache = CACHE.get();
        if (cache.get(configuration.getRealmFileName()) == this) {
            cache.remove(configuration.getRealmFileName());
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        store.requireWrite();
        return store.create(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        store.requireWrite();
        return store.create(clazz, primaryKeyValue, true);
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        checkIfValid();
        store.requireWrite();
        return store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkIfValid();
        store.requireWrite();
        requirePrimaryKey(object.getClass());
        return store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        store.requireWrite();
        store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (!(object instanceof RealmObject) || !((RealmObject) object).isManaged() || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return store.copyOut(object, new IdentityHashMap<Object, Object>());
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.requireWrite();
        store.deleteAll(clazz);
    }

    @SuppressWarnings("unchecked")
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        // Accepted on any thread, while Realm throws IllegalStateException on a thread without a
        // Looper; here commits from other threads then reach such a listener never.
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkIfValid();
        listeners.add((RealmChangeListener<Object>) (RealmChangeListener<?>) listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        // No null or validity check, while Realm throws IllegalArgumentException for a null
        // listener.
        listeners.remove(listener);
    }

    private static void requirePrimaryKey(Class<?> clazz) {
        if (RealmStore.meta(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }
}
