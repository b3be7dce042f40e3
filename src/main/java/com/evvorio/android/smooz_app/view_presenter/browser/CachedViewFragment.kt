package com.evvorio.android.smooz_app.view_presenter.browser

import androidx.fragment.app.Fragment

/**
 * Base class of fragments that keep a view cache, cleared when their view is destroyed.
 */
abstract class CachedViewFragment : Fragment() {
    private var viewCache: HashMap<*, *>? = null
    fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    abstract val url: String
    abstract val titleResId: Int

    abstract fun onViewReady()
    abstract fun hasSuggestions(): Boolean

    /**
     * Clears the cache after the superclass has torn down the view, so no cached entry outlives
     * that view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
