/*
 * Stand-in for the Facebook SDK, a sign-in service that can't be had here: the current access
 * token, set by a login (see login.LoginManager) and cleared by logOut.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Held in memory only, unlike Facebook's, which also caches it.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
