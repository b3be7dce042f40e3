/*
 * Marker interface with no members, implemented by TweetRepository.
 */
package com.evvorio.android.smooz_app.bookmark;

public interface TweetSource {}
