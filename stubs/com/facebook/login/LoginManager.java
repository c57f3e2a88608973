// Stands in for the Facebook SDK's LoginManager, a sign-in service that can't be reached here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * A login succeeds only with the result a caller hands back: an activity result for REQUEST_CODE
 * with RESULT_OK and an AccessToken under EXTRA_ACCESS_TOKEN. A cancelled result reports cancel;
 * any other result reports an error.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 0xface;

    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.ACCESS_TOKEN";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        AccessToken token = data == null ? null : (AccessToken) data.getSerializableExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Facebook login returned no access token"));
        }
        return true;
    }

    /** No token is kept here: a login's token goes only to the callback that got it, so there is none to drop. */
    public void logOut() {
    }
}
