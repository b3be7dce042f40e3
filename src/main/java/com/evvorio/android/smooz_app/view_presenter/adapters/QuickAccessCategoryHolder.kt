/*
 * Shows one quick-access category row and opens QuickAccessByCat for that category when the row is
 * tapped. bind stores the title and number that onClick later sends as the "selected_quick_text"
 * and "selected_quick_num" extras, so a tap before bind sends null text and 0.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory.QuickAccessByCat

class QuickAccessCategoryHolder(private val context: Context, listItemView: View, private val mActivity: Activity) : RecyclerView.ViewHolder(listItemView), View.OnClickListener {
    private var selectedNumber: Int = 0
    private val nameView = listItemView.findViewById<TextView>(R.id.menuItemName)
    private val iconView = listItemView.findViewById<ImageView>(R.id.menuIcon)
    private var selectedText: String? = null

    init {
        listItemView.setOnClickListener(this)
    }

    fun bind(catTitle: String, iconRes: Int, number: Int) {
        iconView.setImageResource(iconRes)
        // The icon is tinted white whatever the colours of the drawable resource are.
        iconView.setColorFilter(UiUtil.getColor(context.resources, R.color.white))
        nameView.text = catTitle
        // These two fields are the only state that onClick reads, and each bind overwrites them
        // for the recycled row.
        selectedNumber = number
        selectedText = catTitle
    }

    override fun onClick(v: View) {
        val intent = Intent(mActivity, QuickAccessByCat::class.java)
        intent.putExtra("selected_quick_text", selectedText)
        intent.putExtra("selected_quick_num", selectedNumber)
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition animation when the category screen
        // opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mActivity.startActivity(intent)
    }
}
