package com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model;

import c.g.d.a.a_2;
import c.g.d.a.c_2;

import java.util.List;

/**
 * GSON へのmapping
 */
public class AnonymousUser {
    /**
     * Numeric fields are Integer, so a missing value stays null rather than 0, and callers must
     * check before unboxing.
     */
    @a_2
    @c_2("id")
    private Integer id;
    /**
     * name, language, country and profileImage are typed Object, so callers must check the runtime
     * type before use.
     */
    @a_2
    @c_2("name")
    private Object name;
    @a_2
    @c_2("language")
    private Object language;
    @a_2
    @c_2("country")
    private Object country;
    /**
     * created_at and updated_at are kept as raw strings and not parsed here.
     */
    @a_2
    @c_2("created_at")
    private String createdAt;
    @a_2
    @c_2("updated_at")
    private String updatedAt;
    @a_2
    @c_2("profile_image")
    private Object profileImage;
    @a_2
    @c_2("followings_count")
    private Integer followingsCount;
    @a_2
    @c_2("followers_count")
    private Integer followersCount;
    @a_2
    @c_2("clips_count")
    private Integer clipsCount;
    @a_2
    @c_2("token")
    private String token;
    /**
     * Stays null when the key is absent. There is no getter for it.
     */
    @a_2
    @c_2("connected_providers")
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
