/*
 * Lazily supplies the host activity's ViewModelStore when invoked.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore3(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Throws IllegalStateException while the fragment is detached.
     */
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
