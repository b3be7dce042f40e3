/*
 * View callbacks the category screen implements so its presenter can confirm that an entry was
 * removed or added.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory

import com.evvorio.android.smooz_app.TypedMarker
import com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess.AddQuickAccessPresenter

interface QuickAccessByCatContract {
    interface View: TypedMarker<AddQuickAccessPresenter> {
        fun removedQuickAccess()
        fun addedQuickAccess()
    }
}
