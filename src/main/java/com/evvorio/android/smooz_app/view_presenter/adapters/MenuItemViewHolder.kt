/*
 * Display-only counterpart of the clickable menu cell. It binds a menu entry's label and image, or
 * a quick access title and favicon, with no listener, position or state-based tint. Both binds
 * show the icon and label, clear any tint and hide the comment badge, so a recycled cell starts
 * from the same look. Binding errors are logged to Crashlytics and printed, not thrown.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.Menu
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.crashlytics.android.Crashlytics

class MenuItemViewHolder(private val itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nameText: TextView
    internal val iconView: ImageView
    private val commentsCountView: TextView

    /**
     * メニューアイテムを設定する
     *
     * @param data Showing menu item
     */
    fun bindMenuItem(data: Menu, context: Activity) {
        try {

            iconView.visibility = View.VISIBLE
            nameText.visibility = View.VISIBLE
            nameText.text = context.getString(data.titleResource())
            iconView.setImageResource(data.imageResource())
            iconView.clearColorFilter()

            commentsCountView.visibility = View.GONE

        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * クイックアクセスアイテムを設定する
     */
    fun bindQuickAccess(data: CurrentlySetQuickAccess) {
        try {

            iconView.visibility = View.VISIBLE
            nameText.visibility = View.VISIBLE
            nameText.text = data.title

            // A null URL becomes an empty string before the favicon request. IconLoadAction
            // directs the loaded image into iconView.
            FaviconRequester().load(data.url ?: "", IconLoadAction(this))
            iconView.clearColorFilter()

            commentsCountView.visibility = View.GONE

        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * Views are looked up once when the holder is created and reused by each bind.
     */
    init {
        nameText = itemView.findViewById(R.id.menuItemName)
        iconView = itemView.findViewById(R.id.menuIcon)
        commentsCountView = itemView.findViewById(R.id.comments_count)
    }
}
