/*
 * Holds three static arrays, filled once at class initialisation, each mapping an ItemType ordinal
 * to a case number: MENU to 1, SEPARATOR to 2, TOOLBAR to 3. The three tables carry the same
 * contents, so looking a constant up in any of them gives the same number. Constants not listed
 * read 0 and match no case label.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization;

import com.evvorio.android.smooz_app.bookmark.ItemType;

// Ordinal lookup tables used by switches over ItemType.
public final class ItemTypeSwitchMap {
    /**
     * Only this table is created in its declaration; the other two are blank finals assigned
     * exactly once in the static block.
     */
    public static final int[] $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType = new int[ItemType.values().length];
    public static final int[] $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$;
    public static final int[] $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$$;

    static {
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType[ItemType.MENU.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType[ItemType.SEPARATOR.ordinal()] = 2;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType[ItemType.TOOLBAR.ordinal()] = 3;
        // Sized by values().length like the first table, so every current ordinal indexes safely.
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$ = new int[ItemType.values().length];
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$[ItemType.MENU.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$[ItemType.SEPARATOR.ordinal()] = 2;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$[ItemType.TOOLBAR.ordinal()] = 3;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$$ = new int[ItemType.values().length];
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$$[ItemType.MENU.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$$[ItemType.SEPARATOR.ordinal()] = 2;
        $SwitchMap$com$astool$android$smooz_app$bookmark$ItemType$$[ItemType.TOOLBAR.ordinal()] = 3;
    }
}
