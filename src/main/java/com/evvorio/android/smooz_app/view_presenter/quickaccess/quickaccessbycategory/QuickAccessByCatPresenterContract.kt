/*
 * Presenter contract for the category screen, adding nothing beyond Startable.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory

import com.evvorio.android.smooz_app.Startable

interface QuickAccessByCatPresenterContract: Startable {
}
