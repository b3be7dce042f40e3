/*
 * Deletes every TwitterComment and HatenaComment row in one Realm write, then logs that the purge
 * has finished. CommentRepository.purgeComments logs the start before running it.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.data.source.local.model.HatenaComment;
import com.evvorio.android.smooz_app.data.source.local.model.TwitterComment;

import io.realm.Realm;

class PurgeCommentsTransaction implements Realm.Transaction {
    final CommentRepository repository;
    PurgeCommentsTransaction(CommentRepository repository) {
        this.repository = repository;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        realm.delete(TwitterComment.class);
        realm.delete(HatenaComment.class);
        // This runs inside execute, so the message is logged before the write is committed.
        Logger.INSTANCE.ignore("End purge twitter Comments");
    }
}
