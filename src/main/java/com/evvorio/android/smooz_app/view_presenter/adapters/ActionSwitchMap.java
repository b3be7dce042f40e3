/*
 * Holds one static array, filled once when the class initialises, that turns a MenuAction into a
 * case number from 1 to 7 by indexing with the constant's ordinal.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters;

import com.evvorio.android.smooz_app.data.source.local.model.MenuAction;

// Ordinal lookup table used by switches over MenuAction.
public final class ActionSwitchMap {
    /**
     * Sized from MenuAction.values() so every ordinal is a valid index; any constant not assigned
     * below keeps 0, which matches no case label.
     */
    public static final int[] $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction = new int[MenuAction.values().length];

    static {
        // Numbers follow this listing, not the enum's order: Forward maps to 1, Back to 2, and so
        // on through PrivateMode at 7, each looked up by ordinal().
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.Forward.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.Back.ordinal()] = 2;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.Comments.ordinal()] = 3;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.PCMode.ordinal()] = 4;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.PinTab.ordinal()] = 5;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.AddBookmark.ordinal()] = 6;
        $SwitchMap$com$astool$android$smooz_app$data$source$local$model$MenuAction[MenuAction.PrivateMode.ordinal()] = 7;
    }
}
