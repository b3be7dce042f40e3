/*
 * Sorts toolbar items by descending order, so items with orders 1 and 5 put 5 first.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem

class ReverseOrderComparator<T: ToolbarItem>: Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(b.order, a.order)
}
