/*
 * Gson target for one entry of the bookmarks array in a Hatena reply: one user's comment,
 * timestamp, user name and tags.
 */
package com.evvorio.android.smooz_app.data.source.remote.hatena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * はてブのレスポンスのbookmarks にあたる部分
 */
public class HatenaBookmarkItem {

    @Expose
    @SerializedName("comment")
    private String comment;
    /**
     * Kept as the raw string from the reply; nothing here parses it.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("user")
    private String user;
    /**
     * Stays null when the reply has no tags key. It has no getter, so only toString reads it.
     */
    @Expose
    @SerializedName("tags")
    private List<String> tags = null;

    /**
     * @return comment はてブ
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return timestamp はてブの作成日
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * @return user  はてブ ユーザー名
     */
    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Prints each field as it is, so absent values show as null rather than failing.
        return "HatenaBookmark{" +
                "comment='" + comment + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user='" + user + '\'' +
                ", tags=" + tags +
                '}';
    }
}
