/*
 * Serves as a load callback over a Glide request builder: it sets a spinning progress placeholder
 * and then starts the load into the holder's icon view.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder

import com.evvorio.android.smooz_app.core.AppContextHolder

class DownloadIconLoadCallback(
        private val holder: QuickAccessHolder
): (RequestBuilder<Drawable>) -> Unit{
    override fun invoke(it: RequestBuilder<Drawable>) {
        val spinner = CircularProgressDrawable(AppContextHolder.context)
        spinner.strokeWidth = 5f
        spinner.centerRadius = 30f
        spinner.start()
        // Options must be applied before into(), which launches the request with them.
        it.apply(RequestOptions.placeholderOf(spinner))
        it.into(holder.getIconView())
    }

}
