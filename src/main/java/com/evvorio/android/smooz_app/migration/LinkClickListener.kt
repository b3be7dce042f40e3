/*
 * Click listener that passes its stored text and label to MenuActions.openFile on every tap.
 */
package com.evvorio.android.smooz_app.migration

import android.view.View

internal class LinkClickListener(val text: String, val label: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        MenuActions.openFile(text, label)
    }
}
