/*
 * Feeds the push-registration outcome back into startup. An error continues initialization with
 * false. A result continues with the inverse of its first flag and ignores the second.
 */
package br.com.solsaza.rpc.android.core.activities;

import com.garlevik.ResultCallback;

final class GcmRegistrationListener implements ResultCallback {
    final GcmRegistrationReceiver owner;

    GcmRegistrationListener(GcmRegistrationReceiver gcmRegistrationReceiver) {
        owner = gcmRegistrationReceiver;
    }

    @Override
    public void onError(int i, String s) {
        owner.activity.continuarInicializacao(false);
    }

    @Override
    public void onResult(boolean result, boolean secondary) {
        owner.activity.continuarInicializacao(!result);
    }
}
