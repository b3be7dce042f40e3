package com.evvorio.android.smooz_app.migration

import com.twitter.sdk.android.core.identity.TwitterAuthClient

/**
 * A lambda, so each call builds a new TwitterAuthClient instance.
 */
val TwitterIdentityFactory = { TwitterAuthClient() }
