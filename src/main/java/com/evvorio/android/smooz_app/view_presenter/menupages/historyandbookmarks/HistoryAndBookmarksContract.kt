/*
 * Empty marker interface that the history and bookmarks presenter implements.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

interface HistoryAndBookmarksContract {

}
