/*
 * Singleton function object that returns a new DefaultRepository on each call.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import com.evvorio.android.smooz_app.migration.DefaultRepository

internal object DefaultRepositoryFactory : () -> DefaultRepository {
    override fun invoke() = DefaultRepository()
}
