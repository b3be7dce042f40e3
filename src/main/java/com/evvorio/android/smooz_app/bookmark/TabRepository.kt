/*
 * Keeps the Tab rows in the default Realm in order: it changes their status, title, URL, position
 * and last-access time, deletes them by id, status, title or color, and reads them sorted by
 * position or by last access. Every write method follows one pattern. It takes the default Realm
 * and either joins a transaction the caller already holds on this thread or begins and commits its
 * own. It cancels the open transaction when an Exception escapes and closes the instance in
 * finally. All queries go through PageRepository, built on that Realm for writes and with no
 * argument for reads, and positions are numbered with pinned tabs ahead of opened ones, while
 * closed tabs are ranked by last access and trimmed from the oldest end.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.cache.dao.realm.PageRepository
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

/**
 * Has no fields; every write method gets its own Realm reference and releases it before returning,
 * so nothing carries over between calls.
 */
class TabRepository {

    /**
     * Sets the status string of the one tab with this id and stamps lastAccessed with the current
     * time. The value is stored as given, without checking it against Tab.TabStatus. When
     * findByIdAndSort returns zero rows or more than one, an error is logged and no row changes,
     * so duplicate ids are never half-updated.
     */
    fun updateTabStatus(id: String, tabState: String) {
        // Exception is the only class listed, and isInstance also matches its subclasses, so any
        // Exception leads to a cancel, while an Error that is not an Exception is rethrown before
        // cancelTransaction is reached.
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        // On one thread getDefaultInstance hands back the same reference-counted instance, which
        // is why isInTransaction below can report a transaction the caller opened.
        val realm = Realm.getDefaultInstance()
        try {
            // Inside a caller's transaction the change is written there and the commit is left to
            // the caller; beginning again would fail, since Realm does not nest transactions.
            if (realm.isInTransaction) {
                PageRepository(realm).findByIdAndSort(id).let {
                    if (it.size != 1) {
                        Logger.instance.error("setting tab to opened")
                    } else {  // == 1
                        // first() is nullable in type, but the size check above already makes this
                        // the single matching row.
                        it.first()?.also {
                            it.tabStatus = tabState
                            it.lastAccessed = Date(System.currentTimeMillis())
                        }
                    }
                }
            } else {
                // Here the method owns the transaction, so both the begin and the commit below
                // happen within this call.
                realm.beginTransaction()
                PageRepository(realm).findByIdAndSort(id).let {
                    if (it.size != 1) {
                        Logger.instance.error("setting tab to opened")
                    } else {  // == 1
                        it.first()?.also {
                            it.tabStatus = tabState
                            it.lastAccessed = Date(System.currentTimeMillis())
                        }
                    }
                }
                // Reached only when the update block threw nothing; on an exception the catch
                // cancels instead.
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                // The check avoids cancelling when no transaction is open, for example when
                // beginTransaction itself threw. When the caller owned the transaction, this
                // cancel discards the caller's earlier writes as well.
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            // The exception is always passed on after cleanup, so callers still see the failure.
            throw e
        } finally {
            // Runs on every path, including the rethrows, and gives back this call's reference to
            // the instance.
            realm.close()
        }
    }

    /**
     * Deletes every row findByColor(5) returns, the private tabs; none is a no-op.
     */
    fun deletePrivateTabs() {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                // Only the fixed index 5 is passed here; deleteTabsWithColor does the same for any
                // index. All matches go in one deleteAllFromRealm call.
                PageRepository(realm).findByColor(5).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByColor(5).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Deletes every row whose status is Opened or Closed in a single query; rows with any other
     * status are kept, and an empty match deletes nothing.
     */
    fun deleteOpenedAndClosedTabs() {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTabStatuses(listOf(Tab.TabStatus.Opened.value,
                    Tab.TabStatus.Closed.value)).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTabStatuses(listOf(Tab.TabStatus.Opened.value,
                    Tab.TabStatus.Closed.value)).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Rewrites positions as 0, 1, 2 and so on, all pinned tabs first and all opened tabs after
     * them, each group keeping its current position order. For 2 pinned and 3 opened tabs, the
     * pinned get 0 and 1 and the opened get 2, 3 and 4. Closed tabs keep their old positions.
     */
    fun renumberPositions() {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            // One counter runs across both groups, which is what places the opened tabs after the
            // last pinned one.
            var i = 0
            if (realm.isInTransaction) {
                PageRepository(realm).let {
                    // The repository bound to this Realm is passed in so the query runs in the
                    // same instance and transaction as the writes.
                    findTabsByStatuses(listOf(Tab.TabStatus.Pinned.value), it).forEach {
                        it.position = i++
                    }
                    findTabsByStatuses(listOf(Tab.TabStatus.Opened.value), it).forEach {
                        it.position = i++
                    }
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).let {
                    findTabsByStatuses(listOf(Tab.TabStatus.Pinned.value), it).forEach {
                        it.position = i++
                    }
                    findTabsByStatuses(listOf(Tab.TabStatus.Opened.value), it).forEach {
                        it.position = i++
                    }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Counts the rows findByIdAndSort returns for the id; the update methods act only when this is
     * 1. No Realm is opened or closed here, and the repository is built without a Realm argument.
     */
    fun countTabsWithId(id: String): Int {
        return PageRepository().findByIdAndSort(id).size
    }

    /**
     * Same as countTabsWithId but matching by URL.
     */
    fun countTabsWithUrl(url: String): Int {
        return PageRepository().findByUrl(url).size
    }

    /**
     * Marks the one tab with this id as Opened at the given position and stamps lastAccessed.
     * Other tabs keep their positions, so two tabs can end up sharing one; zero or several
     * matching rows only log an error.
     */
    fun setTabOpenedAt(id: String, position: Int) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                // also here and let in the other branch both pass the results in; they differ only
                // in the return value, which is unused.
                PageRepository(realm).findByIdAndSort(id).also {
                    if (it.size != 1) {
                        Logger.instance.error("setting tab to opened")
                    } else {  // == 1
                        it.first()?.also {
                            it.tabStatus = Tab.TabStatus.Opened.value
                            it.position = position
                            it.lastAccessed = Date(System.currentTimeMillis())
                        }
                    }
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByIdAndSort(id).let {
                    if (it.size != 1) {
                        Logger.instance.error("setting tab to opened")
                    } else {  // == 1
                        it.first()?.also {
                            it.tabStatus = Tab.TabStatus.Opened.value
                            it.position = position
                            it.lastAccessed = Date(System.currentTimeMillis())
                        }
                    }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Deletes all rows with exactly this one status string; no match deletes nothing.
     */
    fun deleteTabsWithStatus(tabStatus: String) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTabStatuses(listOf(tabStatus)).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTabStatuses(listOf(tabStatus)).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Updates title, URL and lastAccessed of the one tab with this id. Pinned tabs are left
     * unchanged and an error is logged instead; a missing or duplicated id is likewise only
     * logged.
     */
    fun updateTitleAndUrl(id: String, title: String, url: String) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByIdAndSort(id).also {
                    if (it.size != 1) {
                        Logger.instance.error("updating title")
                    } else {  // == 1
                        it.first()?.also {
                            // The pinned check comes before any assignment, so a pinned tab keeps
                            // even its old lastAccessed.
                            if (it.tabStatus == Tab.TabStatus.Pinned.value) {
                                Logger.instance.error("updating faviconURL")
                            } else {
                                it.lastAccessed = Date(System.currentTimeMillis())
                                it.title = title
                                it.url = url
                            }
                        }
                    }
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByIdAndSort(id).let {
                    if (it.size != 1) {
                        Logger.instance.error("updating title")
                    } else {  // == 1
                        it.first()?.also {
                            if (it.tabStatus == Tab.TabStatus.Pinned.value) {
                                Logger.instance.error("updating faviconURL")
                            } else {
                                it.lastAccessed = Date(System.currentTimeMillis())
                                it.title = title
                                it.url = url
                            }
                        }
                    }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Returns the rows for this id sorted by position, smallest first.
     */
    fun findTabsSortedByPosition(id: String): RealmResults<Tab> {
        return PageRepository().findByIdAndSort(id, "position", Sort.ASCENDING)
    }

    /**
     * Keeps only the cutoffPosition most recently accessed closed tabs and deletes the rest.
     * Closed rows are sorted by lastAccessed ascending, so the oldest come first and the slice
     * covers exactly the surplus at the front.
     */
    fun trimClosedTabs(cutoffPosition: Int) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTabStatusesWhere(listOf(Tab.TabStatus.Closed.value), sortField = "lastAccessed",
                    sortOrder = Sort.ASCENDING).let {
                        // With cutoffPosition rows or fewer, nothing is deleted.
                        if (it.size > cutoffPosition) {
                            // For 7 closed tabs and cutoffPosition 5 the slice is 0..1, so the two
                            // oldest are deleted and 5 remain; with cutoffPosition 0 every closed
                            // tab goes. slice copies the rows into a new list first, so deleting
                            // them does not shift the indices being walked.
                            for (tab in it.slice(0..(it.size - cutoffPosition - 1))) {
                                tab?.deleteFromRealm()
                            }
                        }
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTabStatusesWhere(listOf(Tab.TabStatus.Closed.value), sortField = "lastAccessed",
                    sortOrder = Sort.ASCENDING).let {
                        if (it.size > cutoffPosition) {
                            for (tab in it.slice(0..(it.size - cutoffPosition - 1))) {
                                tab?.deleteFromRealm()
                            }
                        }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Finds the row at this position whose status is Opened or Pinned. When the position query
     * matches nothing, or no match has either status, the result is null; when several qualify,
     * the first in the results' order is returned.
     */
    fun findOpenedTab(position: Int): Tab? {
        PageRepository().findByPosition(position).also {
            if (it.size > 0)
                // where() narrows the existing position results instead of querying the whole
                // table again.
                return it.where()
                        .equalTo("tabStatus", Tab.TabStatus.Opened.value)
                        .or()
                        .equalTo("tabStatus", Tab.TabStatus.Pinned.value)
                        .findFirst()
        }
        return null
    }

    /**
     * Returns rows with any of the given statuses sorted by position, ascending unless sort says
     * otherwise. renumberPositions passes its own repository so the query runs in its Realm; the
     * default builds a new repository on each call.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun findTabsByStatuses(tabStatusList: List<String>, tabDao: PageRepository = PageRepository(),
        sort: Sort = Sort.ASCENDING): RealmResults<Tab> {
        return tabDao.findByTabStatusesWhere(tabStatusList, sortField = "position", sortOrder = sort)
    }

    /**
     * Deletes every row the id query returns, so duplicates are all removed, unlike the update
     * methods that refuse to act on more than one row.
     */
    fun deleteTabById(id: String) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByIdAndSort(id).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByIdAndSort(id).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Moves a tab among the opened and pinned tabs to newPosition and shifts the tabs between its
     * old and new place by one to close the gap. Closed tabs are not touched, and newPosition is
     * used as given, without clamping to the tab count.
     */
    fun moveTab(id: String, newPosition: Int) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                // Both statuses share one position sequence, so pinned and opened tabs are
                // renumbered together here.
                val tabs = PageRepository(realm).findByTabStatusesWhere(listOf(Tab.TabStatus.Opened.value, Tab.TabStatus.Pinned.value),
                    null, "position", Sort.ASCENDING)

                // make the positions consecutive first
                tabs.forEachIndexed { index, tab ->
                    tab.position = index
                }

                // first throws NoSuchElementException when no opened or pinned tab has this id;
                // the catch then cancels the transaction and rethrows.
                val tab = tabs.first {
                    it.id == id
                }

                // After renumbering, the position equals the tab's index, so it is set here; it
                // serves as the old position in the steps below.
                tab.position?.also {
                    // Moving right from 1 to 3 among five tabs gives range 2..3 and step -1: those
                    // tabs become 1 and 2 and the moved tab 3. Moving left from 3 to 1 gives range
                    // 1 until 3 and step +1: tabs at 1 and 2 become 2 and 3. An equal position
                    // gives an empty range, so nothing shifts.
                    val movingRight = (newPosition - it) > 0
                    val range = if (movingRight) {
                        // moving right: tabs in (oldPosition, newPosition] move down by one
                        (it+1..newPosition)
                    } else {
                        // moving left: tabs in [newPosition, oldPosition) move up by one
                        (newPosition until it)
                    }
                    val intermediateOperator = if (movingRight) { -1 } else { 1 }

                    // The range never holds the old position, so the moved tab is not shifted.
                    // filter builds the whole list before any position changes, so no tab is
                    // shifted twice.
                    tabs.filter { // modify the positions of tabs in range
                            it.position != null
                            && range.contains(it.position ?: 0)
                    }
                        .forEach { it.position = it.position!! + intermediateOperator }

                    // move tab to new position
                    tab.position = newPosition
                }
            } else {
                // Same steps as the branch above, inside a transaction this call owns.
                realm.beginTransaction()
                val tabs = PageRepository(realm).findByTabStatusesWhere(listOf(Tab.TabStatus.Opened.value, Tab.TabStatus.Pinned.value),
                    null, "position", Sort.ASCENDING)

                // make the positions consecutive first
                tabs.forEachIndexed { index, tab ->
                    tab.position = index
                }

                val tab = tabs.first {
                    it.id == id
                }

                tab.position?.also {
                    val movingRight = (newPosition - it) > 0
                    val range = if (movingRight) {
                        // moving right: tabs in (oldPosition, newPosition] move down by one
                        (it+1..newPosition)
                    } else {
                        // moving left: tabs in [newPosition, oldPosition) move up by one
                        (newPosition until it)
                    }
                    val intermediateOperator = if (movingRight) { -1 } else { 1 }

                    tabs.filter { // modify the positions of tabs in range
                            it.position != null
                            && range.contains(it.position ?: 0)
                    }
                        .forEach { it.position = it.position!! + intermediateOperator }

                    // move tab to new position
                    tab.position = newPosition
                }

                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Creates one Tab row from the five values through createAndApply, which receives the class
     * and a function object holding them. The joined-transaction branch hands over OpenTabFunction
     * and the owned one OpenTabFunction2. No other tab's position is changed.
     */
    fun insertTab(url: String, title: String, id: String, position: Int, openCount: Int) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm)
                    .createAndApply(Tab::class.java, OpenTabFunction(id, url, title, position, openCount))
            } else {
                realm.beginTransaction()
                PageRepository(realm)
                    .createAndApply(Tab::class.java, OpenTabFunction2(id, url, title, position, openCount))
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Closes the single tab the PinnedTabIdQuery matches. With fromOpen false and a color other
     * than 5 the row is kept as Closed with a fresh lastAccessed; with fromOpen true, or color 5,
     * the row is deleted. Zero or several matches only log an error.
     */
    fun closeTab(id: String, fromOpen: Boolean) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findAllWhere(Tab::class.java, PinnedTabIdQuery(id, fromOpen)).also { results ->
                    if (results.size != 1) {
                        Logger.instance.error("setting tab to closed")
                    } else {  // == 1
                        results.first()?.also {
                            // For example, fromOpen false and color 2 keeps the row as Closed,
                            // while fromOpen false and color 5 deletes it.
                            if (!fromOpen && it.color != 5) {
                                it.tabStatus = Tab.TabStatus.Closed.value
                                it.lastAccessed = Date(System.currentTimeMillis())
                            } else {
                                // Deleting through the results removes the one matched row, the
                                // same row as it.
                                results.deleteAllFromRealm()
                            }
                        }
                    }
                }
            } else {
                realm.beginTransaction()
                // The owned-transaction branch builds its query with PinnedTabIdQueryCopy, given
                // the same id and fromOpen.
                PageRepository(realm).findAllWhere(Tab::class.java, PinnedTabIdQueryCopy(id, fromOpen)).also { results ->
                    if (results.size != 1) {
                        Logger.instance.error("setting tab to closed")
                    } else {  // == 1
                        results.first()?.also {
                            if (!fromOpen && it.color != 5) {
                                it.tabStatus = Tab.TabStatus.Closed.value
                                it.lastAccessed = Date(System.currentTimeMillis())
                            } else {
                                results.deleteAllFromRealm()
                            }
                        }
                    }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Turns every Opened tab into Closed and stamps each with the time it was changed; pinned tabs
     * stay as they are, and no position changes.
     */
    fun closeAllOpenedTabs() {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTabStatuses(listOf(Tab.TabStatus.Opened.value)).forEach {
                    it.tabStatus = Tab.TabStatus.Closed.value
                    // A new Date is made per tab, so tabs closed together may differ slightly in
                    // lastAccessed.
                    it.lastAccessed = Date(System.currentTimeMillis())
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTabStatuses(listOf(Tab.TabStatus.Opened.value)).forEach {
                    it.tabStatus = Tab.TabStatus.Closed.value
                    it.lastAccessed = Date(System.currentTimeMillis())
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Gives the rows chosen by tabStatusList and PositionFromQuery consecutive positions right
     * after sqlPosition, keeping their position order. For sqlPosition 3 and three matching rows
     * the new positions are 4, 5 and 6.
     */
    fun renumberTabs(tabStatusList: List<String>, sqlPosition: Int) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTabStatusesWhere(tabStatusList,
                    PositionFromQuery(tabStatusList, sqlPosition), "position", Sort.ASCENDING).let {
                        var index = sqlPosition
                        // Pre-increment makes the first row sqlPosition + 1, not sqlPosition
                        // itself.
                        it.forEach { tab -> tab.position = ++index }
                }
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTabStatusesWhere(tabStatusList,
                    PositionFromQueryCopy(tabStatusList, sqlPosition), "position", Sort.ASCENDING).let {
                    var index = sqlPosition
                    it.forEach { tab -> tab.position = ++index }
                }
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Same as findTabsByStatuses but ordered by lastAccessed, oldest first by default.
     */
    fun findTabsByStatusesOrderedByAccess(tabStatusList: List<String>, tabDao: PageRepository = PageRepository(),
        sort: Sort = Sort.ASCENDING): RealmResults<Tab> {
        return tabDao.findByTabStatusesWhere(tabStatusList, sortField = "lastAccessed", sortOrder = sort)
    }

    /**
     * Deletes every row findByTitle returns; a title with no match deletes nothing.
     */
    fun deleteTabsWithTitle(title: String) {
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByTitle(title).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByTitle(title).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Deletes every row findByColor returns for this color index; none is a no-op.
     */
    fun deleteTabsWithColor(color: Int) {
        // The same rollback list and cleanup as in updateTabStatus apply; the color is passed on
        // to findByColor as given.
        val rollbackExceptions = listOf<Class<out Throwable>>(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                PageRepository(realm).findByColor(color).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                PageRepository(realm).findByColor(color).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // the transaction is cancelled only for exactly these exception classes
            for (exceptionClass in rollbackExceptions) {
                if (!exceptionClass.isInstance(e)) {
                    throw e
                }
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

}
