/*
 * Turns tweets into TwitterComment rows for one page URL inside a Realm write, then reports to the
 * TweetRepository callback how many rows it created. Each tweet's text first goes through
 * CommentRepository.cleanText to drop links. isValidText then removes retweets and empty results
 * before the date is parsed. A null list returns early with no callback.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.extensions.StringKt;
import com.evvorio.android.smooz_app.data.source.local.model.TwitterComment;

import java.util.Date;
import java.util.List;

import com.twitter.sdk.android.core.models.Tweet;
import io.realm.Realm;

class SaveTwitterCommentsTransaction implements Realm.Transaction {
    final List twitterComments;
    final String url;
    final CommentRepository repository;
    final TweetRepository callback;
    SaveTwitterCommentsTransaction(CommentRepository repository, List twitterComments, String url, TweetRepository callback) {
        this.repository = repository;
        this.twitterComments = twitterComments;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void execute(@NonNull Realm realm) {
        if (this.twitterComments == null) {
            return;
        }
        int count = 0;
        for (Tweet tweet : (List<Tweet>)this.twitterComments) {
            String comment = repository.cleanText(tweet.text);
            // The " " check catches empty tweet text: cleanText turns it into a single space,
            // which isValidText would accept. A tweet made only of links becomes "", which
            // isValidText already rejects.
            if (repository.isValidText(comment) && !comment.equals(" ")) {
                Date createdAt = StringKt.parseTwitterDateString(tweet.createdAt);
                if (createdAt != null) {
                    TwitterComment comment2 = realm.createObject(TwitterComment.class);
                    comment2.setUrl(url);
                    comment2.setComment(comment);
                    comment2.setCreatedAt(createdAt);
                    comment2.setUserName(tweet.user.name);
                    comment2.setUserScreenName(tweet.user.screenName);
                    // toString is called on the favoriteCount object, so a null value throws and
                    // cancels the whole write. retweetCount is a primitive and goes through
                    // Integer.toString.
                    comment2.setFavoriteCount(tweet.favoriteCount.toString());
                    comment2.setRetweetCount(Integer.toString(tweet.retweetCount));
                    comment2.setUserIconUrl(tweet.user.profileImageUrlHttps);
                    comment2.setTweetID(tweet.idStr);
                    count++;
                }
            }
        }
        // For example, 4 tweets where one is a retweet and one has an unparseable date give a
        // count of 2.
        callback.notifyTweetCount(url, count, "twitter Tweet");
    }
}
