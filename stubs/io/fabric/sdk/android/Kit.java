// Stand-in for the Fabric Kit base type (what Fabric.with takes; Crashlytics is one).
package io.fabric.sdk.android;

public abstract class Kit {
}
