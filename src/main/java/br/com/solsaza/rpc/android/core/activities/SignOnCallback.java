/*
 * Completes the sign-on step of Inicializacao. On success it indexes the returned data tables and
 * records whether the inbox holds a message with code 19. It stores the results and the terminal
 * id, picks the home screen by product type and device capabilities, starts it and finishes the
 * current activity. Any failure shows a dialog whose confirm closes the activity and exits the
 * process.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.mobileserver.dto.MessageInbox;
import br.com.solsaza.mobileserver.dto.ProdataDataTable;
import br.com.solsaza.mobileserver.dto.SignOnResponse;
import br.com.solsaza.mobileserver.dto.SptransDataTable;
import br.com.solsaza.rpc.android.core.activities.celular.HomeCelular;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeProData;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeSemNFCProdata;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSemNFCSpTrans;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import java.util.LinkedHashMap;
import java.util.Map;

final class SignOnCallback extends DefaultCallback<SignOnResponse> {
  final Inicializacao activity;

  SignOnCallback(Inicializacao activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onError(Throwable throwable, SignOnResponse response) {
    String errorToShow = AppConfig.getInstance().getMensagemErro(throwable.getMessage());
    // The terminal id is appended only when it is positive. For example, 42 turns "msg" into
    // "msg[Terminal:42]"; zero or a negative value leaves the message as is.
    if (activity.terminalId > 0) {
      errorToShow += "[Terminal:" + activity.terminalId + "]";
    }
    DialogUtil
        .showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), errorToShow,
            MessageType.ERROR, new SignOnFailureExitAction(SignOnCallback.this));
  }

  @Override
  public void onSuccess(SignOnResponse response) {
    if (response.statusTransacao != 0) {
      DialogUtil.showMessageDialog(activity, response.descricaoErro, MessageType.ERROR,
          new SignOnErrorExitAction(SignOnCallback.this));
    } else {
      // LinkedHashMap keeps the server's order. Tables sharing a codigoAplicacao collapse to the
      // last one received, which keeps the first one's position.
      Map<Integer, ProdataDataTable> prodataDataTables = new LinkedHashMap<>();
      for (ProdataDataTable dataTable : response.prodata) {
        prodataDataTables.put(dataTable.codigoAplicacao, dataTable);
      }
      Map<Integer, SptransDataTable> sptransDataTables = new LinkedHashMap<>();
      for (SptransDataTable dataTable : response.sptrans) {
        sptransDataTables.put(dataTable.insumoServico, dataTable);
      }
      boolean hasComunicadoInbox = false;
      // The loop stops at the first code-19 message. An empty inbox leaves the preference false.
      for (MessageInbox msg : response.inbox) {
        if (msg.codigoMensagem == 19) {
          hasComunicadoInbox = true;
          break;
        }
      }
      activity.app.getAppPreferences().putBooleanPreference("MENSAGEM_COMUNICADO", hasComunicadoInbox);
      activity.app.setProdataTables(prodataDataTables);
      activity.app.setSptransTables(sptransDataTables);
      activity.app.setGeneralSector(response.generalSector);
      activity.app.setSignedOn(true);
      // The terminal id is read only after sign-on succeeds and is sent as the id_terminal user
      // property. onError reuses it later for its suffix.
      activity.terminalId = SecurityRPC.gTC();
      activity.analytics.setUserProperty("id_terminal", activity.terminalId + "");
      // BU goes to HomeSemNFCSpTrans only when isBuVerificado and isBuRecargaDisponivel are both
      // false, otherwise to HomeSpTrans. CELULAR goes to HomeCelular. Any other type goes to
      // HomeProData when NFC is available, else to HomeSemNFCProdata.
      if (activity.app.getApplicationType().equals(ProductType.BU)) {
        if ((!AppConfig.getInstance().isBuVerificado())
            && (!AppConfig.getInstance().isBuRecargaDisponivel()))
          AppConfig.getInstance().startActivityNewTask(activity, HomeSemNFCSpTrans.class, null);
        else
          AppConfig.getInstance().startActivityNewTask(activity, HomeSpTrans.class, null);
      } else if (activity.app.getApplicationType().equals(ProductType.CELULAR)) {
        AppConfig.getInstance().startActivityNewTask(activity, HomeCelular.class, null);
      } else if (AppConfig.getInstance().isNfcDisponivel()) {
        AppConfig.getInstance().startActivityNewTask(activity, HomeProData.class, null);
      } else {
        AppConfig.getInstance().startActivityNewTask(activity, HomeSemNFCProdata.class, null);
      }
      // Finishing Inicializacao after the new-task start keeps the user from returning to the
      // startup screen.
      activity.finish();
    }
  }

  @Override
  public void onFinish() {

  }
}
