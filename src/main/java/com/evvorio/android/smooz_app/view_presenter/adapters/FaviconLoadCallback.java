package com.evvorio.android.smooz_app.view_presenter.adapters;

import android.graphics.drawable.Drawable;

/**
 * Hands the holder's favicon view to the argument's a method.
 */
class FaviconLoadCallback implements e.f.a.l<c.c.a.k<Drawable>, e.z> {

    final CommentViewHolder holder;

    FaviconLoadCallback(CommentViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Always returns null.
     */
    @Override
    public e.z a(c.c.a.k<Drawable> glideRequestBuilder) {
        glideRequestBuilder.a(holder.faviconImage);
        return null;
    }

}
