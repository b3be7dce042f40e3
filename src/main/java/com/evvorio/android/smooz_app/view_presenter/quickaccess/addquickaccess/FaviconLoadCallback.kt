/*
 * Glide callback that shows a spinning progress circle in the add screen's favicon view while the
 * requested icon loads, then places the icon there.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.graphics.drawable.Drawable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.RequestBuilder
import com.evvorio.android.smooz_app.core.AppContextHolder

internal class FaviconLoadCallback(private val access: AddQuickAccess) : (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(it: RequestBuilder<Drawable>) {
        loadFavicon(it)
    }

    private fun loadFavicon(it: RequestBuilder<Drawable>) {
        val circularProgressDrawable =
            CircularProgressDrawable(AppContextHolder.context)
        // Both sizes are in pixels, so the spinner does not scale with screen density.
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()
        // The placeholder has to be set before into, because into starts the request.
        it.apply(RequestOptions.placeholderOf(circularProgressDrawable))
        it.into(access.favicon)
    }
}
