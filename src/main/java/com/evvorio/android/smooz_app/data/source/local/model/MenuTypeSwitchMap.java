/*
 * Holds two identical lookup tables, sized to the number of MenuType constants, that turn a
 * MenuType ordinal into a case number. Both are filled once in the static block.
 */
package com.evvorio.android.smooz_app.data.source.local.model;

import com.evvorio.android.smooz_app.bookmark.MenuType;

/**
 * MenuType の ordinal から switch の分岐番号への対応表
 */
public final class MenuTypeSwitchMap {
    public static final int[] $SwitchMap$com$astool$android$smooz_app$cache$MenuType = new int[MenuType.values().length];
    public static final int[] $SwitchMap$com$astool$android$smooz_app$cache$MenuType$;

    static {
        // Menu maps to 1 and QuickAccess to 2. Any other constant keeps the int default 0, which
        // matches neither case.
        $SwitchMap$com$astool$android$smooz_app$cache$MenuType[MenuType.Menu.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$cache$MenuType[MenuType.QuickAccess.ordinal()] = 2;
        $SwitchMap$com$astool$android$smooz_app$cache$MenuType$ = new int[MenuType.values().length];
        $SwitchMap$com$astool$android$smooz_app$cache$MenuType$[MenuType.Menu.ordinal()] = 1;
        $SwitchMap$com$astool$android$smooz_app$cache$MenuType$[MenuType.QuickAccess.ordinal()] = 2;
    }
}
