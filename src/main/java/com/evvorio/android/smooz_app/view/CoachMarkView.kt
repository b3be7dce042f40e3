package com.evvorio.android.smooz_app.view

/**
 * The coach-mark overlay of the browser screen: dialog/GuideController (its spotlights, guide icon and pin-tab tip)
 * under the name the activity uses.
 */
typealias CoachMarkView = com.evvorio.android.smooz_app.dialog.GuideController
