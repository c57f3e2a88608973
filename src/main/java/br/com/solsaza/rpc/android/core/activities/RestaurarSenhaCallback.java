/*
 * Drives the server calls of RestaurarSenhaActivity according to activity.action. The lookup fills
 * the greeting labels and the email from the user's data. The password step logs analytics and
 * offers to open home. Each failure path shows a titled error dialog whose confirm action hides
 * the keyboard and finishes the activity: an error callback, a nonzero status or a null response.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.os.Bundle;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class RestaurarSenhaCallback extends DefaultCallback<UsuarioRecuperarSenhaResponse> {
  final RestaurarSenhaActivity activity;

  RestaurarSenhaCallback(RestaurarSenhaActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable t, UsuarioRecuperarSenhaResponse response) {
    super.onError(t, response);
    Bundle extras = new Bundle();
    if (response != null) {
      // A non-blank server description is shown. Otherwise the generic msg_falha_execucao text is
      // shown, with a different confirm class but the same finishing behaviour.
      if (response.descricaoErro != null && !response.descricaoErro.trim().equals("")) {
        extras.putString("mensagem", response.descricaoErro);
        DialogUtil.showDialogWithTitle(activity, activity
                .getString(R.string.msg_atencao),
            response.descricaoErro, MessageType.ERROR,
            new RestaurarSenhaRetryOnError(RestaurarSenhaCallback.this));
      } else {
        extras.putString("mensagem", activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel));
        DialogUtil.showDialogWithTitle(activity, activity
                .getString(R.string.msg_atencao),
            activity.getString(R.string.msg_falha_execucao), MessageType.ERROR,
            new RestaurarSenhaRetryOnFailure(RestaurarSenhaCallback.this));
      }
    } else {
      extras.putString("mensagem", activity.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel));
      DialogUtil.showDialogWithTitle(activity, activity
        .getString(R.string.msg_atencao),
          activity.getString(R.string.msg_falha_execucao), MessageType.ERROR,
          new RestaurarSenhaRetryOnComm(RestaurarSenhaCallback.this));
    }
  }

  @Override
  public void onStart() {
    activity.postUiUpdate();
  }

  @Override
  public void onSuccess(UsuarioRecuperarSenhaResponse response) {
    super.onSuccess(response);
    if (response != null) {
      if (response.statusTransacao == 0) {
        // action 2: user data lookup, action 3: new password submitted
        if (activity.action == 2) {
          // A null or blank nomeUsuario keeps the current initialText, so the labels still get a
          // name prefix. For example, initialText "abc" gives "abc, " followed by the localized
          // message.
          if (response.nomeUsuario != null && !response.nomeUsuario.trim().equals("")) {
            activity.initialText = response.nomeUsuario;
          }
          activity.enterPasswordLabel.setText(activity.initialText + ", " + activity.getString(R.string.recovery_pass_message));
          activity.confirmLabel.setText(activity.initialText + ", " + activity.getString(R.string.recovery_pass_message_confirm));
          activity.email = response.email;
        } else if (activity.action == 3) {
          // Only the password step logs the analytics event and shows the success dialog, whose
          // confirm opens home via RestaurarSenhaSuccessAction. Any other action value with status
          // 0 does nothing.
          activity.analytics.logEvent(activity
                  .getString(R.string.fb_event_login_alterar_senha_click),
              activity.app.buildAnalyticsParams());
          DialogUtil.showMessageDialog(activity, activity
                  .getString(R.string.recovery_pass_send_data_success), MessageType.INFO,
              new RestaurarSenhaSuccessAction(RestaurarSenhaCallback.this));
        }
      } else {
        // With a nonzero status, a non-blank description is shown. Otherwise
        // recovery_pass_send_data_error is shown. Both dialogs finish the activity on confirm.
        if (response.descricaoErro != null && !response.descricaoErro.trim().equals("")) {
          DialogUtil.showDialogWithTitle(activity, activity
                  .getString(R.string.msg_atencao),
              response.descricaoErro, MessageType.ERROR,
              new RestaurarSenhaRetryOnDismiss(RestaurarSenhaCallback.this));
        } else {
          DialogUtil.showDialogWithTitle(activity, activity
                  .getString(R.string.msg_atencao),
              activity.getString(R.string.recovery_pass_send_data_error), MessageType.ERROR,
              new RestaurarSenhaRetryOnSendFail(RestaurarSenhaCallback.this));
        }
      }
    } else {
      // A null response shows msg_falha_execucao with the same finishing confirm behaviour as the
      // other failures.
      DialogUtil.showDialogWithTitle(activity, activity
              .getString(R.string.msg_atencao),
          activity.getString(R.string.msg_falha_execucao), MessageType.ERROR,
          new RestaurarSenhaRetryOnNull(RestaurarSenhaCallback.this));
    }
  }

  @Override
  public void onFinish() {
    activity.showWaitDialog();
  }
}
