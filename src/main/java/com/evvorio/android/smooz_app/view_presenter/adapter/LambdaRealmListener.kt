package com.evvorio.android.smooz_app.view_presenter.adapter

import io.realm.G

/**
 * Adapts a Kotlin lambda to G; each call hands its argument straight to the callback.
 */
internal class LambdaRealmListener<T>(private val callback: (T) -> Unit): G<T> {
    override fun a(changeSet: T) {
        callback(changeSet)
    }
}
