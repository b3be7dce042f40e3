package com.evvorio.android.smooz_app.view_presenter.search

import android.view.View
import com.evvorio.android.smooz_app.common.platform.Logger

internal class SubmitClickListener(private val owner: SearchViewChildFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (owner.isPrivateMode) {
            val presenter = owner.mSearchViewPresenter
            // In private mode the typed text loads straight into the associated page, and search
            // closes.
            val newUrl = presenter.normalizeUrl(owner.searchText?.text.toString().trim(), false)
            Logger.instance.ignore("URL：$newUrl")
            val webviewfrag = owner.associatedFragment
            // a private search tab has no page under it and opens the text as a normal one
            webviewfrag?.loadUrl(newUrl) ?: owner.onSearchRequested(newUrl, false, owner.from)
            owner.popBackStack()
        } else if (owner.searchText?.text != null) {
            // Empty text is not submitted.
            if (owner.searchText?.text.toString() != "") {
                owner.onSearchRequested(owner.searchText?.text.toString().trim { it <= ' ' }, false, owner.from)
            }
        }

        // A private query is not kept; recordSearch itself skips empty text.
        if (!owner.isPrivateMode) owner.mSearchViewPresenter.recordSearch(owner.searchText?.text.toString())
    }
}
