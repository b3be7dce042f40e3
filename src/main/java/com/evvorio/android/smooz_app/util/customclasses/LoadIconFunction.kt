package com.evvorio.android.smooz_app.util.customclasses

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder

/**
 * Calls into on the given RequestBuilder<Drawable>, passing in the ImageView bound at construction.
 */
internal class LoadIconFunction(private val view: ImageView) : (RequestBuilder<Drawable>) -> Unit{
    override fun invoke(it: RequestBuilder<Drawable>) {
        it.into(view)
    }
}
