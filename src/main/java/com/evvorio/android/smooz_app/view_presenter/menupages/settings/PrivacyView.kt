/*
 * Declares the clearing callbacks that PrivacyPresenter invokes on its view.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import com.evvorio.android.smooz_app.TypedMarker

interface PrivacyView : TypedMarker<ClearDataPresenter> {

    fun clearSearchHistory()

    fun clearQueries()

    fun clearCookies()
}
