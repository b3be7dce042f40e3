/*
 * Interface with no members, which Menu implements without gaining any behaviour.
 */
package com.evvorio.android.smooz_app.data.source.local.model

interface MenuCustomizeData {

}
