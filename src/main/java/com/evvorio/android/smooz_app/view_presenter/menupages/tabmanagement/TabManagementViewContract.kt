/*
 * Binds TabManagementView as the type argument of TypedMarker, adding no members.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.TypedMarker

interface TabManagementViewContract : TypedMarker<TabManagementView>
