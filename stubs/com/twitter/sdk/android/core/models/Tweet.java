// Stand-in for the Twitter Kit Tweet model: the fields the app reads, named as the API's JSON names them.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("id_str")
    public String idStr;

    @SerializedName("text")
    public String text;

    @SerializedName("favorite_count")
    public Integer favoriteCount;

    @SerializedName("retweet_count")
    public int retweetCount;

    @SerializedName("user")
    public User user;
}
