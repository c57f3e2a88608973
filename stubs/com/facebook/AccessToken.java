// Stands in for the Facebook SDK's AccessToken: a token string and the Facebook user id it belongs to.
package com.facebook;

import java.io.Serializable;

/**
 * Only a login result handed in by a caller (see LoginManager) makes a token current; logOut
 * clears it.
 */
public final class AccessToken implements Serializable {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
