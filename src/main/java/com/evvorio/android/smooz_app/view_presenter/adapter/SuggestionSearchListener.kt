/*
 * On a tap, asks the adapter's callback to search the text at its position, not in a new tab, with
 * OpenFrom.Search as origin.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View
import com.evvorio.android.smooz_app.util.OpenFrom

internal class SuggestionSearchListener(private val adapter: SearchViewListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.callBack.onSearchRequested(adapter.searchList.getText(position), false, OpenFrom.Search)
    }
}
