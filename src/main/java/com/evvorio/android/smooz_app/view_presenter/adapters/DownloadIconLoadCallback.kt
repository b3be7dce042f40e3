package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import c.c.a.f.f_2
import c.c.a.k

import com.evvorio.android.smooz_app.core.AppContextHolder

/**
 * Draws into holder.iconView, with a new spinner for each load, like the quick-access favicon
 * loads.
 */
class DownloadIconLoadCallback(
        private val holder: QuickAccessHolder
): (k<Drawable>) -> Unit{
    override fun invoke(it: k<Drawable>) {
        val spinner = CircularProgressDrawable(AppContextHolder.context)
        spinner.d(5f)
        spinner.b(30f)
        spinner.start()
        it.a(f_2.b(spinner))
        it.a(holder.iconView)
    }

}
