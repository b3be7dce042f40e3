/*
 * Binds one quick-access suggestion row, such as a bookmark, history entry or ranked site, with
 * its title, url, favicon, type icon and a button for adding it to quick access. The title and url
 * text views double as the row's state. The bind methods fill them first, and updateAddButton,
 * onClick and the remove dialog read them back to query, add or remove the entry through the
 * presenter of the host activity's type. With any other host type the button starts in the
 * not-added state, and clicks change only its look.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.request.RequestOptions

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity
import com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory.QuickAccessByCat

import de.hdodenhof.circleimageview.CircleImageView

class QuickAccessViewHolder(listItemView: View, mActivity: Activity) :
        RecyclerView.ViewHolder(listItemView), View.OnClickListener {
    private val activity: Activity = mActivity
    private val favicon: CircleImageView
    private val typeIcon: CircleImageView
    private val title: TextView
    private val url: TextView
    private val extraAction: TextView

    /**
     * Asks for confirmation before removal; only the positive answer changes the button or the
     * stored entries.
     */
    private fun showRemoveDialog() {
        val builder = MaterialDialog.Builder(activity)
        builder.content(R.string.remove_from_quick_access)
        builder.positiveText(R.string.agree_remove)
        builder.negativeText(R.string.disagree_remove)

        builder.onPositive { materialDialog, dialogAction ->
            extraAction.setBackgroundResource(R.drawable.add_item_background)
            extraAction.setText(R.string.add_item)
            extraAction.setTextColor(UiUtil.getColor(activity.resources, R.color.flatMain))
            if (activity is QuickAccessActivity) {
                // Removal is keyed by the title and url text currently shown, so these views must
                // hold the bound item's values.
                activity.mPresenter.removeQuickAccess(title.text.toString(), url.text.toString())
            } else if (activity is QuickAccessByCat) {
                activity.mQuickAccessByCatPresenter.removeQuickAccess(title.text.toString(),
                        url.text.toString())
            }
            // Only QuickAccessActivity is notified of the change; QuickAccessByCat is not notified
            // here.
            if (activity is QuickAccessActivity) {
                activity.notifyItemAddedOrRemoved()
            }
        }

        builder.onNeutral { dialog, which ->

        }

        builder.onNegative { dialog, which ->
        }

        builder.onAny { dialog, which ->
        }
        builder.show()
    }

    /**
     * Shows the black added style if the shown title and url already exist in quick access,
     * otherwise the add style in the main color. It must run after title and url are set.
     */
    private fun updateAddButton() {
        val isItemAdded = when (activity) {
            is QuickAccessActivity -> activity.mPresenter.isQuickAccessExists(title.text.toString(), url.text.toString())
            is QuickAccessByCat -> activity.mQuickAccessByCatPresenter.isQuickAccessExists(title.text.toString(),
                    url.text.toString())
            else -> false
        }
        if (isItemAdded) {
            extraAction.setBackgroundResource(R.drawable.add_item_background_black)
            extraAction.setText(R.string.item_added)
            extraAction.setTextColor(UiUtil.getColor(activity.resources, R.color.black3))

        } else {
            extraAction.setBackgroundResource(R.drawable.add_item_background)
            extraAction.setText(R.string.add_item)
            extraAction.setTextColor(UiUtil.getColor(activity.resources, R.color.flatMain))
        }
    }

    override fun onClick(v: View) {
        // The presenter is queried again on each click rather than trusting the button's look, so
        // the action follows the stored data.
        val isItemAdded = when (activity) {
            is QuickAccessActivity -> activity.mPresenter.isQuickAccessExists(title.text.toString(), url.text.toString())
            is QuickAccessByCat -> activity.mQuickAccessByCatPresenter.isQuickAccessExists(title.text.toString(),
                    url.text.toString())
            else -> false
        }
        if (isItemAdded) {
            showRemoveDialog()
        } else {
            // Adding has no confirmation: the button switches to the added look, then the entry is
            // stored.
            extraAction.setBackgroundResource(R.drawable.add_item_background_black)
            extraAction.setText(R.string.item_added)
            extraAction.setTextColor(UiUtil.getColor(activity.resources, R.color.black3))
            if (activity is QuickAccessActivity) {
                activity.mPresenter.addSearchQuickAccess(title.text.toString(), url.text.toString(), url.text.toString())
            } else if (activity is QuickAccessByCat) {
                activity.mQuickAccessByCatPresenter.addSearchQuickAccess(title.text.toString(),
                        url.text.toString(), url.text.toString())
            }
            if (activity is QuickAccessActivity) {
                activity.notifyItemAddedOrRemoved()
            }
        }
    }

    fun bindBookmark(clip: Clip?, position: Int) {
        // The title view gets the title and the url view the url, and the favicon is loaded from
        // the url. updateAddButton reads these same views.
        title.text = clip?.title
        url.text = clip?.url
        // With no url no favicon request is made, so the favicon view keeps whatever image it
        // already had.
        clip?.url?.let {
            // The lambda receives a Glide request builder; each load gets a new started spinner as
            // its placeholder before into() launches it.
            FaviconRequester().load(it) {
                val spinner = CircularProgressDrawable(AppContextHolder.context)
                spinner.strokeWidth = 5f
                spinner.centerRadius = 30f
                spinner.start()
                it.apply(RequestOptions.placeholderOf(spinner))
                it.into(favicon)
            }
        }
        updateAddButton()
    }

    fun bindHistory(browsingHistory: BrowsingHistory?, position: Int) {
        // browsingHistory must be non-null, because !! throws a NullPointerException. bindBookmark
        // and bindRank instead accept null and leave the text views empty.
        title.text = browsingHistory!!.title
        url.text = browsingHistory.url
        browsingHistory.url?.let {
            FaviconRequester().load(it) {
                val spinner = CircularProgressDrawable(AppContextHolder.context)
                spinner.strokeWidth = 5f
                spinner.centerRadius = 30f
                spinner.start()
                it.apply(RequestOptions.placeholderOf(spinner))
                it.into(favicon)
            }
        }
        updateAddButton()
        // bindBookmark does not set the type icon, so a bookmark row keeps whatever icon its view
        // already showed.
        typeIcon.setImageResource(R.drawable.ic_history)
    }

    fun bindRank(rank: QuickAccess?) {
        // The title goes to the title view and the url to the url view, and the favicon is loaded
        // from the url.
        title.text = rank?.title
        url.text = rank?.url
        rank?.url?.let {
            FaviconRequester().load(it) {
                val spinner = CircularProgressDrawable(AppContextHolder.context)
                spinner.strokeWidth = 5f
                spinner.centerRadius = 30f
                spinner.start()
                it.apply(RequestOptions.placeholderOf(spinner))
                it.into(favicon)
            }
        }
        updateAddButton()
        typeIcon.setImageResource(R.drawable.ic_rank)
    }

    /**
     * Runs after activity is assigned, because property initializers and init blocks run in
     * declaration order. The holder itself handles clicks on the extra action button.
     */
    init {
        favicon = listItemView.findViewById(R.id.favicon)
        typeIcon = listItemView.findViewById(R.id.type_icon)
        title = listItemView.findViewById(R.id.title)
        url = listItemView.findViewById(R.id.url)
        extraAction = listItemView.findViewById(R.id.extraActionImageView)
        extraAction.setOnClickListener(this)
    }
}
