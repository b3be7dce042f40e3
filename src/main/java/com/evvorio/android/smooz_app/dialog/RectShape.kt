/*
 * Spotlight shape that draws a fixed width-by-height rectangle with its top-left corner at the
 * given point, ignoring xOffset.
 */
package com.evvorio.android.smooz_app.dialog

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.takusemba.spotlight.shape.Shape

class RectShape(private val width: Int, private val height: Int) : Shape {
    override fun getHeight(): Int { return height }

    fun getWidth(): Int { return width }

    override fun draw(canvas: Canvas?, floatingPoint: PointF?, xOffset: Float, paint: Paint) {
        // A null point throws here, while a null canvas only skips drawing.
        val x = floatingPoint?.x!!
        canvas?.drawRect(x, floatingPoint.y, x + width, floatingPoint.y + height, paint)
    }
}
