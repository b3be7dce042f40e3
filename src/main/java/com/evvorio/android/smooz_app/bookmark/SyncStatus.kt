/*
 * Sync states of a record, each paired with a fixed integer raw value.
 */
package com.evvorio.android.smooz_app.bookmark

enum class SyncStatus(val rawValue: Int) {
    CLEAN(0), ADD(1), MODIFIED(2), DELETE(3)
}
