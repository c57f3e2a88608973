package com.garlevik;

/**
 * Result callback.
 */
public interface ResultCallback {

    /**
     * Called when the response signature is valid.
     */
    void onResult(boolean signatureOk, boolean hashesOk);

    /**
     * Called in case of an error.
     *
     * @param code error code
     * @param message error message
     */
    void onError(int code, String message);
}
