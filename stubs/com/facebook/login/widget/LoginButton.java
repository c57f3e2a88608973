// Stands in for the Facebook SDK's LoginButton (com.facebook.login.widget.LoginButton), a Button.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook's login screen can't be reached here, so a click reports an error to the registered
 * callback; a login result comes only through CallbackManager (see LoginManager).
 */
public class LoginButton extends Button {

    private List<String> readPermissions;

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onError(new FacebookException("Facebook login " + readPermissions + " is not available here"));
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
