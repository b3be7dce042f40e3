/*
 * Click listener that forwards to the bottom bar's onClickedMenuCustomizationButton.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View

internal class ParentBackClickListener(private val owner: BottomBar) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.onClickedMenuCustomizationButton()
    }
}
