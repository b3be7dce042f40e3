/*
 * Closes the quick access screen on click by calling the activity's processIntent, which only
 * calls finish. The clicked view is not used.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import android.view.View

internal class CloseButtonListener
/**
 * CloseButtonListenerクラスのコンストラクタ<br></br>
 * @param activity QuickAccessActivityクラスのインスタンスを引数で渡す<br></br>
 */
(private val activity: QuickAccessActivity) : View.OnClickListener {
    /**
     * クリック時の処理を記述したオーバーライド用関数<br></br>
     * @param v View : OnClickListenerの慣例に習って渡される引数<br></br>
     */
    override fun onClick(v: View?) {
        activity.processIntent()
    }
}
