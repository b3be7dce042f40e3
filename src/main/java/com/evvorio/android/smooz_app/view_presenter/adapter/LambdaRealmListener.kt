package com.evvorio.android.smooz_app.view_presenter.adapter

import io.realm.RealmChangeListener

/**
 * Adapts a Kotlin lambda to RealmChangeListener; each call hands its argument straight to the callback.
 */
internal class LambdaRealmListener<T>(private val callback: (T) -> Unit): RealmChangeListener<T> {
    override fun onChange(changeSet: T) {
        callback(changeSet)
    }
}
