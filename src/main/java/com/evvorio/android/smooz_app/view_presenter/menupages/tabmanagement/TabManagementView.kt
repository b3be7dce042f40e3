/*
 * Gives the tab management presenter the Startable contract, adding no members.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.Startable

interface TabManagementView : Startable
