package com.evvorio.android.smooz_app.util.customclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evvorio.android.smooz_app.free.R
import com.skydoves.powermenu.MenuBaseAdapter

class IconPowerMenuAdapter(private val layoutResId: Int) : MenuBaseAdapter<IconLabel>() {
    /**
     * Returns [android.view.View] for the given position.
     *
     * @param position [Int] value for position of item.
     * @param convertView [android.view.View] view of the item.
     * @param parent [android.view.ViewGroup]
     *
     * @return [android.view.View]
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // parent must not be null, because its context is needed to inflate.
        val context = parent!!.context
        val view = if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A recycled convertView is reused as is. A new view is not attached here, because the
            // list adds it.
            inflater.inflate(layoutResId, parent, false)
        } else convertView
        // Every item must be an IconLabel, and the layout must contain item_icon and item_title.
        val item = getItem(position) as IconLabel
        view!!.findViewById<ImageView>(R.id.item_icon).setImageDrawable(item.icon)
        val title: TextView = view.findViewById(R.id.item_title)
        title.text = item.label

        return view
    }
}
