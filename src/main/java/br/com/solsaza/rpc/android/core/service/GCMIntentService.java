package br.com.solsaza.rpc.android.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import br.com.solsaza.android.util.AppPreferences;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationDao;
import br.com.solsaza.rpc.android.core.domain.Notificacao;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Push messaging. Started by Inicializacao, it gets this install's push registration id, keeps it
 * in GCM_ID_ARMAZENADO (Inicializacao sends it to the server as gcmID), sets GCM_ID_ENVIADO to
 * whether that worked, and tells the waiting GcmRegistrationReceiver with the local broadcast
 * "sentTokenToServer". Started with a received push (RECEIVE), it stores the message as an unread
 * notification for the notifications screen and tells the homes with "INTENT_SAVE_NOTIFICACAO".
 */
public class GCMIntentService extends IntentService
{
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public GCMIntentService()
    {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction()))
        {
            receberNotificacao(intent.getExtras());
        }
        else
        {
            registrar();
        }
    }

    private void registrar()
    {
        AppPreferences preferences = ((RecargaNFCApplication) getApplication()).getAppPreferences();
        try
        {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            preferences.putStringPreference("GCM_ID_ARMAZENADO", token);
            preferences.putBooleanPreference("GCM_ID_ENVIADO", true);
        } catch (Exception e)
        {
            // Without an id GcmRegistrationReceiver reports the communication failure.
            e.printStackTrace();
            preferences.putBooleanPreference("GCM_ID_ENVIADO", false);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sentTokenToServer"));
    }

    private void receberNotificacao(Bundle dados)
    {
        if (dados == null)
        {
            return;
        }
        Notificacao notificacao = new Notificacao();
        notificacao.setTitulo(dados.getString("titulo"));
        notificacao.setSubtitulo(dados.getString("subtitulo"));
        notificacao.setMensagem(dados.getString("mensagem"));
        notificacao.setTipo(dados.getString("tipo"));
        notificacao.setAcao(dados.getString("acao"));
        notificacao.setLida(false);
        try
        {
            NotificationDao.getInstance(this).insert2(notificacao);
            // The open home refreshes its "Mais" tab icon (unread notifications).
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("INTENT_SAVE_NOTIFICACAO"));
        } catch (DatabaseException e)
        {
            e.printStackTrace();
        }
    }
}
