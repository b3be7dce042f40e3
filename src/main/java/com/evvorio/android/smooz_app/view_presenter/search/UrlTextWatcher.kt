/*
 * Reacts to each edit of the search field. It cancels a showing coach mark, hides the tutorial
 * overlays, shows or hides the clear button, keeps the keyboard up and refreshes the suggestions
 * through the presenter. Only onTextChanged does any work.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.dialog.CoachMarkable
import com.evvorio.android.smooz_app.util.KeyboardHelper
import androidx.core.view.isVisible

class UrlTextWatcher constructor(private val owner: SearchViewChildFragment) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (owner.activity is CoachMarkable) {
            (owner.activity as CoachMarkable).cancel()
        }

        // The top black view and the shadow tutorial section are hidden together, and only while
        // the black view is visible.
        if (owner.createTabFrag != null) {
            if (owner.createTabFrag!!.view?.findViewById<View>(ViewIds.top_black_view) != null) {
                if (owner.createTabFrag!!.view?.findViewById<View>(ViewIds.top_black_view)!!.visibility == View.VISIBLE) {
                    if (owner.createTabFrag != null) {
                        owner.createTabFrag!!.view?.findViewById<View>(ViewIds.top_black_view)?.let { it.isVisible = false }

                    }

                    owner.requireView().findViewById<RelativeLayout>(ViewIds.shadow_tutorial_section).visibility = View.GONE
                }
            }
        }

        // count is the number of characters this edit inserted, so a pure deletion gives 0 and
        // hides the button.
        if (count == 0) {
            owner.clearSearch.visibility = View.GONE
        } else {

            owner.clearSearch.visibility = View.VISIBLE

        }
        // Falls back to UIUtil when KeyboardHelper returns false; activity and searchText must
        // then be non-null.
        if (!KeyboardHelper.showKeyboard(owner.imm, owner.searchText)) {
            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.showKeyboard(owner.activity!!, owner.searchText!!)
        }
        owner.mSearchViewPresenter.refreshList()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
