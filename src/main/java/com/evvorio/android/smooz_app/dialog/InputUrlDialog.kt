/*
 * Shows a text prompt whose starting value is read from AppPreferences under the key passed as the
 * "url" argument, and wires OK and Cancel to listeners that save or discard the edit. Create it
 * through newInstance so the arguments bundle exists before onCreateDialog reads it.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences

class InputUrlDialog : DialogFragment() {
    internal lateinit var editText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder
        val view: View
        view = View.inflate(activity, R.layout.fragment_input_url, null)
        // Without newInstance, arguments is null and this call throws.
        val str = arguments.getString("url")
        editText = view.findViewById(R.id.url_text)

        // With no key the field starts empty, and the OK listener later skips saving.
        str?.let {
            editText.setText(AppPreferences.getPreference(it))
        } ?: editText.setText("")
        builder = AlertDialog.Builder(activity)
        val dialog = builder.setTitle(R.string.input_url_dialog)
            .setPositiveButton(R.string.input_dialog_ok, PositiveClickListener(this, str))
            .setNegativeButton(R.string.input_dialog_cancel, CancelClickListener(this))
            .setView(view)
            .create()
        editText.requestFocus()
        // Shows the soft keyboard as soon as the window appears, so the focused field is ready for
        // typing.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(url: String): InputUrlDialog {
            val f = InputUrlDialog()
            val args = Bundle()
            args.let {
                it.putString("url", url)
                f.arguments = args
            }
            return f
        }
    }
}
