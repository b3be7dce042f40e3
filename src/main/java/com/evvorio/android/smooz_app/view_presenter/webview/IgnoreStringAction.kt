/*
 * String callback that accepts any value and does nothing, for places that require a consumer.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

// 文字列を受け取って何もしない関数
internal object IgnoreStringAction : (String) -> Unit {
    override fun invoke(string: String) {
        // NOP
    }
}
