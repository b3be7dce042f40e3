/*
 * Callbacks the quick access presenter uses to confirm bookmark changes; the interface is typed
 * with the add screen's presenter.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import com.evvorio.android.smooz_app.TypedMarker
import com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess.AddQuickAccessPresenter

interface QuickAccessView: TypedMarker<AddQuickAccessPresenter> {

    fun showQuickAccessRemoved()
    fun showQuickAccessAdded()

}
