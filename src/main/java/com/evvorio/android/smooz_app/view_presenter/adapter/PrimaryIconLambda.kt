package com.evvorio.android.smooz_app.view_presenter.adapter

import android.graphics.drawable.Drawable
import com.evvorio.android.smooz_app.databinding.CustomTabItemBinding
import com.bumptech.glide.RequestBuilder

/**
 * Lambda which share the behaviour to load images into Android view using Glide library.
 *
 * @param item object instance handler.
 */
internal class PrimaryIconLambda(private val item: CustomTabItemBinding) : (RequestBuilder<Drawable>) -> Unit {

    /**
     * @see applyIcon.
     */
    override operator fun invoke(builder: RequestBuilder<Drawable>) = applyIcon(builder)

    /**
     * Loads the image into the avatar of item.
     *
     * @param builder Glide request of the image.
     */
    private fun applyIcon(builder: RequestBuilder<Drawable>) {
        // into() starts the Glide request on this binding's avatar and replaces any request
        // already running on that view.
        builder.into(item.avatar)
    }
}
