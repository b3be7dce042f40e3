/*
 * Wraps a TabRepository with the call sequences used for tab operations. Statuses are passed to
 * the repository as Tab.TabStatus rawValue values. Several writes end with renumberPositions, and
 * both methods that request opened or pinned tabs call it before querying. The class holds no
 * state besides the repository it creates on construction.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.bookmark.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.RealmResults

class TabManager {

  private val tabRepository = TabRepository()

  fun addTab(url: String, title: String, id: String, color: Int, opened_at: Int) {
    // renumberTabs for opened and pinned tabs runs with opened_at before the insert, and positions
    // are renumbered after it.
    tabRepository.renumberTabs(listOf(Tab.TabStatus.Opened.rawValue, Tab.TabStatus.Pinned.rawValue), opened_at)
    tabRepository.insertTab(url, title, id, opened_at, color)
    tabRepository.renumberPositions()
  }


  fun deleteTabById(id: String) {
    tabRepository.deleteTabById(id)
  }

  fun exists(id: String): Boolean {
    return tabRepository.countTabsWithId(id) > 0
  }

  fun getTab(id: String): Tab? {
    val tabs = tabRepository.findTabsSortedByPosition(id)
    // Returns null unless exactly one tab comes back, so both no match and a duplicated id give
    // null.
    if (tabs.size == 1) {
      return tabs.first()
    }
    return null
  }

  fun requestAllOpenedAndPinnedTabs(): RealmResults<Tab> {
    tabRepository.renumberPositions()
    return tabRepository.findTabsByStatuses(listOf(Tab.TabStatus.Opened.rawValue, Tab.TabStatus.Pinned.rawValue))
  }

  fun pinTab(id: String) {
    tabRepository.updateTabStatus(id, Tab.TabStatus.Pinned.rawValue)
    tabRepository.renumberPositions()
  }

  fun requestPinnedTabs(): RealmResults<Tab> {
    tabRepository.renumberPositions()
    return tabRepository.findTabsByStatuses(listOf(Tab.TabStatus.Pinned.rawValue))
  }

  fun openTab(id: String) {
    tabRepository.updateTabStatus(id, Tab.TabStatus.Opened.rawValue)
    tabRepository.renumberPositions()
  }

  fun purgeClosedTabs() {
    tabRepository.deleteTabsWithColor(5)
    tabRepository.closeAllOpenedTabs()
    tabRepository.trimClosedTabs(200)
    tabRepository.renumberPositions()
  }

  fun removeClosedTabs() {
    tabRepository.deleteTabsWithStatus(Tab.TabStatus.Closed.rawValue)
  }

  fun isUrlOpen(url: String): Boolean {
    return tabRepository.countTabsWithUrl(url) > 0
  }

  fun requestClosedTabs(): RealmResults<Tab> {
    return tabRepository.findTabsByStatuses(listOf(Tab.TabStatus.Closed.rawValue))
  }

  fun moveTabToEnd(id: String) {
    // The count of opened and pinned tabs becomes the new opened_at value, and that request
    // renumbers positions first; with three such tabs the tab gets 3.
    val position = requestAllOpenedAndPinnedTabs().size
    tabRepository.setTabOpenedAt(id, position)
  }

  fun saveChanges() {
    tabRepository.renumberPositions()
  }

  fun setTabOpenState(id: String, to: Boolean) {
    // closeTab receives the flag as given; renumbering and the trim to 200 follow it.
    tabRepository.closeTab(id, to)
    tabRepository.renumberPositions()
    tabRepository.trimClosedTabs(200)
  }

  fun removeAllTabs() {
    tabRepository.deleteOpenedAndClosedTabs()
  }

  fun updateTitleAndUrl(id: String, title: String, url: String) {
    tabRepository.updateTitleAndUrl(id, title, url)
  }

  /**
   * Used as tabManager[id] = position; a null position leaves the tab unchanged.
   */
  operator fun set(id: String, position: Int?) {
    if (position != null) {
      tabRepository.moveTab(id, position)
    }
  }

  fun getTabByPosition(position: Int): Tab? {
    return tabRepository.findOpenedTab(position)
  }

  fun closeAllTabsByTitle(title: String) {
    tabRepository.deleteTabsWithTitle(title)
    tabRepository.renumberPositions()
  }

  fun closeAllPrivateTabs() {
    tabRepository.deletePrivateTabs()
  }

  companion object
}
