// Stand-in for com.takusemba.spotlight.OnSpotlightStateChangedListener (Spotlight 1.x): told when the overlay
// opens and when it has closed.
package com.takusemba.spotlight

interface OnSpotlightStateChangedListener {
    fun onStarted()
    fun onEnded()
}
