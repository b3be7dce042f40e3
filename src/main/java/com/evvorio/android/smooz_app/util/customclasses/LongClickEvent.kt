/*
 * Sealed long-press results, each with its touch point: a link, an image, or an image inside a
 * link.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.graphics.PointF

sealed class LongClickEvent {

    data class Link(val linkUrl: String, val touchPoint: PointF) : LongClickEvent()

    data class ImageAnchor(val imageString: String, val linkUrl: String, val touchPoint: PointF) : LongClickEvent()

    data class Image(val imageString: String, val touchPoint: PointF) : LongClickEvent()

}
