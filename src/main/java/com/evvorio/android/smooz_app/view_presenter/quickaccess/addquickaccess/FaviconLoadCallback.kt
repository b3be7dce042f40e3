package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.graphics.drawable.Drawable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import c.c.a.f.f_2
import c.c.a.k
import com.evvorio.android.smooz_app.core.AppContextHolder

/**
 * Shows a spinner in place of the favicon while the icon loads for the add screen.
 */
internal class FaviconLoadCallback(private val access: AddQuickAccess) : (k<Drawable>) -> Unit {
    override fun invoke(it: k<Drawable>) {
        loadFavicon(it)
    }

    private fun loadFavicon(it: k<Drawable>) {
        val circularProgressDrawable =
            CircularProgressDrawable(AppContextHolder.getContext())
        circularProgressDrawable.d(5f)
        circularProgressDrawable.b(30f)
        // The spinner is started before it is passed on.
        circularProgressDrawable.start()
        it.a(f_2.b(circularProgressDrawable))
        it.a(AddQuickAccess.getFavicon(access))
    }
}
