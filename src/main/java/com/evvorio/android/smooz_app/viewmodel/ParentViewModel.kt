/*
 * Holds a single LiveData that the activity posts clipboard text into and the parent fragment
 * observes.
 */
package com.evvorio.android.smooz_app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the activity shares with the parent fragment: new clipboard text, which the fragment
 * offers to open or search.
 */
class ParentViewModel : ViewModel() {
    val clipboardText = MutableLiveData<String>()
}
