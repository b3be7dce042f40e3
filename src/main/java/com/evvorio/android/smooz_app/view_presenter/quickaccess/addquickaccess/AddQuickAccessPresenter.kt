/*
 * Presenter contract for the add quick access screen, adding nothing beyond Startable.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import com.evvorio.android.smooz_app.Startable

interface AddQuickAccessPresenter: Startable {
}
