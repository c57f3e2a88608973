/*
 * Dialog callback that, on confirmation, opens the system NFC settings on API level 16 and up, or
 * the wireless settings on older releases.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Intent;
import android.os.Build;

import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class NfcSettingsCallback extends NoOpDialogCallback {
    final NfcBaseActivity activity;

    NfcSettingsCallback(NfcBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The NFC settings intent is used only from API 16 on, and it is started with intent flag
        // value 32768.
        if (Build.VERSION.SDK_INT >= 16) {
            Intent intent = new Intent("android.settings.NFC_SETTINGS");
            intent.setFlags(32768);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }
}
