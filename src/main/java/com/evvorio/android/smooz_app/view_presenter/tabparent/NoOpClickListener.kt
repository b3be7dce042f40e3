/*
 * Click listener that ignores every click, including one with a null view.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import android.view.View

private object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
