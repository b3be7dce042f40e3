/*
 * Builds the close-app dialog with one checkbox per Actions entry. A single boolean array backs
 * the checkboxes: CheckedItemListener writes it on each toggle, and CloseDialogClickListener reads
 * it when OK is tapped. Cancel only closes the dialog.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.free.R
import io.realm.Realm

/**
 * A class that creates dialogs for closing app.
 */
class FinishAppDialogFragment : DialogFragment() {

    /**
     * Opened when the fragment is constructed; CloseDialogClickListener passes it to the history
     * reset.
     */
    internal val realm = Realm.getDefaultInstance()

    /**
     * Creates the dialog for closing app.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = Actions.values()
        val items = options.map { it.label }.toTypedArray()
        // All entries start unchecked, and its size equals the number of Actions, so every ordinal
        // is a valid index.
        val checkedItems = BooleanArray(items.size)

        val builder = AlertDialog.Builder(activity!!).apply {
            setTitle(resources.getString(R.string.close_app_dialog_title))
            setMultiChoiceItems(items, checkedItems, CheckedItemListener(checkedItems))
            setPositiveButton(R.string.close_app_ok, CloseDialogClickListener(this@FinishAppDialogFragment, checkedItems))
            setNegativeButton(R.string.close_app_cancel, NoOpClickListener)
        }

        return builder.create()
    }

    companion object {
        fun newInstance() = FinishAppDialogFragment()
    }

    enum class Actions(private val resId: Int) {
        CLEAR_HISTORY(R.string.clear_browsing_history),
        CLOSE_ALL_TABS(R.string.close_all_tabs),
        DO_NOT_ASK_AGAIN(R.string.close_app_do_not_ask);

        /**
         * Looked up from the application context on every read, so no string is cached.
         */
        val label: String
            get() = AppContextHolder.context.resources.getString(resId)
    }
}
