/*
 * View contract for the comments page, typed to its CommentPresenter.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments;

import com.evvorio.android.smooz_app.TypedMarker;

public interface CommentView extends TypedMarker<CommentPresenter> {
}
