/*
 * Saves the add screen's form. An existing item is updated with the field values, while a new one
 * needs a title and a parseable URL before it is added. After either path the screen's
 * removedQuickAccess handler runs, unless a check fails.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.view.View
import com.evvorio.android.smooz_app.free.R
import java.net.MalformedURLException
import java.net.URL

internal class SaveClickListener(private val activity: AddQuickAccess) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(activity.currentItem != null){
            activity.mPresenter.updateQuickAccessByID(
                activity.currentItem?.id,
                activity.titleField.text.toString(),
                activity.urlField.text.toString(),
                activity.urlField.text.toString()
            )
        } else {
            // A missing or empty title shows a toast and returns before removedQuickAccess runs.
            if (activity.titleField.text == null || activity.titleField.text.isEmpty()) {
                val toast = activity.resources.getString(R.string.quick_access_enter_title)
                activity.showToast(toast)
                return

            }
            try {
                URL(activity.urlField.text.toString())
            } catch (e: MalformedURLException) {
                val toast = activity.resources.getString(R.string.quick_access_enter_url)
                activity.showToast(toast)
                return
            }
            // The URL field goes in as both the site URL and the search URL.
            activity.mPresenter.addSearchQuickAccess(
                activity.titleField.text.toString(),
                activity.urlField.text.toString(),
                activity.urlField.text.toString()
            )

        }
        activity.removedQuickAccess()
    }
}
