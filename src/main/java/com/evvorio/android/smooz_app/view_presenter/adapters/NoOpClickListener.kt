/*
 * Click listener that does nothing, shared as one stateless instance.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
