// Stand-in for the Firebase Performance Trace: measures the time between start and stop and writes it to the
// local log.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long startedAt;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        Log.d("FirebasePerformance", name + " " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
