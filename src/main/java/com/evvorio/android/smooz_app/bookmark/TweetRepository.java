/*
 * Fetches Hatena and Twitter comments for a page URL into a CommentRepository cache and reads them
 * back for display. saveTweets starts the searches, getTweets turns the cached comments into
 * PageInfo rows, and notifyTweetCounts reports how many of each kind are cached to the
 * WebPagePresenter. Both sources are built with this repository, and saveTweets hands them the
 * cache. The no-argument constructor leaves cache and listener null, so setRealm must supply a
 * cache before saveTweets or getTweets run.
 */
package com.evvorio.android.smooz_app.bookmark;

import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;
import com.evvorio.android.smooz_app.data.source.local.model.HatenaComment;
import com.evvorio.android.smooz_app.data.source.local.model.TwitterComment;
import com.evvorio.android.smooz_app.data.source.remote.twitter.TwitterSearcher;
import com.evvorio.android.smooz_app.data.source.remote.hatena.HatenaBookmarkSource;
import com.evvorio.android.smooz_app.util.PageInfo;
import com.evvorio.android.smooz_app.view_presenter.webview.WebPagePresenter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class TweetRepository implements TweetSource {
    private TwitterSearcher twitterSource;
    private HatenaBookmarkSource hatenaSource;
    private CommentRepository cache;
    private WebPagePresenter listener;

    public TweetRepository() {
        twitterSource = new TwitterSearcher(this);
        hatenaSource = new HatenaBookmarkSource(this);
    }

    public TweetRepository(Realm realm, WebPagePresenter listener) {
        this.listener = listener;
        twitterSource = new TwitterSearcher(this);
        hatenaSource = new HatenaBookmarkSource(this);
        cache = new CommentRepository(realm);
    }

    /**
     * Hatena is queried only when the default locale's language equals the language of
     * Locale.JAPAN; any other language skips it without notice.
     */
    private void uploadToHatena(String url) {
        String sysLocale = Locale.getDefault().getLanguage();
        if (!Objects.equals(sysLocale, Locale.JAPAN.getLanguage())) {
            return;
        } else {
            hatenaSource.load(url, this.cache);
        }
    }

    public void notifyTweetCounts(String url) {
        // These labels are the same ones getTweets stores in faviconUrl, so a receiver can tell
        // the two sources apart.
        notifyTweetCount(url, cache.findHatenaComments(url).size(), "Hatena Tweet");
        notifyTweetCount(url, cache.findTwitterComments(url).size(), "twitter Tweet");
    }

    /**
     * Does nothing when there is no listener, as after the no-argument constructor.
     */
    public void notifyTweetCount(String url, int count, String source) {
        if (this.listener != null)
            listener.notifyProgress(url, count, source);
    }

    /**
     * An existing cache is kept, so the one built by the two-argument constructor is never
     * replaced.
     */
    public void setRealm(Realm realm) {
        if (cache == null) {
            cache = new CommentRepository(realm);
        }
    }

    /**
     * purge is unboxed, so null throws. With purge set, purgeComments (which takes no URL) clears
     * the cache and both sources are searched again. Otherwise each source is searched only when
     * the cache has none of its comments for url.
     */
    public void saveTweets(String url, Boolean purge) {
        if (purge) {
            cache.purgeComments();
            twitterSource.search(url, cache);
            uploadToHatena(url);
        } else {
            if (!(cache.hasTwitterComments(url))) {
                twitterSource.search(url, cache);
            }
            if (!(cache.hasHatenaComments(url))) {
                uploadToHatena(url);
            }
        }
    }

    /**
     * Hatena rows come first, then Twitter rows. The PageInfo fields are reused: comment goes to
     * host, user name to title, icon URL to url, and the source label to faviconUrl. With nothing
     * cached the list is empty.
     */
    public ArrayList<PageInfo> getTweets(String url) {
        ArrayList<PageInfo> comments = new ArrayList<PageInfo>();
        for (HatenaComment hatenaComment : cache.findHatenaComments(url)) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setDate(hatenaComment.getCreatedAt());
            pageInfo.setHost(hatenaComment.getComment());
            pageInfo.setTitle(hatenaComment.getUserName());
            pageInfo.setUrl(hatenaComment.getUserIconUrl());
            pageInfo.setFaviconUrl("Hatena Tweet");
            comments.add(pageInfo);
        }
        for (TwitterComment twitterComment : cache.findTwitterComments(url)) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setDate(twitterComment.getCreatedAt());
            pageInfo.setHost(twitterComment.getComment());
            pageInfo.setTitle(twitterComment.getUserName());
            pageInfo.setUrl(twitterComment.getUserIconUrl());
            pageInfo.setFaviconUrl("twitter Tweet");
            comments.add(pageInfo);
        }
        return comments;
    }
}
