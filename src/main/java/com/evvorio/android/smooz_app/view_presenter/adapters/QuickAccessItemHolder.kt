/*
 * Shows a quick-access or browsing-history entry with its title, URL and favicon, plus an action
 * label that adds the entry to quick access or removes it. The host activity decides which
 * presenter is used: mPresenter in QuickAccessActivity and mQuickAccessByCatPresenter in
 * QuickAccessByCat. In any other activity the entry always counts as not added, and a tap only
 * changes the label. Every check, add and remove uses the title and URL text shown in the views as
 * its key, so setTexts must run before any tap. An add takes effect at once, a remove needs
 * confirmation in a dialog, and only QuickAccessActivity is told through notifyItemAddedOrRemoved.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity
import com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory.QuickAccessByCat

class QuickAccessItemHolder(listItemView: View,private val mActivity: Activity) : RecyclerView.ViewHolder(listItemView),View.OnClickListener {
    private val faviconView:ImageView
    private val titleView:TextView
    private val urlView:TextView
    private val actionView:TextView



    init {
        faviconView = listItemView.findViewById(R.id.favicon)
        titleView = listItemView.findViewById(R.id.title)
        urlView = listItemView.findViewById(R.id.url)
        actionView = listItemView.findViewById(R.id.extraActionImageView)
        // Only the action label listens for clicks; tapping elsewhere on the row does nothing
        // here.
        actionView.setOnClickListener(this)
    }

    private fun showRemoveDialog() {
        // The label switches back to "add" only after a positive answer; the neutral, negative and
        // catch-all handlers are empty, so cancelling keeps the "added" look and the stored entry.
        val materialDialog = MaterialDialog.Builder(mActivity)
            .content(R.string.remove_from_quick_access)
            .positiveText(R.string.agree_remove)
            .negativeText(R.string.disagree_remove)
            .onPositive{ _, _ ->
                actionView.setBackgroundResource(R.drawable.add_item_background)
                actionView.setText(R.string.add_item)
                actionView.setTextColor(UiUtil.getColor(mActivity.resources,R.color.flatMain))
                // The entry to remove is found by the title and URL currently shown in this row.
                if (mActivity is QuickAccessActivity){
                    mActivity.mPresenter.removeQuickAccess(titleView.text.toString(),urlView.text.toString())
                }
                else if (mActivity is QuickAccessByCat){
                    mActivity.mQuickAccessByCatPresenter.removeQuickAccess(titleView.text.toString(),urlView.text.toString())
                }

                // Only QuickAccessActivity is notified of the change; QuickAccessByCat gets no
                // refresh call here.
                if (mActivity is QuickAccessActivity) {
                    mActivity.notifyItemAddedOrRemoved()
                }
            }
            .onNeutral { _, _ -> }
            .onNegative { _, _ -> }
            .onAny { _, _ -> }
        materialDialog.show()
    }
    /**
     * Rebuilds the label from the presenter's stored state, so a recycled row does not keep the
     * added/not-added look of the entry it showed before.
     */
    private fun updateAddState(){
        val currentItem:Boolean
        if (mActivity is QuickAccessActivity){
             currentItem = mActivity.mPresenter.isQuickAccessExists(titleView.text.toString(),urlView.text.toString())
        }
        else if (mActivity is QuickAccessByCat){
             currentItem = mActivity.mQuickAccessByCatPresenter.isQuickAccessExists(titleView.text.toString(),urlView.text.toString())
        }
        else currentItem = false
        if (currentItem) {
            actionView.setBackgroundResource(R.drawable.add_item_background_black)
            actionView.setText(R.string.item_added)
            actionView.setTextColor(UiUtil.getColor(mActivity.resources,R.color.black3))
        } else {
            actionView.setBackgroundResource(R.drawable.add_item_background)
            actionView.setText(R.string.add_item)
            actionView.setTextColor(UiUtil.getColor(mActivity.resources,R.color.flatMain))
        }

    }
    override fun onClick(v: View) {

        // Asks the presenter again on every tap instead of trusting the label. For example, if the
        // entry exists the dialog opens; if it does not, the label turns to "added" at once and
        // the entry is saved.
        val currentItem = if (mActivity is QuickAccessActivity){
            mActivity.mPresenter.isQuickAccessExists(titleView.text.toString(),urlView.text.toString())
        }
        else if (mActivity is QuickAccessByCat){
            mActivity.mQuickAccessByCatPresenter.isQuickAccessExists(titleView.text.toString(),urlView.text.toString())
        }
        else false


        if (currentItem){
            showRemoveDialog()

        }
        else {
            actionView.setBackgroundResource(R.drawable.add_item_background_black)
            actionView.setText(R.string.item_added)
            actionView.setTextColor(UiUtil.getColor(mActivity.resources,R.color.black3))
            if (mActivity is QuickAccessActivity){
                // The URL text is passed as both the second and third arguments of
                // addSearchQuickAccess.
                mActivity.mPresenter.addSearchQuickAccess(titleView.text.toString(),urlView.text.toString(),urlView.text.toString())
            }
            else if (mActivity is QuickAccessByCat){
                mActivity.mQuickAccessByCatPresenter.addSearchQuickAccess(titleView.text.toString(),urlView.text.toString(),urlView.text.toString())
            }

            if (mActivity is QuickAccessActivity) {
                mActivity.notifyItemAddedOrRemoved()
            }
        }
    }

    fun bindItem(item:QuickAccess){
        // A null title or URL is shown as an empty string, and an empty URL skips loading the
        // favicon in setTexts.
        val title = item.title ?: ""
        val url = item.url ?: ""
        setTexts(title, url)
    }

    fun bindItem(item:BrowsingHistory){
        val title = item.title ?: ""
        val url = item.url ?: ""
        setTexts(title,url)
    }

    private fun setTexts(titleText: String, urlText: String){
        titleView.text = titleText
        urlView.text = urlText

        if (urlText.isNotEmpty()){
            // The lambda receives the Glide request built for this URL, adds a spinning
            // placeholder and loads the result into faviconView.
            FaviconRequester().load(urlText) { req ->
                // spinning placeholder while the favicon loads
                val progressDrawable = CircularProgressDrawable(AppContextHolder.context)
                // Stroke width and centre radius are set in pixels, because
                // CircularProgressDrawable takes raw pixel values.
                progressDrawable.strokeWidth = 5f
                progressDrawable.centerRadius = 12f
                progressDrawable.start()
                req.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(progressDrawable))
                req.into(faviconView)
            }
        }
        // This runs after the texts are set, because it reads the title and URL back from the
        // views to ask the presenter.
        updateAddState()
    }
}
