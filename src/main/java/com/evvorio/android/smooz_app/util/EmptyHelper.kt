/*
 * Provides a no-op function for callers that need an empty action.
 */
package com.evvorio.android.smooz_app.util

object EmptyHelper {

    fun doNothing() {
    }
}
