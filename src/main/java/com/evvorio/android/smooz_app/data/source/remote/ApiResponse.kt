/*
 * Marker interface bounding the response types that MoshiResponseConverter may deserialize.
 */
package com.evvorio.android.smooz_app.data.source.remote

interface ApiResponse
