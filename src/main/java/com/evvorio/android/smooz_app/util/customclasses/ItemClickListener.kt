package com.evvorio.android.smooz_app.util.customclasses

import android.view.View
import com.evvorio.android.smooz_app.data.source.local.model.Tag

internal class ItemClickListener(private val owner: BottomBar, private val item: Tag) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag bound at construction is passed as is.
        owner.handleQuickAccessClick(item)
    }
}
