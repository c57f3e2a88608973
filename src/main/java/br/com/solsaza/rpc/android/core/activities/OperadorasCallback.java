/*
 * Loads the operator list for Inicializacao. On a zero statusTransacao it stores
 * response.operadoras on the app object. Other outcomes are either only logged or shown as an
 * error dialog, built from the server description or a localized fallback.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarOperadorasDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class OperadorasCallback extends
    DefaultCallback<ResponseConsultarOperadorasDTO> {
  final Inicializacao activity;

  OperadorasCallback(Inicializacao activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable t,
      ResponseConsultarOperadorasDTO response) {
    super.onError(t, response);
    // Here only a null or exactly empty description falls back to the generic failure text. Text
    // of only spaces is shown as is.
    if (response == null || response.descricaoErro == null
        || response.descricaoErro.equals("")) {
      DialogUtil.showSimpleDialog(activity,
          activity.getString(R.string.msg_falha_execucao),
          MessageType.ERROR);
    } else {
      DialogUtil.showSimpleDialog(activity,
          response.descricaoErro, MessageType.ERROR);
    }
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onSuccess(ResponseConsultarOperadorasDTO response) {
    if (response != null) {
      // Status 0 stores the operators without any dialog. Status 10 is only written to the error
      // log with its description, so the user sees nothing for it.
      if (response.statusTransacao == 0) {
        activity.app.setOperators(response.operadoras);
      } else if (response.statusTransacao == 10) {
        Log.e("ERROR", "Falha no Signon ["
            + response.descricaoErro + "]");
      } else {
        // Any other status shows the description, or msg_falha_execucao when the description is
        // null or only spaces.
        if (response.descricaoErro == null || response.descricaoErro.trim().equals("")) {
          DialogUtil.showSimpleDialog(activity,
              activity.getString(R.string.msg_falha_execucao),
              MessageType.ERROR);
        } else {
          DialogUtil.showSimpleDialog(activity,
              response.descricaoErro, MessageType.ERROR);
        }
      }
    } else {
      // A null response shows the server-unavailable message instead.
      DialogUtil.showSimpleDialog(activity, activity.getString(
          R.string.msg_comunicacao_com_servidor_nao_disponivel),
          MessageType.ERROR);
    }
  }

  @Override
  public void onFinish() {

  }
}
