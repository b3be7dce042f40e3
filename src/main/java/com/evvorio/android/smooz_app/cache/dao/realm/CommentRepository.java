/*
 * Caches the comments found for each page URL in Realm. It reads them newest first, checks whether
 * any exist, saves incoming bookmark items and tweets, and deletes both comment tables. Each write
 * is handed to a Realm.Transaction class that gets this repository; the tweet save calls back into
 * cleanText and isValidText to filter each tweet before creating its row. The two save methods
 * return silently when the Realm is closed, but purgeComments has no such check.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.data.source.local.model.HatenaComment;
import com.evvorio.android.smooz_app.data.source.local.model.TwitterComment;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkItem;

import com.twitter.sdk.android.core.models.Tweet;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class CommentRepository {

    /**
     * Every query and write here runs on this one Realm instance, which also owns the returned
     * results.
     */
    private Realm realm;

    public CommentRepository(Realm realm) {
        this.realm = realm;
    }

    // Drops links and joins the remaining words, each prefixed with a space
    final String cleanText(String text) {
        String regularText = "";
        for (String word : text.split("\\s+")) {
            if (word.equals("/n")) {
                regularText += " ";
            }
            if (!word.startsWith("http")) {
                regularText = regularText + " " + word;
            }
        }
        return regularText;
    }

    /**
     * "RT " is matched anywhere in the text, not only at the start. Because cleanText puts a space
     * before every word, a leading "RT" from a retweet still matches.
     */
    final boolean isValidText(String text) {
        return (text.contains("RT ") || text.isEmpty()) ? false : true;
    }

    public RealmResults<HatenaComment> findHatenaComments(String url) {
        RealmQuery<HatenaComment> query = this.realm.where(HatenaComment.class);
        query.equalTo("url", url);
        // Newest comment comes first.
        query.sort("createdAt", Sort.DESCENDING);
        return query.findAll();
    }

    public RealmResults<TwitterComment> findTwitterComments(String url) {
        RealmQuery<TwitterComment> query = this.realm.where(TwitterComment.class);
        query.equalTo("url", url);
        query.sort("createdAt", Sort.DESCENDING);
        return query.findAll();
    }

    public void saveHatenaComments(List<HatenaBookmarkItem> hatenaComment, String url, TweetRepository tweetCount) {
        // When the Realm is closed, the save is dropped and tweetCount is never notified.
        if (this.realm.isClosed()) {
            return;
        }
        // executeTransaction runs the write on the calling thread and commits it. If execute
        // throws, Realm cancels the write, so none of its rows are kept.
        this.realm.executeTransaction(new SaveHatenaCommentsTransaction(this, hatenaComment, url, tweetCount));
    }

    public void saveTwitterComments(List<Tweet> twitterComments, String url, TweetRepository tweetCallback) {
        if (this.realm.isClosed()) {
            return;
        }
        this.realm.executeTransaction(new SaveTwitterCommentsTransaction(this, twitterComments, url, tweetCallback));
    }

    public void purgeComments() {
        Logger.INSTANCE.ignore("Start purge twitter Comments");
        this.realm.executeTransaction(new PurgeCommentsTransaction(this));
    }

    public Boolean hasTwitterComments(String url) {
        RealmQuery<TwitterComment> query = this.realm.where(TwitterComment.class);
        query.equalTo("url", url);
        // A result above zero means at least one cached row exists for this exact URL string.
        return Boolean.valueOf(query.findAll().size() > 0);
    }

    public Boolean hasHatenaComments(String url) {
        RealmQuery<HatenaComment> query = this.realm.where(HatenaComment.class);
        query.equalTo("url", url);
        return Boolean.valueOf(query.findAll().size() > 0);
    }
}
