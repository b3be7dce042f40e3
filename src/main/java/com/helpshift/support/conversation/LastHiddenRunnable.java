/*
 * Posted by ScrollVisibilityListener through its handler when the list's last item is off screen,
 * and forwards that to the callback.
 */
package com.helpshift.support.conversation;

class LastHiddenRunnable implements Runnable {

	final ScrollVisibilityListener scrollListener;

	LastHiddenRunnable(ScrollVisibilityListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void run() {
		scrollListener.callback.onLastItemHidden();
	}
}
