/*
 * Broadcast receiver for the push-registration step of startup. When the stored GCM_ID_ENVIADO
 * flag is set, it registers using the API key from resources. Otherwise it shows a
 * communication-failure dialog whose confirmation finishes the activity.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.gcm.registration.GcmRegistration;

final class GcmRegistrationReceiver extends BroadcastReceiver {
    final Inicializacao activity;

    GcmRegistrationReceiver(Inicializacao inicializacao) {
        activity = inicializacao;
    }

    public void onReceive(Context context, Intent intent) {
        if (activity.app.getAppPreferences().getBooleanPreference("GCM_ID_ENVIADO")) {
            // Registration is asynchronous, and initialization resumes through
            // GcmRegistrationListener once it reports back.
            new GcmRegistration(activity.getResources().getString(R.string.google_api_key)).register(activity, new GcmRegistrationListener(this));
        } else {
            DialogUtil.showMessageDialog(activity, activity.getString(R.string.msg_falha_comunicacao_servidor), MessageType.ERROR, new FinishActivityDialogCallback(this));
        }
    }
}
