/*
 * Receives either an error message or the boolean outcome of validation.
 */
package com.garlevik;

public interface SignatureValidationListener {

    void onError(String message);

    void onValidated(boolean result);
}
