/*
 * Lets each adapter row set its own width in grid spans by asking the activity's menu adapter for
 * the span size at that position.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization

import androidx.recyclerview.widget.GridLayoutManager

class MenuSpanSizeLookup internal constructor(private val activity: MenuCustomizationActivity) :
        GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return activity.menuAdapter().spanSizeAt(position)
    }
}
