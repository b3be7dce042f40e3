/*
 * Serializable request body for the page-load POST; it declares no properties.
 */
package com.evvorio.android.smooz_app.data.source.remote.server_page_load

import kotlinx.serialization.Serializable

@Serializable
class PageLoadParams {
}
