// Stand-in for com.takusemba.spotlight.target.SimpleTarget and its Builder (Spotlight 1.x): a point on screen,
// the shape cut out around it and the text shown next to it.
package com.takusemba.spotlight.target

import android.app.Activity
import android.graphics.PointF
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.shape.Shape

class SimpleTarget private constructor(val point: PointF, val shape: Shape, val description: CharSequence?) {

    /**
     * The activity is kept but never used; in Spotlight 1.x the builder inflates the description
     * view with it.
     */
    class Builder(private val activity: Activity) {
        private var point = PointF()
        private var shape: Shape = Circle(100f)
        private var description: CharSequence? = null

        fun setPoint(x: Float, y: Float): Builder = apply { point = PointF(x, y) }

        fun setShape(shape: Shape): Builder = apply { this.shape = shape }

        fun setDescription(description: CharSequence): Builder = apply { this.description = description }

        fun build(): SimpleTarget = SimpleTarget(point, shape, description)
    }
}
