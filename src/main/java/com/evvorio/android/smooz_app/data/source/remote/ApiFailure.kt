/*
 * Failure record pairing an ErrorKind and a message with its exception.
 */
package com.evvorio.android.smooz_app.data.source.remote

data class ApiFailure(val errorKind: ErrorKind, val errorMessage: String, val exception: Exception)
