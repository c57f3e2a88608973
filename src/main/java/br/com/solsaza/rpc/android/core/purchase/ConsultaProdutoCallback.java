/*
 * Handles the product lookup for CompraProdataFragment. Status 0 stores the response and calls
 * restaurarUltimaCompra, status 10 returns to tab 0 and opens EntrarActivity, and status 24 offers
 * a restart through InicializacaoCallback. Any other status shows the server's message. On the
 * purchase activity, onStart and onError call postUiUpdate and onFinish calls showWaitDialog. A
 * result that arrives while the fragment is not visible is dropped.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class ConsultaProdutoCallback extends DefaultCallback<ProdataConsultaProdutoCompletoResponseDTO> {

    final CompraProdataFragment fragment;

    ConsultaProdutoCallback(final CompraProdataFragment fragment) { this.fragment = fragment; }

        @Override
        public void onError(Throwable throwable, ProdataConsultaProdutoCompletoResponseDTO consultaProdutoResponse) {
            // Communication errors show a fixed message while the fragment is attached. Its OK
            // button returns to tab 0 when the fragment has no steps yet.
            if (fragment.getActivity() != null) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
                alert.setMessage("Erro de comunicação com o servidor");
                alert.setNeutralButton("OK", new ConsultaProdutoDismissClickListener(this));
                alert.show();
            }
            // Runs whether or not the dialog was shown.
            fragment.compraActivity.postUiUpdate();
        }

        @Override
        public void onStart() {
            fragment.compraActivity.postUiUpdate();
        }

        @Override
        public void onSuccess(ProdataConsultaProdutoCompletoResponseDTO consultaProdutoResponse) {
            final Bundle args = new Bundle();

            // A response that arrives after the fragment is hidden is discarded, with no dialog or
            // navigation.
            if (fragment.isVisible()) {
                if (consultaProdutoResponse.statusTransacao == 0) {
                    // Stored first, so fragment.consultaProduto already holds this response when
                    // restaurarUltimaCompra runs.
                    fragment.consultaProduto = consultaProdutoResponse;

                    fragment.restaurarUltimaCompra();

                } else if (consultaProdutoResponse.statusTransacao == 10) {
                    // Unlike CompraSptransCallback, status 10 here does not call logout before
                    // opening EntrarActivity.
                    fragment.compraActivity.bottomNavigationBar.selectTab(0);
                    fragment.compraActivity.startActivityClearTop(EntrarActivity.class, null);

                }  else if (consultaProdutoResponse.statusTransacao==24) {
                    // Confirming runs InicializacaoCallback, which is built with this callback.
                    DialogUtil.showDialogWithTitle (fragment.getActivity(), fragment.getString(R.string.msg_ops), fragment.getString(R.string.msg_precisamos_reiniciar), MessageType.ERROR, new InicializacaoCallback(this));
                } else {
                    // A missing or empty message is replaced by the server-unavailable text, so
                    // the dialog is never blank.
                    if (consultaProdutoResponse.mensagem == null || consultaProdutoResponse.mensagem.isEmpty()) {
                        consultaProdutoResponse.mensagem = fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel);
                    }
                    args.putString("mensagem", consultaProdutoResponse.mensagem);
                    DialogUtil.showSimpleDialog(fragment.getActivity(), consultaProdutoResponse.mensagem, MessageType.ERROR);
                    // When no steps have been built yet, the tab moves back to 0 after the dialog
                    // appears. Otherwise the current step stays.
                    if (fragment.steps.isEmpty()) {
                        fragment.compraActivity.bottomNavigationBar.selectTab(0);
                    }
                }

            }
        }

        @Override
        public void onProgress(final Integer... progress) { }

        @Override
        public void onFinish() {
            fragment.compraActivity.showWaitDialog();
        }
    }
