package com.evvorio.android.smooz_app.migration

import com.twitter.sdk.android.core.identity.j_2

/**
 * A lambda, so each call builds a new j_2 instance.
 */
val TwitterIdentityFactory = { j_2() }
