// Stand-in for io.realm.BaseRealm (Realm Java): what Realm and DynamicRealm share. An instance is a handle on the
// in-memory store of its configuration: write transactions, closing, and the change listeners that hear about
// commits (on this thread at once, or posted to the looper of the thread that opened the instance).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private final Looper looper = Looper.myLooper();
    int references = 1;
    private boolean closed;
    private boolean inTransaction;
    private final List<RealmResults<?>> watched = new ArrayList<>();
    final List<RealmChangeListener<Object>> listeners = new ArrayList<>();

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        store.register(this);
    }

    /**
     * Only checks for closing; Realm also throws when the instance is used from a thread other
     * than the one that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction for " + configuration.getRealmFileName());
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction.");
        }
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be cancelled outside a write transaction.");
        }
        inTransaction = false;
        store.rollback();
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Hands this instance's listeners whatever changed since they last heard. */
    public void refresh() {
        // Realm throws IllegalStateException when refresh is called inside a write transaction;
        // this stub delivers anyway.
        checkIfValid();
        deliverChanges();
    }

    public void deleteAll() {
        checkIfValid();
        store.requireWrite();
        store.deleteAll();
    }

    /**
     * Works from any thread here, while Realm throws when close runs on a thread other than the
     * one that opened the instance.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        watched.clear();
        listeners.clear();
        store.unregister(this);
        forget();
    }

    /** Drops this instance from its thread's cache. */
    void forget() {
    }

    void watch(RealmResults<?> results) {
        for (RealmResults<?> r : watched) {
            if (r == results) {
                return;
            }
        }
        watched.add(results);
    }

    void unwatch(RealmResults<?> results) {
        for (int i = 0; i < watched.size(); i++) {
            if (watched.get(i) == results) {
                watched.remove(i);
                return;
            }
        }
    }

    void deliverChanges() {
        if (closed) {
            return;
        }
        if (Thread.currentThread() != thread) {
            if (looper != null) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        deliverChanges();
                    }
                });
            }
            return;
        }
        for (RealmResults<?> r : new ArrayList<>(watched)) {
            r.deliver();
        }
        for (RealmChangeListener<Object> l : new ArrayList<>(listeners)) {
            l.onChange(this);
        }
    }
}
