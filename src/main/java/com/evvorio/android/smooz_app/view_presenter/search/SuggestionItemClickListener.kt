/*
 * Turns a tap on a suggestion row into navigation, using the trimmed text of the row's suggestion
 * view, and then tracks the row's type.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.evvorio.android.smooz_app.free.R

internal class SuggestionItemClickListener(private val owner: SearchViewChildFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val query = view.findViewById<TextView>(R.id.suggestion).text.toString().trim { it <= ' ' }

        // Private mode loads the normalized text in the attached page and closes the search
        // without recording; with no attached page only the pop happens.
        if (owner.isPrivateMode) {
            val webviewfrag = owner.associatedFragment
            webviewfrag?.loadUrl(owner.mSearchViewPresenter.normalizeUrl(query, false))
            owner.popBackStack()
        } else if (owner.searchListAdapter.searchList.getUrl(position).isNotEmpty()) {
            owner.onSearchRequested(owner.searchListAdapter.searchList.getUrl(position), false, owner.from)
        } else {
            owner.onSearchRequested(query, false, owner.from)
            owner.mSearchViewPresenter.recordSearch(query)
        }
        val type = owner.searchListAdapter.searchList.getType(position)
        owner.trackSearchAnalytics(type)
    }
}
