/*
 * Holds five static arrays, filled once at class initialisation. Each is sized to
 * VisibilityState.values() and marks a single constant with case number 1, while every other
 * ordinal reads 0. The first two mark MINIMIZED and the last three mark HIDDEN.
 */
package com.evvorio.android.smooz_app.view_presenter.panel;

import com.evvorio.android.smooz_app.migration.VisibilityState;

// Ordinal lookup tables used by switches over VisibilityState.
public final class PanelStateSwitchMap {
    /**
     * Only this table is created in its declaration; the other four are blank finals assigned once
     * in the static block.
     */
    public static final int[] $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState = new int[VisibilityState.values().length];
    public static final int[] $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$;
    public static final int[] $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$;
    public static final int[] $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$;
    public static final int[] $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$$;

    static {
        // Looking up any constant other than the one set in a table returns 0, which matches no
        // case label, so such a switch takes its default branch or none.
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState[VisibilityState.MINIMIZED.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$ = new int[VisibilityState.values().length];
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$[VisibilityState.MINIMIZED.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$ = new int[VisibilityState.values().length];
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$[VisibilityState.HIDDEN.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$ = new int[VisibilityState.values().length];
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$[VisibilityState.HIDDEN.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$$ = new int[VisibilityState.values().length];
        $SwitchMap$com$astool$android$smooz_app$migration$VisibilityState$$$$[VisibilityState.HIDDEN.ordinal()] = 1;
    }
}
