/*
 * Handles the reply to a card data query started from the my-cards fragment for one transport
 * card. The whole response is logged as JSON first. Then, if the fragment is still visible, the
 * status picks the outcome: 0 opens the balance dialog with the returned products, 10 returns to
 * tab 0 and opens EntrarActivity, 24 asks to restart through RestartAfterErrorListener, and any
 * other status shows a server-problem dialog. Both onSuccess and onError end with a UI update.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdataConsultaDadosCartaoMobileResponseDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.gson.Gson;

final class MyCardsCartaoTransporteCallback extends DefaultCallback<ProdataConsultaDadosCartaoMobileResponseDTO> {
    final MyCardsFragment fragment;
    /**
     * The card that was queried; it is passed to the balance dialog together with the returned
     * product list.
     */
    final CartaoTransporteDTO cartao;

    MyCardsCartaoTransporteCallback(MyCardsFragment fragment, CartaoTransporteDTO dto) {
        this.fragment = fragment;
        cartao = dto;
    }

    @Override
    public void onError(Throwable e, ProdataConsultaDadosCartaoMobileResponseDTO responseDTO) {
        // When the fragment is not visible the error dialog is skipped, but the UI update below
        // still runs.
        if (fragment.isVisible()) {
            DialogUtil.showSimpleDialog(fragment.getActivity(),
                    "Problema com servidor",
                    MessageType.ERROR);
        }
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onStart() {
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onSuccess(ProdataConsultaDadosCartaoMobileResponseDTO response) {
        // Logging runs before the visibility check, so every reply is written to the log whether
        // or not the fragment is visible.
        Log.i("JSON - RESP", new Gson().toJson(response));

        if (fragment.isVisible()) {
            if (response.statusTransacao == 0) {
                fragment.showBalanceDialog(cartao, response.listaProdutos);
            } else if (response.statusTransacao == 10) {
                // Status 10 resets the bottom bar to tab 0 and opens the login activity with no
                // arguments.
                fragment.activity.bottomNavigationBar.selectTab(0);
                fragment.activity.startActivityClearTop(EntrarActivity.class, null);
            } else if (response.statusTransacao == 24) {
                DialogUtil.showDialogWithTitle(fragment.getActivity(),
                    fragment.getString(R.string.msg_ops),
                    fragment.getString(R.string.msg_precisamos_reiniciar),
                    MessageType.ERROR,
                    new RestartAfterErrorListener(this));
            } else {
                DialogUtil.showSimpleDialog(fragment.getActivity(),
                        "Problema com servidor",
                        MessageType.ERROR);
            }
        }

        fragment.activity.postUiUpdate();
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }

    @Override
    public void onProgress(Integer... viewIds) {
    }
}
