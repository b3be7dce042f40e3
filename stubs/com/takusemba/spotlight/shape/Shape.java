// Stand-in for com.takusemba.spotlight.shape.Shape (Spotlight 1.x): the hole a target cuts into the overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /** Draws the shape at point; value is the opening progress, 0 to 1. */
    void draw(Canvas canvas, PointF point, float value, Paint paint);

    int getHeight();
}
