/*
 * Declares an empty interface that carries no members.
 */
package com.evvorio.android.smooz_app.data.source.remote

interface ApiMarker {
}
