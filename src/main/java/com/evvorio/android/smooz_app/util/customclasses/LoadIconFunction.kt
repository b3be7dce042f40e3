package com.evvorio.android.smooz_app.util.customclasses

import android.graphics.drawable.Drawable
import android.widget.ImageView
import c.c.a.k

/**
 * Calls a on the given k<Drawable>, passing in the ImageView bound at construction.
 */
internal class LoadIconFunction(private val view: ImageView) : (k<Drawable>) -> Unit{
    override fun invoke(it: k<Drawable>) {
        it.a(view)
    }
}
