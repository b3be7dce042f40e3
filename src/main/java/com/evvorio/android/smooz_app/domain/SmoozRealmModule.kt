/*
 * Declares a Realm module whose schema contains only the LocalRecord class.
 */
package com.evvorio.android.smooz_app.domain

import com.evvorio.android.smooz_app.data.source.local.model.LocalRecord
import io.realm.annotations.RealmModule

@RealmModule(classes = [LocalRecord::class])
class SmoozRealmModule
