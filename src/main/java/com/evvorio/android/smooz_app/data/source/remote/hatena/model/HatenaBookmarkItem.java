package com.evvorio.android.smooz_app.data.source.remote.hatena.model;

import c.g.d.a.a_2;
import c.g.d.a.c_2;

import java.util.List;

/**
 * はてブのレスポンスのbookmarks にあたる部分
 */
public class HatenaBookmarkItem {

    /**
     * Each field is filled from the JSON key of the same name. An absent key leaves it null.
     */
    @a_2
    @c_2("comment")
    private String comment;
    /**
     * Kept as the raw response string and not parsed here.
     */
    @a_2
    @c_2("timestamp")
    private String timestamp;
    @a_2
    @c_2("user")
    private String user;
    /**
     * tags has no getter and appears only in toString.
     */
    @a_2
    @c_2("tags")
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
        return "HatenaBookmark{" +
                "comment='" + comment + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user='" + user + '\'' +
                ", tags=" + tags +
                '}';
    }
}
