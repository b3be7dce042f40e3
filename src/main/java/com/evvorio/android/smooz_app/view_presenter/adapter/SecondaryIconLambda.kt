package com.evvorio.android.smooz_app.view_presenter.adapter

import android.graphics.drawable.Drawable
import com.evvorio.android.smooz_app.databinding.CustomPinnedTabItemBinding
import com.bumptech.glide.RequestBuilder

/**
 * Works like PrimaryIconLambda, but loads into the avatar of a pinned tab item binding.
 */
internal class SecondaryIconLambda(private val item: CustomPinnedTabItemBinding) : (RequestBuilder<Drawable>) -> Unit {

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
        builder.into(item.avatar)
    }
}
