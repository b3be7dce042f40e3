/*
 * Lets a Kotlin function-typed callback finish a Glide request by aiming it at a
 * CommentViewHolder's favicon view.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters;

import android.graphics.drawable.Drawable;

/**
 * Hands the holder's favicon view to the argument's into method.
 */
class FaviconLoadCallback implements kotlin.jvm.functions.Function1<com.bumptech.glide.RequestBuilder<Drawable>, kotlin.Unit> {

    final CommentViewHolder holder;

    FaviconLoadCallback(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public kotlin.Unit invoke(com.bumptech.glide.RequestBuilder<Drawable> glideRequestBuilder) {
        glideRequestBuilder.into(holder.faviconImage);
        return null;
    }

}
