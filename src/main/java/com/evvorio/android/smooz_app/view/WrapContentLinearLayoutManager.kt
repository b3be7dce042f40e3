/*
 * Lays out RecyclerView items in a linear list, but catches an IndexOutOfBoundsException thrown
 * during layout and records it to Crashlytics instead of letting it crash the app.
 */
package com.evvorio.android.smooz_app.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * IndexOutOfBoundsExceptionをスローさせない
 */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // If this throws, the rest of this layout pass does not run.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
