/*
 * Gson target for the anonymous_users reply, read only through getters. Fields missing from the
 * JSON stay null, including the Integer counts, so callers that unbox them must check for null
 * first.
 */
package com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GSON へのmapping
 */
public class AnonymousUser {
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * name, language, country and profile_image are typed Object, so Gson fills them with whatever
     * JSON type arrives: a string, a number as Double, a map for an object, a list for an array,
     * or null.
     */
    @Expose
    @SerializedName("name")
    private Object name;
    @Expose
    @SerializedName("language")
    private Object language;
    @Expose
    @SerializedName("country")
    private Object country;
    /**
     * created_at and updated_at stay as raw strings; nothing here parses them into dates.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("profile_image")
    private Object profileImage;
    /**
     * The three counts are boxed Integers, so a JSON null or an absent key gives null rather than
     * 0.
     */
    @Expose
    @SerializedName("followings_count")
    private Integer followingsCount;
    @Expose
    @SerializedName("followers_count")
    private Integer followersCount;
    @Expose
    @SerializedName("clips_count")
    private Integer clipsCount;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * Has no getter and stays null when the reply omits connected_providers.
     */
    @Expose
    @SerializedName("connected_providers")
    private List<Object> connectedProviders = null;

    /**
     * @return アノニマスユーザークリップ数
     */
    public Integer getClipsCount() {
        return clipsCount;
    }

    public Object getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    /**
     * @return followimg とのこと
     */
    public Integer getFollowingsCount() {
        return followingsCount;
    }

    /**
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return language
     */
    public Object getLanguage() {
        return language;
    }

    /**
     * @return name
     */
    public Object getName() {
        return name;
    }

    public Object getProfileImage() {
        return profileImage;
    }

    /**
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return updated at
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

}
