/*
 * Runnable whose only action, whenever it runs, is asking the NFC base activity to post a UI
 * update.
 */
package br.com.solsaza.rpc.android.core.activities;

final class ReloadRunnable implements Runnable {
    final NfcBaseActivity activity;

    ReloadRunnable(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postUiUpdate();
    }
}
