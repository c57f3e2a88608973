/*
 * Handles the login-validation response for EntrarActivity and turns the returned DTO into one of
 * three outcomes: store the user's init data and go home, prompt the user to complete
 * registration, or show an error and log out. onSuccess branches on statusTransacao, where 0 is
 * success, 37 is incomplete registration and any other non-zero value is an error. onError moves
 * to the UI thread and reuses handleLoginError. Both paths write a status or error text to the
 * shared app object and log an analytics event before showing a dialog.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

final class ValidarUsuarioTask extends DefaultCallback<DadosPedidosUsuarioInicializacaoDTO> {

    final EntrarActivity activity;
    final FirebaseAnalytics analytics;
    /**
     * Must be an Activity, because the registration branch casts it to check isFinishing; dialogs
     * are also built from it.
     */
    final Context context;

    ValidarUsuarioTask(EntrarActivity entrarActivity, FirebaseAnalytics fb, Context context) {

        this.activity = entrarActivity;
        this.analytics = fb;
        this.context = context;
    }

    @Override
    public void onError(Throwable t, DadosPedidosUsuarioInicializacaoDTO value) {
        super.onError(t, value);
        // Dialogs and views are touched, so error handling is posted to the UI thread. A null
        // value shows nothing and does not call logout.
        activity.runOnUiThread(() ->
                handleLoginError(value, context, analytics));
    }

    @Override
    public void onFinish() {
        activity.showWaitDialog();
    }

    @Override
    public void onStart() {
        activity.postUiUpdate();
    }

    @Override
    public void onSuccess(DadosPedidosUsuarioInicializacaoDTO value) {

        super.onSuccess(value);

        if (value != null) {

            // A blank descricaoErro (null, empty or only whitespace) is filled from mensagem when
            // mensagem has text, so the dialogs and stored error below show it; e.g. descricaoErro
            // "  " with mensagem "X" becomes "X".
            if ((value.descricaoErro == null || value.descricaoErro.trim().equals("")) &&
                    (value.mensagem != null && !value.mensagem.equals(""))) {
                value.descricaoErro = value.mensagem;
            }

            if (value.statusTransacao != 0) {

                // Status 37 marks an incomplete registration: the user id is still saved, but the
                // user is sent to finish registration instead of home.
                if (value.statusTransacao == 37) {

                    activity.setUsuarioIdConfig(value.idUsuario, null);

                    ((EntrarActivity) activity).app.setStatus(activity.getString(R.string.status_nok));
                    ((EntrarActivity) activity).app.setErrorMessage("["+value.statusTransacao +"] "+ value.descricaoErro);

                    // The error stored above has the form "[status] description", e.g. "[37]
                    // Cadastro incompleto".
                    analytics.logEvent(activity
                            .getString(R.string.fb_event_login_completar_cadastro_click), ((EntrarActivity) activity).app.buildAnalyticsParams());

                    // Showing a dialog on a finishing Activity would fail, so in that case a Toast
                    // replaces the dialog, the registration screen opens directly and a crash-log
                    // breadcrumb is written.
                    if (!((Activity) context).isFinishing()) {

                        DialogUtil.showMessageDialog(context,
                                activity.getString(R.string.msg_completar_cadastro), MessageType.INFO,
                                new ConcluirCadastroCallback(this));
                    } else {
                        Toast.makeText(activity, "ATENÇÃO!\nPrecisamos completar seu cadastro!",
                                Toast.LENGTH_LONG).show();
                        activity.showFinalizeRegistration();

                        FirebaseCrash.log("[EntrarActivity.validarUsuarioTask]" +
                                " Falha na leitura do objeto Activity [Activity is Finishing]");
                    }
                } else {

                    ((EntrarActivity) activity).app.setStatus(activity.getString(R.string.status_nok));
                    ((EntrarActivity) activity).app.setErrorMessage("["+value.statusTransacao +"] "+ value.descricaoErro);

                    analytics.logEvent(activity
                            .getString(R.string.fb_event_login_facebook_entrar_click), ((EntrarActivity) activity).app.buildAnalyticsParams());

                    // Any other non-zero status shows descricaoErro in an error dialog and then
                    // logs out.
                    DialogUtil.showSimpleDialog(context, value.descricaoErro, MessageType.ERROR);

                    activity.logout();
                }
            } else {
                ((EntrarActivity) activity).app.getUserInitData().listaCelulares = value.listaCelulares;
                ((EntrarActivity) activity).app.getUserInitData().listaCartoes = value.listaCartoes;
                ((EntrarActivity) activity).app.getUserInitData().nomeUsuario = value.nomeUsuario;
                ((EntrarActivity) activity).app.getUserInitData().idTipoUsuario = value.idTipoUsuario;
                ((EntrarActivity) activity).app.getUserInitData().idTipoPeriodo = value.idTipoPeriodo;
                ((EntrarActivity) activity).app.getUserInitData().idTipoUtilizacao = value.idTipoUtilizacao;
                ((EntrarActivity) activity).app.getUserInitData().ultimaFormaPagamento = value.ultimaFormaPagamento;
                ((EntrarActivity) activity).app.getUserInitData().ultimoCartaoTransporte = value.ultimoCartaoTransporte;
                ((EntrarActivity) activity).app.getUserInitData().ultimoGrupoFormaPagamento = value.ultimoGrupoFormaPagamento;
                ((EntrarActivity) activity).app.getUserInitData().ultimoValor = value.ultimoValor;
                ((EntrarActivity) activity).app.getUserInitData().codigoProdutoParceiro = value.codigoProdutoParceiro;

                // On status 0 the init-data fields were first copied onto the shared app object so
                // the home screen can read them; then the user id is saved and this activity's
                // intent extras are forwarded to home.
                activity.setUsuarioIdConfig(value.idUsuario, null);
                activity.goToHome(activity.getIntent().getExtras());
            }
        } else {
            // A null DTO on success is treated as the server being unreachable.
            DialogUtil.showSimpleDialog(context,
                    activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    /**
     * Picks the error text in the order descricaoErro (if not blank), mensagem (if not empty),
     * then the erro_login resource. It stores that text on app, shows it in an error dialog, logs
     * the login event and logs out. Stored text has no space after the bracket, e.g. "[5]Senha
     * inválida".
     */
    void handleLoginError(DadosPedidosUsuarioInicializacaoDTO result, Context context, FirebaseAnalytics fb) {
        if(result != null) {

            if (result.descricaoErro != null && !result.descricaoErro.trim().equals("")) {
                ((EntrarActivity) activity).app.setErrorMessage("["+result.statusTransacao + "]"+ result.descricaoErro);
                DialogUtil.showSimpleDialog(context, result.descricaoErro, MessageType.ERROR);

            } else if(result.mensagem != null && !result.mensagem.equals("")){
                // mensagem is written back into descricaoErro so later readers of the DTO see the
                // same text.
                result.descricaoErro = result.mensagem;
                ((EntrarActivity) activity).app.setErrorMessage("["+result.statusTransacao + "]"+ result.descricaoErro);
                DialogUtil.showSimpleDialog(context, result.descricaoErro, MessageType.ERROR);

            } else {
                ((EntrarActivity) activity).app.setErrorMessage(activity.getString(R.string.erro_login));
                DialogUtil.showSimpleDialog(context, activity.getString(R.string.erro_login),
                        MessageType.ERROR);

            }

            fb.logEvent(activity.getString(R.string.fb_event_login_entrar_click), ((EntrarActivity) activity).app.buildAnalyticsParams());

            activity.logout();
        }
    }
}
