package com.evvorio.android.smooz_app.view_presenter.webview

/**
 * Default no-op used until a commit-visible listener is assigned.
 */
internal object EmptyCommitVisibleAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
    }

}
