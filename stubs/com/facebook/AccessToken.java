// Stands in for the Facebook SDK's AccessToken: a token string and the Facebook user id it belongs to.
package com.facebook;

import java.io.Serializable;

/**
 * A token comes only from a login result handed in by a caller (see LoginManager).
 */
public final class AccessToken implements Serializable {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
