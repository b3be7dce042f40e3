/*
 * Callback for bookmark results: shows the fragment's empty screen when the results are empty and
 * hides it otherwise. It must run only after onCreateView has set containerView.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.View
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmResults

internal class EmptyViewUpdater (private val fragment: BookmarkFragment) :
    (RealmResults<Clip>) -> Unit {
    override fun invoke(results: RealmResults<Clip>) {
        val emptyView = fragment.containerView.findViewById<View>(ViewIds.emptyScreenLayout)
        if (results.size == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }
}
