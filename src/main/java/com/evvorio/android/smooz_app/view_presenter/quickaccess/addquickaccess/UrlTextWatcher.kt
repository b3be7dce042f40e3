/*
 * Requests a favicon on each edit that leaves a valid URL in the field and delivers it to the
 * favicon view through FaviconSetCallback.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.text.Editable
import android.text.TextWatcher
import android.webkit.URLUtil
import com.evvorio.android.smooz_app.migration.FaviconRequester

class UrlTextWatcher(internal val activity: AddQuickAccess) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (URLUtil.isValidUrl(s.toString())){
            FaviconRequester().load(s.toString(), FaviconSetCallback(this))
        }
    }
}
