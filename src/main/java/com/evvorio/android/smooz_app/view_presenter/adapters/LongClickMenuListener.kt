/*
 * Long-press handler that installs the given item listener on the holder's shared power menu, then
 * shows the menu above the anchor, offset upward by twice the anchor's height.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View

import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.skydoves.powermenu.OnMenuItemClickListener

class LongClickMenuListener(private val holder: QuickAccessHolder,
                            private val menuItemListener: OnMenuItemClickListener<*>,
                            private val anchor: View) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        holder.powerMenu.setOnMenuItemClickListener(menuItemListener as OnMenuItemClickListener<IconLabel>)
        holder.powerMenu.showAsDropDown(anchor, 0, -(anchor.height * 2))
        // Returning true consumes the long press, so no normal click follows it.
        return true
    }
}
