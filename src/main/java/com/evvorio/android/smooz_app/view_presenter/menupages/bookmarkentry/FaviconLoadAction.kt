/*
 * Function object that receives a prepared Glide drawable request and loads it into the editor's
 * favicon ImageView, throwing a NullPointerException if that view is absent.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.evvorio.android.smooz_app.ViewIds

/**
 * ファビコン画像の読み込み動作 読み込み先のImageViewを設定する
 */
class FaviconLoadAction(
    private val dialog: BookmarkEditBottomSheet
): ((com.bumptech.glide.RequestBuilder<Drawable>) -> Unit) {

    override fun invoke(p1: com.bumptech.glide.RequestBuilder<Drawable>) {
        p1.into(dialog.findViewById<ImageView>(
            ViewIds.faviconImageView
        )!!)
    }
}
