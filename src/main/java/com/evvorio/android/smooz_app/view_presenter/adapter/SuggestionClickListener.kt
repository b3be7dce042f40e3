/*
 * Reports the suggestion text at its position to the adapter's callback on a tap, but only if the
 * adapter's suggestion view currently shows text.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View

internal class SuggestionClickListener(private val adapter: SearchViewListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        val text = SearchViewListAdapter.getSuggestion(adapter).text
        if (text != null && text.toString().isNotEmpty()) {
            adapter.callBack.onSuggestionSelected(adapter.searchList.getText(position))
        }
    }
}
