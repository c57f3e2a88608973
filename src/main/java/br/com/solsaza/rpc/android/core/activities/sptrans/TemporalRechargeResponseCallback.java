/*
 * Handles the reply to the monthly recharge request (NfcResponse_153). It strips a checksum from
 * retorno when checkSequencial accepts it, rejects replies for another sequence number, and writes
 * the card through RechargeMobile.sCI. It then re-reads the card and shows BalanceFragment with
 * the receipt. Results are logged in the transaction store under code 153. It reads
 * monthlyRechargeRequest and lastResponse set earlier on HomeSpTrans and, like
 * RechargeResponseCallback, shows error dialogs from the write path only when resumeRequested is
 * true.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_153;
import br.com.solsaza.rpc.android.core.purchase.BalanceFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

final class TemporalRechargeResponseCallback extends DefaultCallback<NfcResponse_153> {

	final HomeSpTrans activity;

	TemporalRechargeResponseCallback(HomeSpTrans activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onError(Throwable e, NfcResponse_153 lastResponse) {
		if (activity.resumeRequested) {
			DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), AppConfig.getInstance().getMensagemErro(e.getMessage()), MessageType.ERROR, new TemporalRechargeCancelCallback(this));
		} else {
			BalanceFragment dialogFragment = BalanceFragment.newInstance(activity.savedState);
			activity.showFragmentWithDialog(dialogFragment);
		}

		// The failure is logged only when a response object exists, using the request's sequence
		// number and status 99.
		if (lastResponse != null)
			activity.app.getTransactionStore().logTransaction(153, activity.monthlyRechargeRequest.sequencial, "", 99, RechargeMobile.getC2());
	}

	@Override
	public void onSuccess(NfcResponse_153 result) {
		super.onSuccess(result);
		// A null result is ignored: nothing is shown or logged.
		if (result != null) {
			// checkSequencial receives retorno and the sequence number; when it returns true, the
			// checksum is removed from retorno before hex decoding.
			if (AppConfig.checkSequencial(result.retorno, result.sequencial))
				result.retorno = AppConfig.removeChecksum(result.retorno);

			// A reply for another sequence number is logged with status 99 and dropped before any
			// decoding or card write.
			if (result.sequencial != activity.monthlyRechargeRequest.sequencial) {
				activity.app.getTransactionStore().logTransaction(153, result.sequencial, "", 99, RechargeMobile.getC());
				return;
			}

			byte[] dadosDecodificados = StringUtils.getInstance().hexToBytes(result.retorno);

			// aNS is decoded from the hex id and passed together with its own length; chaveB is
			// decoded the same way inline.
			byte[] aNS = StringUtils.getInstance().hexToBytes(result.id);

			int retorno = RechargeMobile.sCI(activity.app.getMifareCard(), StringUtils.getInstance().hexToBytes(result.chaveB), dadosDecodificados, aNS, aNS.length, result.sequencial);

			// A non-zero code saves a status and a result code. Without resumeRequested nothing is
			// shown, but the final logTransaction still runs.
			if (retorno != 0) {
				activity.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), result.sequencial, retorno);
				activity.app.getTransactionStore().saveResultCode(SecurityRPC.gTC(), result.sequencial, RechargeMobile.getC());
				if (activity.resumeRequested)
					DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_efetuar_a_recarga__tente_novamente),
							MessageType.ERROR, new TemporalRechargeDoneCallback(this));
			} else {
				// Status 0 is saved before the re-read, so the write stays recorded even if
				// reading back fails.
				activity.app.getTransactionStore().saveStatus(SecurityRPC.gTC(), result.sequencial, 0);
				// Gravado o saldo, pode obter recibo
				activity.statusText2 = result.id;
				activity.attemptCount = result.sequencial;
				activity.pendingText = result.recibo;
				boolean[] retValor = new boolean[1];

				// Unlike RechargeResponseCallback, a read exception is caught here and its dialog
				// is shown even when resumeRequested is false. Because retValor[0] starts false, a
				// read that throws before setting it opens no BalanceFragment.
				try {
					activity.card = AppConfig.getInstance().readCard(activity.app.getMifareCard(), activity.lastResponse, retValor, activity.statusText2, activity.attemptCount);
				} catch (Exception e) {
					DialogUtil.showDialogWithTitle(activity, activity.getString(R.string.msg_atencao), activity.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente),
							MessageType.ERROR, new TemporalRechargeErrorCallback(this));
					Log.e("[HomeSpTrans]", "[criarRecargaSptransTemporalTask.onSuccess] Falha na consulta do cartão [NFC]", e);
					e.printStackTrace();
				}

				// If the re-read reports failure, the screen is skipped but the transaction is
				// still logged below.
				if (retValor[0]) {

					activity.savedState.putSerializable("INFOCARD", activity.card);
					activity.savedState.putString("RECIBO", activity.pendingText);
					activity.savedState.putInt("SEQUENCIAL", activity.attemptCount);

					BalanceFragment dialogFragment = BalanceFragment.newInstance(activity.savedState);
					activity.showFragmentWithDialog(dialogFragment);

					activity.pendingText = null;
				}
			}

			// Logged for both zero and non-zero write codes, with retorno as the sCI result.
			activity.app.getTransactionStore().logTransaction(153, result.sequencial, "", retorno, RechargeMobile.getC());
		}

	}
}
