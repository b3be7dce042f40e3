/*
 * Posted by ScrollVisibilityListener through its handler when the last item is on screen, and
 * tells the callback on that handler's thread.
 */
package com.helpshift.support.conversation;

class LastVisibleRunnable implements Runnable {

	final ScrollVisibilityListener scrollListener;

	LastVisibleRunnable(ScrollVisibilityListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
		scrollListener.callback.onLastItemVisible();
	}
}
