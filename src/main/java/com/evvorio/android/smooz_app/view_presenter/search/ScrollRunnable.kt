package com.evvorio.android.smooz_app.view_presenter.search

// Scrolls the suggestions by the number of rows that fit above the given offset

internal class ScrollRunnable(private val owner: SearchViewChildFragment, private val offset: Double) : Runnable {
    override fun run() {
        // Example: height 1000, offset 100, textSize 40 and itemHeight 60 give floor(850 / 60) =
        // 14.
        val destinationFrame = Math.floor((owner.quickActionRecycler.height - offset - 1.25 * owner.recyclerRowHeight) / owner.recyclerRowHeight)
        owner.quickActionRecycler.scrollToPosition(destinationFrame.toInt())
    }
}
