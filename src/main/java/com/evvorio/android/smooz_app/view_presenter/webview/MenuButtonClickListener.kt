/*
 * Forwards a menu button click to the parent fragment's bottom bar control. If the parent or the
 * control is null, the click does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View

internal class MenuButtonClickListener(private val owner: WebViewChildFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val frag = owner.parentFrag
        val control = frag?.getBottomBarControl()
        control?.onClickedMenuButton()
    }
}
