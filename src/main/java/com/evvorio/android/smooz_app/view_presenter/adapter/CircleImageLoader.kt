package com.evvorio.android.smooz_app.view_presenter.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lambda which share the behaviour to load images into Android imageView.
 *
 * @param imageView object instance handler.
 */
internal class CircleImageLoader(private val imageView: CircleImageView?) : (RequestBuilder<Drawable>) -> Unit {

    /**
     * @see loadInto.
     */
    override operator fun invoke(builder: RequestBuilder<Drawable>) =
            loadInto(builder)

    /**
     * Loads the image into imageView when there is one.
     *
     * @param builder Glide request of the image.
     */
    private fun loadInto(builder: RequestBuilder<Drawable>) {
        // With no imageView, into() is never called, so the Glide request is never started.
        if (imageView != null) {
            builder.into(imageView)
        }
    }
}
