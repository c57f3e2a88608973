/*
 * Receives the Facebook login result for the sign-in activity: cancel and error both only post a
 * UI update, while success shows the wait dialog and then hands the access token to the activity's
 * handler.
 */
package br.com.solsaza.rpc.android.core.activities;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final EntrarActivity adaptee;

    FacebookLoginCallback(EntrarActivity adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void onCancel() {
        this.adaptee.postUiUpdate();
    }

    @Override
    public void onError(FacebookException arg) {
        this.adaptee.postUiUpdate();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        this.adaptee.showWaitDialog();
        this.adaptee.handleFacebookAccessToken(loginResult.getAccessToken());
    }
}
