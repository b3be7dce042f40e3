/*
 * Sets a view's autofill importance only on API 26 and above; on older versions both calls do
 * nothing.
 */
package com.evvorio.android.smooz_app.extensions

import android.os.Build
import android.view.View

fun View.setImportantForAutoFillNoExcludeDescendants() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}

fun View.setImportantForAutoFillYes() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
