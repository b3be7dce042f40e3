/*
 * Turns each connectivity broadcast into one call on every registered listener, saying whether a
 * connected active network exists at that moment. Listeners are added and removed through the
 * receiver. The receiver itself must be registered for the broadcast before any calls arrive.
 */
package support.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the network comes and goes (CONNECTIVITY_ACTION broadcasts).
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public interface ConnectivityListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }

    private final Context context;
    private final List<ConnectivityListener> listeners = new ArrayList<>();

    public ConnectivityReceiver(Context context) {
        // Keeps the application context, so the receiver holds no activity; onReceive queries this
        // context, not the one passed in.
        this.context = context.getApplicationContext();
    }

    public void addListener(ConnectivityListener listener) {
        // Adding the same listener twice keeps a single entry, so it hears each broadcast once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Iterates over a copy, so a listener may add or remove listeners during the call without
        // a ConcurrentModificationException.
        for (ConnectivityListener listener : new ArrayList<>(listeners)) {
            // Each listener gets one of the two calls per broadcast, even if the state is the same
            // as the last time.
            if (connected) listener.onNetworkAvailable();
            else listener.onNetworkUnavailable();
        }
    }
}
