package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.showbookmarksbytag

import com.evvorio.android.smooz_app.TypedMarker

/**
 * This is the View part of an MVP pattern, specifically for the bookmarks by tag page
 */

interface BookmarksByTagView : TypedMarker<Any>
