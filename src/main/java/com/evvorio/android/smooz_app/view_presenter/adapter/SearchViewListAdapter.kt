package com.evvorio.android.smooz_app.view_presenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.navigation.SearchSource
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.view_presenter.search.SearchList

/**
 * Adapter for the SearchView used for inputting an URL and searching
 *
 */
class SearchViewListAdapter(
        context: Context,
        searchList: SearchList,
        callBack: CallBack)
    : ArrayAdapter<SearchList>(context, 0, searchList.texts as List<SearchList>) {

    /**
     * These hold the views of the row most recently passed to getView, not of any particular row.
     */
    private lateinit var suggestion: TextView
    private lateinit var suggestionExtra: TextView
    private lateinit var listbutton: ImageView
    private lateinit var arrowButton: RelativeLayout

    // the maximum number of the list
    private var maxRows = 4

    var searchList = searchList
        private set

    /**
     * Callbacks that need to be observed
     */
    interface CallBack {
        fun onSearchRequested(query: String, openInNewTab: Boolean, from: OpenFrom)
        fun onSuggestionSelected(suggestion: String)
    }

    /**
     * bundle of callbacks calls
     */
    internal var callBack = callBack

    /**
     * The row count is capped at maxRows. For example, 7 texts with maxRows 4 show 4 rows, and 2
     * texts show 2 rows.
     */
    override fun getCount(): Int {
        return if (searchList.texts.size <= maxRows)
            searchList.texts.size
        else
            maxRows
    }

    /**
     * {@inheritDoc}.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // initialisation
        val view =
                convertView ?: LayoutInflater.from(context)
                        .inflate(R.layout.search_view_list_item, parent, false)

        suggestion = view.findViewById<View>(R.id.suggestion) as TextView
        suggestionExtra = view.findViewById(R.id.suggestion_extra)
        listbutton = view.findViewById<View>(R.id.btn) as ImageView
        arrowButton = view.findViewById<View>(R.id.search_list_action_button) as RelativeLayout

        // default view
        suggestionExtra.visibility = View.GONE
        // Defaults are restored on every call because a recycled convertView may still show the
        // previous row's icon and extra line.
        listbutton.setImageResource(R.drawable.ic_bnav_search)

        // This listener is attached before the range check, so even rows past the end of the list
        // get it.
        arrowButton.setOnClickListener(
                SuggestionClickListener(
                        this,
                        position))

        // check that the list's not empty and position is allowed
        if (searchList.isEmpty || searchList.texts.size <= position) return view

        // Set the texts according to the source of the row
        when (searchList.getType(position)) {

            // case where the current list row is an already visited url
            SearchSource.BrowseHistory -> {
                // change the first icon
                listbutton.setImageResource(R.drawable.ic_earth)
                suggestion.text = searchList.getText(position)

                // change the display to fit browse history second text
                suggestionExtra.visibility = View.VISIBLE
                // Browse history rows show the URL as a second line under the text.
                suggestionExtra.text = searchList.getUrl(position)
            }

            SearchSource.SearchSuggestion, SearchSource.QueryHistory, SearchSource.Other -> {
                suggestion.text = searchList.getText(position)
            }

            else -> {
                suggestion.text = searchList.getText(position)
            }
        }

        // Reached only for rows that pass the range check above.
        listbutton.setOnClickListener(
                SuggestionSearchListener(
                        this,
                        position))

        return view
    }

    /**
     * resets the maximum number of rows
     * @param rows the new maximum number of rows
     */
    fun setMaxRows(rows:Int) {

        maxRows = rows
        // Refreshes so that getCount is read again with the new cap.
        notifyDataSetChanged()
    }

    /**
     * Replaces the search list
     * @param list the new list
     */
    fun updateList(list: SearchList) {
        // Nothing is notified here, so the caller decides when the rows are redrawn.
        this.searchList = list
    }

    companion object {

        /**
         * Returns the suggestion view from the latest getView call, which may belong to a
         * different row than the one clicked.
         */
        fun getSuggestion(adapter: SearchViewListAdapter) : TextView {
            return adapter.suggestion
        }
    }
}
