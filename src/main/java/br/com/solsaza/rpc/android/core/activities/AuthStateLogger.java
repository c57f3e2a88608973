/*
 * Listens for Firebase authentication state changes on behalf of the login activity, reading the
 * currently signed-in user each time the state changes.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;

final class AuthStateLogger implements FirebaseAuth.AuthStateListener {
    final EntrarActivity activity;

    AuthStateLogger(EntrarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth auth) {
        auth.getCurrentUser();
    }
}
