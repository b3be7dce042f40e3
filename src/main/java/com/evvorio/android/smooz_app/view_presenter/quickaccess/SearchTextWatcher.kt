/*
 * Toggles the quick access main section on each edit of the search box and passes every edit on to
 * the search adapter.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(private val activity: QuickAccessActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // count is the number of characters this edit inserted: typing or pasting hides the main
        // section, and a pure deletion (count 0) shows it.
        if (count > 0) {
            activity.quickAccessMainSection.visibility = View.GONE

        } else {
            activity.quickAccessMainSection.visibility = View.VISIBLE
        }
       activity.searchAdapter.applyQuery(count, s.toString())
    }
}
