/*
 * Declares a view type as a TypedMarker parameterized by HistoryAndBookmarksContract.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import com.evvorio.android.smooz_app.TypedMarker

interface HistoryAndBookmarksContractView : TypedMarker<HistoryAndBookmarksContract>
