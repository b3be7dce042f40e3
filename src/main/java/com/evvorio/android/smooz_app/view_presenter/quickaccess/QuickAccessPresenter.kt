/*
 * Presenter contract for the quick access screen; it only inherits Startable.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import com.evvorio.android.smooz_app.Startable

interface QuickAccessPresenter : Startable {
}
