/*
 * Runs the OK action of the close-app dialog: each ticked option's reset or disable call runs,
 * independently of the others, and then the activity finishes even if nothing was ticked.
 */
package com.evvorio.android.smooz_app.dialog

import android.content.DialogInterface
import com.evvorio.android.smooz_app.migration.BackButtonBehavior

internal class CloseDialogClickListener(private val fragment: FinishAppDialogFragment, private val checked: BooleanArray) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // Indexes are Actions ordinals, so the array must follow Actions order, as onCreateDialog
        // builds it.
        if (checked[FinishAppDialogFragment.Actions.CLEAR_HISTORY.ordinal])
            BackButtonBehavior.resetBehaviorInRealm(fragment.realm)
        if (checked[FinishAppDialogFragment.Actions.CLOSE_ALL_TABS.ordinal])
            BackButtonBehavior.resetBehavior()
        if (checked[FinishAppDialogFragment.Actions.DO_NOT_ASK_AGAIN.ordinal])
            BackButtonBehavior.disableBehavior()

        // Finish the current activity.
        fragment.activity!!.finish()
    }
}
