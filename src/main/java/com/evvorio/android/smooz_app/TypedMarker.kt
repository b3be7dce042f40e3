package com.evvorio.android.smooz_app

/**
 * Marker interface parameterized by a type.
 */
interface TypedMarker<T>
