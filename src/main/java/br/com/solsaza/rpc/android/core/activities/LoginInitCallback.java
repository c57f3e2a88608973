/*
 * Handles the server's answer to the login initialization request for the NFC base activity.
 * onSuccess branches on the transaction status: 0 copies the user's data into the application's
 * init data and goes home; 1 shows the waiting-for-email screen when an email is known; 37 offers
 * to complete the registration; any other status shows the error and signs out of Firebase and
 * Facebook. onSuccess skips its dialogs, writing a crash-report log line instead, when the context
 * activity is finishing. onError moves to the UI thread, where reportLoginFailure picks the error
 * text, records it and logs the user out.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.purchase.WaitingEmailFragment;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crash.FirebaseCrash;

final class LoginInitCallback extends DefaultCallback<DadosPedidosUsuarioInicializacaoDTO> {
    final NfcBaseActivity activity;
    final FirebaseAnalytics analytics;
    /**
     * Used as the dialog host and, cast to Activity, for the isFinishing checks, so it must be an
     * Activity.
     */
    final Context context;

    LoginInitCallback(NfcBaseActivity activity, FirebaseAnalytics analytics, Context context) {
        this.activity = activity;
        this.analytics = analytics;
        this.context = context;
    }

    /**
     * Request start and finish only drive the activity's UI: start posts a UI update and finish
     * shows the wait dialog.
     */
    @Override
    public void onStart() {
        this.activity.postUiUpdate();
    }

    @Override
    public void onFinish() {
        this.activity.showWaitDialog();
    }

    @Override
    public void onSuccess(DadosPedidosUsuarioInicializacaoDTO usuario) {
        super.onSuccess(usuario);
        // Passed to setUserIdConfig; it holds the Facebook id for Facebook logins and stays null
        // otherwise.
        String ultimoEmailLogado = null;
        if (usuario != null) {
            if (usuario.statusTransacao.intValue() != 0) {
                if (usuario.statusTransacao.intValue() != 1) {
                    // A blank descricaoErro is replaced by a non-empty mensagem so the dialogs and
                    // stored error text below have something to show; descricaoErro is trimmed for
                    // this check, mensagem is not.
                    if ((usuario.descricaoErro == null || usuario.descricaoErro.trim().equals("")) && usuario.mensagem != null && !usuario.mensagem.equals("")) {
                        usuario.descricaoErro = usuario.mensagem;
                    }
                    // Status 37 stores the user id and the error, then, unless the activity is
                    // finishing, shows an info dialog whose confirmation opens the
                    // registration-completion page through CompleteRegistrationCallback.
                    if (usuario.statusTransacao.intValue() == 37) {
                        if (this.activity.app.isFacebookLogin()) {
                            ultimoEmailLogado = this.activity.app.getFacebookId();
                        }
                        this.activity.setUserIdConfig(usuario.idUsuario, ultimoEmailLogado);
                        this.activity.app.setStatus(this.activity.getString(R.string.status_nok));
                        // The stored error is the status in brackets followed by the description,
                        // so status 37 with description X gives "[37] X".
                        this.activity.app.setErrorMessage("[" + usuario.statusTransacao + "] " + usuario.descricaoErro);
                        this.analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                        if (((Activity) this.context).isFinishing()) {
                            FirebaseCrash.log("[ActivityBase.validarUsuarioTask][1] Falha na leitura do objeto Activity [Activity is Finishing]");
                            return;
                        } else {
                            DialogUtil.showMessageDialog(this.context, this.activity.getString(R.string.msg_completar_cadastro), MessageType.INFO, new CompleteRegistrationCallback(this));
                            return;
                        }
                    }
                    // Any other status besides 0, 1 and 37 stores the error and shows it; the
                    // Firebase and Facebook sign-outs run only after that dialog, so a finishing
                    // activity returns before signing out.
                    this.activity.app.setStatus(this.activity.getString(R.string.status_nok));
                    this.activity.app.setErrorMessage("[" + usuario.statusTransacao + "] " + usuario.descricaoErro);
                    this.analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                    if (((Activity) this.context).isFinishing()) {
                        FirebaseCrash.log("[ActivityBase.validarUsuarioTask][2] Falha na leitura do objeto Activity [Activity is Finishing]");
                        return;
                    }
                    DialogUtil.showSimpleDialog(this.context, usuario.descricaoErro, MessageType.ERROR);
                    FirebaseAuth.getInstance().signOut();
                    LoginManager.getInstance().logOut();
                } else if (this.activity.app.getEmail() != null) {
                    this.activity.setContentView(R.layout.layout_status_cadastro);
                    Fragment frag = WaitingEmailFragment.newInstance();
                    if (frag != null) {
                        this.activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, frag, frag.getClass().getSimpleName()).addToBackStack(null).commit();
                    }
                }
            } else {
                // Status 0: the server's user data replaces the init data fields one by one, then
                // the user id is stored and the home screen opens with the launching intent's
                // extras.
                this.activity.app.getUserInitData().listaCelulares = usuario.listaCelulares;
                this.activity.app.getUserInitData().listaCartoes = usuario.listaCartoes;
                this.activity.app.getUserInitData().nomeUsuario = usuario.nomeUsuario;
                this.activity.app.getUserInitData().idTipoUsuario = usuario.idTipoUsuario;
                this.activity.app.getUserInitData().idTipoPeriodo = usuario.idTipoPeriodo;
                this.activity.app.getUserInitData().idTipoUtilizacao = usuario.idTipoUtilizacao;
                this.activity.app.getUserInitData().ultimaFormaPagamento = usuario.ultimaFormaPagamento;
                this.activity.app.getUserInitData().ultimoCartaoTransporte = usuario.ultimoCartaoTransporte;
                this.activity.app.getUserInitData().ultimoGrupoFormaPagamento = usuario.ultimoGrupoFormaPagamento;
                this.activity.app.getUserInitData().ultimoValor = usuario.ultimoValor;
                this.activity.app.getUserInitData().codigoProdutoParceiro = usuario.codigoProdutoParceiro;
                if (this.activity.app.isFacebookLogin()) {
                    ultimoEmailLogado = this.activity.app.getFacebookId();
                }
                this.activity.setUserIdConfig(usuario.idUsuario, ultimoEmailLogado);
                this.activity.app.setStatus(this.activity.getString(R.string.status_ok));
                this.activity.app.setErrorMessage(null);
                this.analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                this.activity.goToHome(this.activity.getIntent().getExtras());
            }
        } else if (((Activity) this.context).isFinishing()) {
            FirebaseCrash.log("[ActivityBase.validarUsuarioTask][3] Falha na leitura do objeto Activity [Activity is Finishing]");
        } else {
            DialogUtil.showSimpleDialog(this.context, this.activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel), MessageType.ERROR);
        }
    }

    @Override
    public void onError(Throwable error, DadosPedidosUsuarioInicializacaoDTO result) {
        super.onError(error, result);
        // runOnUiThread posts reportLoginFailure to the UI thread, or runs it at once when already
        // there, since it shows a dialog.
        this.activity.runOnUiThread(() -> reportLoginFailure(result, this.analytics, this.context));
    }

    /**
     * A null result does nothing, not even logout. Otherwise the message is chosen in this order:
     * a non-blank descricaoErro, then a non-empty mensagem (copied into descricaoErro), then the
     * generic erro_login string, which is stored without the bracketed status prefix. Every
     * non-null case ends with logout.
     */
    void reportLoginFailure(DadosPedidosUsuarioInicializacaoDTO result, FirebaseAnalytics analytics, Context context) {
        if (result != null) {
            if (result.descricaoErro == null || result.descricaoErro.trim().equals("")) {
                if (result.mensagem == null || result.mensagem.equals("")) {
                    this.activity.app.setStatus(this.activity.getString(R.string.status_nok));
                    this.activity.app.setErrorMessage(this.activity.getString(R.string.erro_login));
                    analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                    DialogUtil.showSimpleDialog(context, this.activity.getString(R.string.erro_login), MessageType.ERROR);
                } else {
                    // For example, a descricaoErro of only spaces with mensagem "Timeout" and
                    // status 2 stores "[2] Timeout".
                    result.descricaoErro = result.mensagem;
                    this.activity.app.setStatus(this.activity.getString(R.string.status_nok));
                    this.activity.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                    analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                    DialogUtil.showSimpleDialog(context, result.descricaoErro, MessageType.ERROR);
                }
            } else {
                this.activity.app.setStatus(this.activity.getString(R.string.status_nok));
                this.activity.app.setErrorMessage("[" + result.statusTransacao + "] " + result.descricaoErro);
                analytics.logEvent(this.activity.getString(R.string.fb_event_login_completar_cadastro_click), this.activity.app.buildAnalyticsParams());
                DialogUtil.showSimpleDialog(context, result.descricaoErro, MessageType.ERROR);
            }
            this.activity.logout();
        }
    }
}
