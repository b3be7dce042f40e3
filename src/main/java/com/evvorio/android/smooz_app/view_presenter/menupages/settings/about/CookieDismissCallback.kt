package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import c.a.a.c_2
import c.a.a.l
import c.a.a.l.j_2

/**
 * Leaves cookies untouched; only ClearCookiesCallback deletes them.
 */
object CookieDismissCallback : j_2 {
    override fun a(dialog: l, which: c_2) {}
}
