/*
 * Runs as a suspend block on a coroutine scope: it reads the cached account's token and hands the
 * page data and both callbacks to the presenter's clip repository, which does the saving.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the page as a bookmark with its tags: locally first (then [success]), then on the server with the
 * account's token; a refused token calls [failure].
 */
internal class SaveBookmarkCoroutine(
    private val presenter: WebPagePresenter,
    private val url: String,
    private val title: String,
    private val tags: List<String>,
    private val comment: String,
    private val success: (() -> Unit)?,
    private val failure: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val token = AccountCacheRepository.getAccount()?.token ?: ""
        // The failure callback comes before success in addClip's parameters.
        WebPagePresenter.getClipRepository(presenter).addClip(token, url, title, comment, tags, failure, success)
    }
}
