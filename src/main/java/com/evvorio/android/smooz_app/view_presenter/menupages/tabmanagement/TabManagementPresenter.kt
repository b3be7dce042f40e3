/*
 * Forwards each tab action from the tab management screens to TabManager, which queries and
 * changes the stored tabs. The three query methods return RealmResults straight from TabManager.
 * Change methods that take a nullable id do nothing when it is null.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.RealmResults

class TabManagementPresenter(private val tabManager: TabManager) : TabManagementView {

	fun getAllTabs(): RealmResults<Tab> = tabManager.requestAllOpenedAndPinnedTabs()

	fun getOpenTabs(): RealmResults<Tab> = tabManager.requestPinnedTabs()

	fun getClosedTabs(): RealmResults<Tab> = tabManager.requestClosedTabs()

	fun pinTab(id: String?) {
		id?.let { tabManager.pinTab(it) }
	}

	fun clearClosedTabs() = tabManager.removeClosedTabs()

	fun deleteTab(id: String) = tabManager.deleteTabById(id)

	/**
	 * Returns Unit without calling TabManager when id is null.
	 */
	fun unpinTab(id: String?) = id?.let { tabManager.openTab(it) } ?: Unit

	fun clearAllTabs() = tabManager.removeAllTabs()

	fun closeTab(id: String?, discard: Boolean?) {
		// A non-null id requires a non-null discard, since discard!! throws otherwise.
		id?.let { tabManager.setTabOpenState(it, discard!!) }
	}

	fun clearOpenTabs() = tabManager.purgeClosedTabs()

	fun restoreTab(id: String?) {
		id?.let { tabManager.moveTabToEnd(it) }
	}

	fun moveTab(id: String?, position: Int?) {
		// Uses TabManager's indexed set operator, passing position on as is, even when it is null.
		id?.let { tabManager[it] = position }
	}

	fun restoreLastTab() = tabManager.purgeClosedTabs()

	override fun start() = Unit

}
