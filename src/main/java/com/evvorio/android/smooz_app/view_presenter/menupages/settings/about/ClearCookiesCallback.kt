package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import c.a.a.c_2
import c.a.a.l
import c.a.a.l.j_2
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

/**
 * The only cookie dialog callback that deletes anything. It clears cookies, then confirms with a
 * snackbar.
 */
class ClearCookiesCallback(private val fragment: PrivacyFragment) : j_2 {
    
    override fun a(dialog: l, which: c_2) {
        fragment.presenter.clearCookies()
        UiUtil.showSnackbar(fragment.activity, R.string.message_cookies_cleared)
    }
}
