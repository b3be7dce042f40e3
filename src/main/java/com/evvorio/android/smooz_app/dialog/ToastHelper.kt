/*
 * Shows a toast built from a rectangle layout. It sits at the bottom of the screen, spans its full
 * width and centres the message vertically.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.evvorio.android.smooz_app.free.R

class ToastHelper(private val activity: Activity) {
    fun show(message: String, height: Int = 60, duration: Int = Toast.LENGTH_SHORT) {
        val layout = activity.layoutInflater.inflate(R.layout.rectangle_toast,
                activity.findViewById<ViewGroup>(R.id.toast_container))
        val text = layout.findViewById<TextView>(R.id.text)
        text.text = message
        // TextView.setHeight takes pixels, so the default of 60 is not scaled for screen density.
        text.height = height
        text.gravity = Gravity.CENTER_VERTICAL

        val toast = Toast(activity)
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.setDuration(duration)
        toast.setView(layout)
        toast.show()
    }
}
