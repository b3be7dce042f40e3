// Stand-in for material-dialogs 3.x `com.afollestad.materialdialogs.customview.customView`: puts a view into the dialog.
package com.afollestad.materialdialogs.customview

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.customView(
    view: View? = null,
    scrollable: Boolean = false,
    noVerticalPadding: Boolean = false,
    horizontalPadding: Boolean = false
): MaterialDialog {
    // A null view is ignored here, while the library throws unless a view or a layout is given.
    val content = view ?: return this
    val density = context.resources.displayMetrics.density
    val side = if (horizontalPadding) (24 * density).toInt() else 0
    val vertical = if (noVerticalPadding) 0 else (8 * density).toInt()
    val holder: FrameLayout = if (scrollable) ScrollView(context) else FrameLayout(context)
    holder.setPadding(side, vertical, side, vertical)
    holder.addView(content)
    setView(holder)
    return this
}
