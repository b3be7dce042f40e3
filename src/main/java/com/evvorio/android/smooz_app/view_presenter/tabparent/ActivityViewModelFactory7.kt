/*
 * Lazily supplies the host activity's default ViewModelProvider.Factory whenever it is invoked.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactory7(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Throws IllegalStateException if the fragment is not attached yet.
     */
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
