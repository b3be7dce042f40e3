/*
 * Callback the add screen's presenter uses to confirm a newly added entry.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import com.evvorio.android.smooz_app.TypedMarker

interface AddQuickAccessView: TypedMarker<AddQuickAccessPresenter> {

    fun showQuickAccessAdded()

}
