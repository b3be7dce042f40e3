// Stand-in for the Facebook access token: the token string the stand-in LoginManager made locally.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
