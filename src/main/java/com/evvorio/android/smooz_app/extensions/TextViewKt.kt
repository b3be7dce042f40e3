/*
 * Applies a text appearance style resource through TextView.setTextAppearance(int).
 */
package com.evvorio.android.smooz_app.extensions

import android.widget.TextView
import androidx.annotation.StyleRes

fun TextView.setTextAppearanceCompat(@StyleRes resid: Int) {
    this.setTextAppearance(resid)
}
