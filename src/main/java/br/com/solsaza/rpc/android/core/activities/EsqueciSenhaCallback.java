/*
 * Handles the password-recovery response for EsqueciSenhaActivity. Each outcome records a status
 * (status_ok or status_nok) and an error message on the shared app object, plus the email where
 * the response carries one. It then logs the same analytics event with buildAnalyticsParams and
 * shows a dialog. Only a zero statusTransacao counts as success, and confirming that success
 * dialog sends the user home through EsqueciSenhaSuccessAction.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class EsqueciSenhaCallback extends DefaultCallback<UsuarioRecuperarSenhaResponse> {
  final EsqueciSenhaActivity activity;

  EsqueciSenhaCallback(EsqueciSenhaActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable t, UsuarioRecuperarSenhaResponse response) {
    super.onError(t, response);
    // A null response or an exactly empty description records and shows msg_falha_execucao. No
    // email is stored on this path, since the response may be null.
    if (response == null || response.descricaoErro == null
        || response.descricaoErro.equals("")) {
      activity.app.setStatus(activity.getString(R.string.status_nok));
      activity.app.setErrorMessage(activity.getString(R.string.msg_falha_execucao));
      activity.analytics.logEvent(activity
              .getString(R.string.fb_event_login_resetar_senha_click),
          activity.app.buildAnalyticsParams());
      DialogUtil.showSimpleDialog(activity,
          activity.getString(R.string.msg_falha_execucao),
          MessageType.ERROR);
    } else {
      activity.app.setEmail(response.email);
      activity.app.setStatus(activity.getString(R.string.status_nok));
      // The error text is stored as the status code in brackets followed by the description. For
      // example, status 7 with "Email invalido" gives "[7] Email invalido".
      activity.app.setErrorMessage("[" + response.statusTransacao + "] " + response.descricaoErro);
      activity.analytics.logEvent(activity
              .getString(R.string.fb_event_login_resetar_senha_click),
          activity.app.buildAnalyticsParams());
      DialogUtil.showSimpleDialog(activity,
          response.descricaoErro, MessageType.ERROR);
    }
  }

  @Override
  public void onStart() {
    activity.postUiUpdate();
  }

  @Override
  public void onFinish() {
    activity.showWaitDialog();
  }

  @Override
  public void onSuccess(UsuarioRecuperarSenhaResponse response) {
    super.onSuccess(response);
    if (response != null) {
      if (response.statusTransacao == 0) {
        activity.app.setEmail(response.email);
        activity.app.setStatus(activity.getString(R.string.status_ok));
        // Clearing the error message drops any failure text that an earlier attempt stored on the
        // app object before the analytics parameters are built.
        activity.app.setErrorMessage(null);
        activity.analytics.logEvent(activity
                .getString(R.string.fb_event_login_resetar_senha_click),
            activity.app.buildAnalyticsParams());
        // Any nonzero enviouSms selects the message saying mail and SMS were sent. Zero selects
        // the mail-only message.
        String msg = response.enviouSms != 0 ? activity.getString(R.string.forgot_pass_message_mail_sms)
        : activity.getString(R.string.forgot_pass_message_mail);
        // Confirming this dialog runs EsqueciSenhaSuccessAction, which opens home with the extras
        // of this activity's starting intent.
        DialogUtil.showMessageDialog(activity, msg, MessageType.INFO, new EsqueciSenhaSuccessAction(EsqueciSenhaCallback.this));
      } else {
        // With a nonzero status, a non-blank description is both shown and stored. A null or
        // all-space description is replaced by msg_falha_execucao, still prefixed with the status,
        // e.g. "[5] " followed by that string.
        if (response.descricaoErro != null && !response.descricaoErro.trim().equals("")) {
          activity.app.setEmail(response.email);
          activity.app.setStatus(activity.getString(R.string.status_nok));
          activity.app.setErrorMessage("[" + response.statusTransacao + "] " + response.descricaoErro);
          activity.analytics.logEvent(activity
                  .getString(R.string.fb_event_login_resetar_senha_click),
              activity.app.buildAnalyticsParams());
          DialogUtil.showSimpleDialog(activity,
              response.descricaoErro, MessageType.ERROR);
        } else {
          activity.app.setEmail(response.email);
          activity.app.setStatus(activity.getString(R.string.status_nok));
          activity.app.setErrorMessage("[" + response.statusTransacao + "] " + activity.getString(R.string.msg_falha_execucao));
          activity.analytics.logEvent(activity
                  .getString(R.string.fb_event_login_resetar_senha_click),
              activity.app.buildAnalyticsParams());
          DialogUtil.showSimpleDialog(activity,
              activity.getString(R.string.msg_falha_execucao),
              MessageType.ERROR);
        }
      }
    } else {
      // A null response records and shows the server-unavailable message. The status is set to nok
      // and no email is set.
      activity.app.setStatus(activity.getString(R.string.status_nok));
      activity.app.setErrorMessage(activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel));
      activity.analytics.logEvent(activity
              .getString(R.string.fb_event_login_resetar_senha_click),
          activity.app.buildAnalyticsParams());
      DialogUtil.showSimpleDialog(activity, activity.getString(
              R.string.msg_comunicacao_com_servidor_nao_disponivel),
          MessageType.ERROR);
    }
  }
}
