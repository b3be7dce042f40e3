/*
 * Empties the activity's search bar on click, which notifies any TextWatcher registered on that
 * field at that moment.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import android.view.View

internal class ClearSearchListener(private val activity: QuickAccessActivity) : View.OnClickListener {

    /**
     * クリック時の処理を記述したオーバーライド用関数
     * @param v View : OnClickListenerの慣例に習って渡される引数<br></br>
     */
    override fun onClick(v: View?) {
        activity.searchBar.setText("")
    }
}
