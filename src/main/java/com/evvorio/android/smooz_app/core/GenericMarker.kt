package com.evvorio.android.smooz_app.core

/**
 * Declares no members, so implementers gain only the type parameter T.
 */
interface GenericMarker<T>
