/*
 * Opens the screen for adding a quick access entry. On click, it starts the AddQuickAccess
 * activity from the QuickAccessActivity passed to the constructor and ignores the clicked view.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import android.content.Intent
import android.view.View

import com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess.AddQuickAccess

internal class AddButtonListener
/**
 * QuickAccessActivityで表示された画面から<br></br>
 * クイックアクセス追加画面を呼び出すボタンのリスナークラス<br></br>
 * AddQuickAccessを呼び出す<br></br>
 */
(private val activity: QuickAccessActivity) : View.OnClickListener {
    /**
     * クイックアクセス追加画面を開く処理<br></br>
     * @param v 処理用関数で必須の引数(意味が特にないが)<br></br>
     */
    override fun onClick(v: View?) {
        val intent = Intent(activity, AddQuickAccess::class.java)
        // The new activity starts on top, so QuickAccessActivity stays beneath it on the back
        // stack.
        activity.startActivity(intent)
    }
}
