/*
 * Posted by ScrollVisibilityListener when the list cannot scroll further up, and calls the
 * callback's onTopReached.
 */
package com.helpshift.support.conversation;

class TopReachedRunnable implements Runnable {

	final ScrollVisibilityListener scrollListener;

	TopReachedRunnable(ScrollVisibilityListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
		scrollListener.callback.onTopReached();
	}
}
