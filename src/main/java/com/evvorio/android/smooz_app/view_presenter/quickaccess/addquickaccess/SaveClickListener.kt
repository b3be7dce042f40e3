package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.view.View
import com.evvorio.android.smooz_app.free.R
import java.net.MalformedURLException
import java.net.URL

/**
 * Edits the current item when there is one; otherwise validates and adds a new entry.
 */
internal class SaveClickListener(private val activity: AddQuickAccess) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Editing skips the title and URL checks below and writes the URL field as both url and
        // searchUrl.
        if(AddQuickAccess.getCurrentItem(activity) != null){
            activity.mPresenter.updateQuickAccessByID(
                AddQuickAccess.getCurrentItem(activity)?.name,
                AddQuickAccess.getTitleField(activity).text.toString(),
                AddQuickAccess.getUrlField(activity).text.toString(),
                AddQuickAccess.getUrlField(activity).text.toString()
            )
        } else {
            // An empty title shows a toast and returns, keeping the screen open.
            if (AddQuickAccess.getTitleField(activity).text == null || AddQuickAccess.getTitleField(activity).text.isEmpty()) {
                val toast = activity.resources.getString(R.string.quick_access_enter_title)
                AddQuickAccess.showToast(activity, toast)
                return

            }
            try {
                URL(AddQuickAccess.getUrlField(activity).text.toString())
            } catch (e: MalformedURLException) {
                val toast = activity.resources.getString(R.string.quick_access_enter_url)
                AddQuickAccess.showToast(activity, toast)
                return
            }
            activity.mPresenter.addSearchQuickAccess(
                AddQuickAccess.getTitleField(
                    activity
                ).text.toString(),
                AddQuickAccess.getUrlField(activity).text.toString(),
                AddQuickAccess.getUrlField(activity).text.toString()
            )

        }
        // Only reached after an update or a successful add; the early returns skip it.
        activity.removedQuickAccess()
    }
}
