/*
 * Adapts a Kotlin lambda to RealmChangeListener by passing each changed element straight to the
 * callback.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import io.realm.RealmChangeListener

internal class RealmChangeListenerWrapper(private val callback: (element: Any?) -> Unit): RealmChangeListener<Any?> {
    override fun onChange(element: Any?) {
        callback(element)
    }
}
