/*
 * Presenter contract for the comments page, adding nothing to Startable.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments;

import com.evvorio.android.smooz_app.Startable;

public interface CommentPresenter extends Startable {
}
