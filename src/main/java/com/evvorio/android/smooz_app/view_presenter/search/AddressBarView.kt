/*
 * A view typed to AddressBarContract that can be asked to refreshView.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.TypedMarker

interface AddressBarView : TypedMarker<AddressBarContract> {
    fun refreshView()
}
