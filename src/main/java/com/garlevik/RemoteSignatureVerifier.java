/*
 * Holds an endpoint URL and API key and starts a signature verification by creating a VerifyTask
 * with this object and executing it. The listener is assigned before the task is created, so it is
 * already set on the object the task receives. createTrustManagers builds a trust manager array
 * made of the platform defaults followed by one PinningTrustManager.
 */
package com.garlevik;

import android.support.annotation.NonNull;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class RemoteSignatureVerifier {

    static final String TAG = RemoteSignatureVerifier.class.getSimpleName();

    final String endpointUrl;
    final String apiKey;

    SignatureValidationListener listener;

    public RemoteSignatureVerifier(@NonNull String endpointUrl,
            @NonNull String apiKey) {
        this.endpointUrl = endpointUrl;
        this.apiKey = apiKey;
    }

    public void startVerification(SignatureValidationListener listener) {
        this.listener = listener;
        VerifyTask verifyTask = new VerifyTask(this);
        verifyTask.execute();
    }

    protected TrustManager[] createTrustManagers()
            throws KeyStoreException, NoSuchAlgorithmException {
        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
        // Using null here initialises the TMF with the default trust store.
        trustManagerFactory.init((KeyStore) null);
        final TrustManager[] trustManagers
                = trustManagerFactory.getTrustManagers();
        // Append the pinning TrustManager to the end of the array.
        final TrustManager[] managers
                = Arrays.copyOf(trustManagers, trustManagers.length + 1);
        // The pinning manager fills the one extra slot: if the factory returns one manager, the
        // result has length 2, with the default at index 0 and the pinning manager at index 1.
        managers[trustManagers.length] = new PinningTrustManager();
        return managers;
    }

}
