/*
 * Turns HatenaBookmarkItem objects into HatenaComment rows for one page URL inside a Realm write,
 * then reports to the TweetRepository callback how many rows it created. An item is skipped when
 * its comment is empty or its timestamp does not parse. A null list returns before the callback,
 * so no count is reported in that case.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.extensions.StringKt;
import com.evvorio.android.smooz_app.data.source.local.model.HatenaComment;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkItem;

import java.util.Date;
import java.util.List;

import io.realm.Realm;

class SaveHatenaCommentsTransaction implements Realm.Transaction {
    final List hatenaComments;
    final String url;
    final CommentRepository repository;
    final TweetRepository callback;
    SaveHatenaCommentsTransaction(CommentRepository repository, List hatenaComments, String url, TweetRepository callback) {
        this.repository = repository;
        this.hatenaComments = hatenaComments;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void execute(@NonNull Realm realm) {
        if (this.hatenaComments == null) {
            return;
        }
        int count = 0;
        for (HatenaBookmarkItem hatenaBookmarkItem : (List<HatenaBookmarkItem>)this.hatenaComments) {
            if (!hatenaBookmarkItem.getComment().isEmpty()) {
                // The icon path uses the user's first two characters as a folder. A user name
                // shorter than two characters makes substring throw, which cancels the whole
                // write.
                String str = "http://cdn1.www.st-hatena.com/users/" + hatenaBookmarkItem.getUser().substring(0, 2) + "/" + hatenaBookmarkItem.getUser() + "/profile.gif";
                Date createdAt = StringKt.parseHatenaDateString(hatenaBookmarkItem.getTimestamp());
                // When the date is null, the item is dropped and not counted.
                if (createdAt != null) {
                    HatenaComment comment = realm.createObject(HatenaComment.class);
                    comment.setComment(hatenaBookmarkItem.getComment());
                    comment.setCreatedAt(createdAt);
                    comment.setUserName(hatenaBookmarkItem.getUser());
                    comment.setUserIconUrl(str);
                    comment.setUrl(url);
                    count++;
                }
            }
        }
        // Only rows created here are counted; for example, 5 items with 2 empty comments give 3.
        // The count is sent inside execute, before the commit.
        callback.notifyTweetCount(url, count, "Hatena Tweet");
    }
}
