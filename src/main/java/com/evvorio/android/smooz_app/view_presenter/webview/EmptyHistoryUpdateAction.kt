package com.evvorio.android.smooz_app.view_presenter.webview

/**
 * Default no-op used until a visited-history listener is assigned.
 */
internal object EmptyHistoryUpdateAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }

}
