/*
 * When the URL field gains focus while it is empty, fills it with a URL guessed from the title and
 * selects all of it, so typing replaces the guess.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.view.View
import android.webkit.URLUtil

internal class UrlFocusListener(private val activity: AddQuickAccess) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val guess = URLUtil.guessUrl(activity.titleField.text.toString())
            if (activity.urlField.text.toString().isEmpty()) {
                activity.urlField.setText(guess)
                activity.urlField.selectAll()
            }
        }
    }
}
