/*
 * Single-method contract for objects that can be told to start.
 */
package com.evvorio.android.smooz_app

interface Startable {
    fun start()
}
