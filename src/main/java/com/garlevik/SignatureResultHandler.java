/*
 * Adapts SignatureValidationListener events to the ResultCallback reached through
 * client.context.callback. An error is reported with code 1000 and a prefixed message, a false
 * result with code 1002, and a true result passes the session's two flags to onResult.
 */
package com.garlevik;

/**
 * Signature validation result handler.
 */
class SignatureResultHandler implements SignatureValidationListener {

    final ValidationContext client;

    final ValidationParams session;

    SignatureResultHandler(final ValidationContext client, final ValidationParams session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public void onError(String message) {
        client.context.callback.onError(1000, "Response signature validation error: " + message);
    }

    @Override
    public void onValidated(boolean result) {
        if (!result)
            client.context.callback.onError(1002, "Response signature invalid");
        else
            client.context.callback.onResult(session.isFirstFlag(), session.isSecondFlag());
    }
}
