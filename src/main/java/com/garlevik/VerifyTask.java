/*
 * doInBackground fetches and parses off the main thread and keeps any exception in error.
 * AsyncTask then runs onPostExecute on the main thread, which reports through the verifier's
 * listener. The verifier supplies the endpoint, key, trust managers and listener. Like any
 * AsyncTask, an instance can be executed only once.
 */
package com.garlevik;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Asks the verifier's endpoint, with its API key, whether the signature is valid, over a
 * connection that trusts the verifier's trust managers. The answer is a JSON object whose
 * isValidSignature is passed to onValidated; any failure goes to onError.
 */
class VerifyTask extends AsyncTask<Void, Void, Boolean> {

    final RemoteSignatureVerifier verifier;

    private Exception error;

    VerifyTask(final RemoteSignatureVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The key is URL-encoded; for example "a b&c" goes out as "a+b%26c".
            final URLConnection connection = new URL(verifier.endpointUrl + "?key="
                    + URLEncoder.encode(verifier.apiKey, "UTF-8")).openConnection();
            // Only HTTPS connections get the verifier's trust managers; any other connection is
            // read as it was opened.
            if (connection instanceof HttpsURLConnection) {
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null random source make the context use the provider's
                // defaults for both.
                sslContext.init(null, verifier.createTrustManagers(), null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            final StringBuilder body = new StringBuilder();
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                // readLine drops the line breaks, and the joined text is parsed as a single JSON
                // object.
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                reader.close();
            }
            // A body that is not a JSON object, or that lacks a boolean isValidSignature, throws
            // JSONException and lands in the same catch as a network failure.
            return new JSONObject(body.toString()).getBoolean("isValidSignature");
        } catch (final Exception e) {
            Log.e(RemoteSignatureVerifier.TAG, "Signature verification failed", e);
            error = e;
            // Null marks the failure; onPostExecute decides by error, not by this value.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // error is written on the background thread and read here. AsyncTask runs doInBackground
        // before onPostExecute, so the written value is seen.
        if (error != null) {
            verifier.listener.onError(error.getMessage());
        } else {
            verifier.listener.onValidated(result);
        }
    }
}
