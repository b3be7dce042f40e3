/*
 * Holds one Context for the whole process; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.evvorio.android.smooz_app.core

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    lateinit var context: Context
}
