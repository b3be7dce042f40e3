/*
 * Turns one touch stroke into one of four diagonal swipes and runs the menu action the user mapped
 * to it. downAction resets the stroke and records its start, moveAction appends points, and
 * upAction adds the lift point, tests vertical and horizontal travel against pixel thresholds and
 * the stroke's final heading, then looks up the action stored for the matched SwipeDirection.
 * updatePreferences must run before strokes act, and downAction must precede upAction because
 * upAction reads startX and startY.
 */
package com.evvorio.android.smooz_app.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.MotionEvent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import kotlin.math.atan2

class GestureHandler(context: Context, private val parentFragment: ParentFragment) {

    private data class TouchedPoint(val x: Float, val y: Float)

    enum class SwipeDirection {
        DOWN_RIGHT,
        DOWN_LEFT,
        UP_RIGHT,
        UP_LEFT;

        /**
         * Key under which the chosen action id is stored; the same key plus "_param" holds its
         * argument.
         */
        val prefKey: String
            get() = when (this) {
                DOWN_RIGHT -> "pref_gesture_down_right"
                DOWN_LEFT -> "pref_gesture_down_left"
                UP_RIGHT -> "pref_gesture_up_right"
                UP_LEFT -> "pref_gesture_up_left"
            }
    }

    private var startX: Float? = null
    private var startY: Float? = null
    private var shouldProcessAction = false
    private var previousX = -1f
    private var previousY = -1f
    /**
     * Higher values lower the vertical distance needed in upAction and widen the angle tolerance
     * in direction.
     */
    private var sensitivity = 0.5f

    private val touchedPoints = ArrayList<TouchedPoint>()
    private val thresholdY: Int = context.resources.getDimensionPixelSize(R.dimen.gesture_threshold_y_direction)
    private val thresholdX: Int = context.resources.getDimensionPixelSize(R.dimen.gesture_threshold_x_direction)
    private var totalThresholdY: Int = Math.round(thresholdY + (1 - sensitivity) * thresholdY)

    private val defaultSharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // Horizontal direction of the stroke from its middle point to its last point.
    private val direction: String
        get() {
            // Sensitivity 0.5 gives 30 degrees: a heading within 30 degrees of horizontal counts
            // as left or right, and anything steeper is other.
            val angleThreshold = when {
                sensitivity < 0.2f -> 20
                sensitivity < 0.4f -> 25
                sensitivity < 0.6f -> 30
                sensitivity < 0.8f -> 35
                else -> 40
            }
            if (touchedPoints.size <= 1) return "other"
            val middleId = touchedPoints.size / 2
            val middlePoint = touchedPoints[middleId]
            val lastPoint = touchedPoints.last()
            // The y difference is middle minus last because screen y grows downward, so upward
            // movement gives a positive angle; middle (100,200) and last (50,190) give
            // atan2(10,-50), about 169 degrees, which is left at threshold 30.
            val degree = Math.toDegrees(
                atan2(
                    (middlePoint.y - lastPoint.y).toDouble(),
                    (lastPoint.x - middlePoint.x).toDouble()
                )
            )
            return when {
                degree > 180 - angleThreshold && degree <= 180 ||
                        degree < angleThreshold - 180 && degree >= -180 -> "left"
                degree >= 0 && degree < angleThreshold ||
                        degree <= 0 && degree > -angleThreshold -> "right"
                else -> "other"
            }
        }

    /**
     * Until this runs, shouldProcessAction stays false and strokes are ignored.
     */
    fun updatePreferences() {
        shouldProcessAction = AppPreferences.isGesturesEnabled
        sensitivity = AppPreferences.gestureSensitivity
        totalThresholdY = Math.round((1 - sensitivity) * thresholdY)
    }

    fun upAction(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        touchedPoints.add(TouchedPoint(x, y))
        if (shouldProcessAction) {
            // Positive xDiff means the finger ended left of its start, and positive yDiff means it
            // ended above it.
            val xDiff = startX!! - x
            val yDiff = startY!! - y
            // Recomputed on every lift so a changed sensitivity applies at once.
            totalThresholdY = Math.round(thresholdY + (1 - sensitivity) * thresholdY)
            // With thresholdY 100 px and sensitivity 0.5 the limit is 150, so a lift 200 px below
            // the start is a down swipe; it then needs more than thresholdX of sideways travel and
            // a matching end heading.
            if (yDiff < -totalThresholdY) {  // Down direction
                when {
                    xDiff > thresholdX && direction == "left" -> startActionProcessing(SwipeDirection.DOWN_LEFT)  // Left direction
                    xDiff < -thresholdX && direction == "right" -> startActionProcessing(SwipeDirection.DOWN_RIGHT)  // Right direction
                    else -> return false
                }
            } else if (yDiff > totalThresholdY) {  // Up direction
                when {
                    xDiff > thresholdX && direction == "left" -> startActionProcessing(SwipeDirection.UP_LEFT)  // Left direction
                    xDiff < -thresholdX && direction == "right" -> startActionProcessing(SwipeDirection.UP_RIGHT)  // Right direction
                    else -> return false
                }
            } else return false
            // True once a swipe is recognised, whether or not an action is stored for it.
            return true
        }
        return false
    }

    fun downAction(event: MotionEvent) {
        // Clearing here keeps points from an earlier stroke out of the middle point that direction
        // uses.
        touchedPoints.clear()
        startX = event.x
        startY = event.y
        previousX = -1f
        previousY = -1f
        touchedPoints.add(TouchedPoint(event.x, event.y))
    }

    fun moveAction(event: MotionEvent) {
        previousX = event.x
        previousY = event.y
        touchedPoints.add(TouchedPoint(event.x, event.y))
    }

    private fun startActionProcessing(action: SwipeDirection) {
        // A null stored value skips the action; otherwise the id and its parameter go to
        // MenuActions with the owning fragment.
        val actionId = defaultSharedPref.getString(action.prefKey, "")
        if (actionId != null) {
            val actionParam = AppPreferences.getPreference(action.prefKey + "_param")
            MenuActions.handleMenuItem(parentFragment, actionId, actionParam)
        }
    }
}
