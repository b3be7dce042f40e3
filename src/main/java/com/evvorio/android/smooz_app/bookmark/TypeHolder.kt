/*
 * Holds one MenuViewType, which defaults to MENU when none is given.
 */
package com.evvorio.android.smooz_app.bookmark

class TypeHolder(val type: MenuViewType = MenuViewType.MENU)
