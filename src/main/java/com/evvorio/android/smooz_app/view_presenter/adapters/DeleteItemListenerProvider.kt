/*
 * Supplies a delete-menu click listener as a no-argument function bound to one downloads holder.
 * Each call builds a new listener, which reaches the holder through owner.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.evvorio.android.smooz_app.util.customclasses.NoIconPowerMenuItem
import com.skydoves.powermenu.OnMenuItemClickListener

internal class DeleteItemListenerProvider(val owner: InProgressDownloadsHolder) :
    () -> OnMenuItemClickListener<NoIconPowerMenuItem> {
    override fun invoke(): OnMenuItemClickListener<NoIconPowerMenuItem> = DeleteItemClickListener(this)
}
