/*
 * Handles the reply to CompraProdataFragment's product query. Status 0 with products marks status
 * ok and calls onProdutosCarregados. Every other outcome sets status nok with a "[status]
 * description" message, logs the purchase event, and shows a dialog or navigates away. Status 10
 * opens EntrarActivity and status 24 offers an app restart. Each reply that gets past the early
 * returns in onSuccess ends with compraActivity.postUiUpdate.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.dto.ProdataConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class ProductQueryCallback extends DefaultCallback<ProdataConsultaProdutoCompletoResponseDTO> {
    final CompraProdataFragment fragment;

    ProductQueryCallback(CompraProdataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable, ProdataConsultaProdutoCompletoResponseDTO dto) {
        // A null dto ends handling without a dialog or a UI update.
        if (dto == null)
            return;

        fragment.app.setStatus(fragment.getString(R.string.status_nok));
        fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
        fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
        // Whatever the status, the user sees a fixed communication error, and OK goes to
        // onCardDialogClick.
        new AlertDialog.Builder(fragment.getActivity()).setMessage("Erro de comuni\u00e7\u00e3o com o servidor")
                .setNeutralButton("OK", (pop, btn) -> onCardDialogClick(pop, btn)).show();
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onProgress(Integer... values) {
    }

    @Override
    public void onStart() {
        fragment.compraActivity.postUiUpdate();
    }

    @Override
    public void onSuccess(ProdataConsultaProdutoCompletoResponseDTO dto) {
        if (dto == null)
            return;
        // Falling back to mensagem keeps the error texts below from reading "null". For example,
        // descricaoErro null with mensagem "Sem saldo" and status 5 gives "[5] Sem saldo".
        if (dto.descricaoErro == null && dto.mensagem != null)
            dto.descricaoErro = dto.mensagem;

        // Once the fragment is no longer visible, nothing more runs, postUiUpdate included, so no
        // dialog opens over a hidden screen.
        if (!fragment.isVisible())
            return;

        if (dto.statusTransacao == 0) {
            fragment.consultaProduto = dto;
            // Status 0 with an empty product list still counts as a failure, and the card error
            // dialog sends the user to the first tab.
            if (((ProdataConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).listaProdutos.size() > 0) {
                fragment.app.setStatus(fragment.getString(R.string.status_ok));
                fragment.app.setErrorMessage(null);
                fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
                fragment.onProdutosCarregados();
            } else {
                fragment.app.setStatus(fragment.getString(R.string.status_nok));
                fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
                fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
                DialogUtil.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.msg_erro_cartao_fidelidade), MessageType.ERROR, new CardErrorDismissAction(this));
            }
        } else if (dto.statusTransacao == 10) {
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
            fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
            // Status 10 calls h(0) and opens EntrarActivity. Status 24 below offers a restart
            // through ProductQueryRestartAppAction.
            fragment.compraActivity.bottomNavigationBar.selectTab(0);
            fragment.compraActivity.startActivityClearTop(EntrarActivity.class, null);
        } else if (dto.statusTransacao == 24) {
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
            fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
            // Confirming runs ProductQueryRestartAppAction, which saves the current intent on app
            // before relaunching.
            DialogUtil.showDialogWithTitle(fragment.getActivity(), fragment.getString(R.string.msg_ops), fragment.getString(R.string.msg_precisamos_reiniciar), MessageType.ERROR, new ProductQueryRestartAppAction(this));
        } else {
            // The default text fills only mensagem, which the dialog shows. The recorded error
            // message is still built from descricaoErro.
            if (dto.mensagem == null || dto.mensagem.isEmpty()) {
                dto.mensagem = fragment.getString(R.string.msg_comunicacao_com_servidor_nao_disponivel);
            }
            fragment.app.setStatus(fragment.getString(R.string.status_nok));
            fragment.app.setErrorMessage("[" + dto.statusTransacao + "] " + dto.descricaoErro);
            fragment.firebaseAnalytics.logEvent(fragment.getString(R.string.fb_event_compra_pedido), fragment.app.buildAnalyticsParams());
            DialogUtil.showMessageDialog(fragment.getActivity(), dto.mensagem, MessageType.ERROR, new DismissErrorAction(this));
        }
        // Reached by all four status branches, after their dialog or navigation has started.
        fragment.compraActivity.postUiUpdate();
    }

    /**
     * Handler for the communication error dialog. After dismissing, it goes to the first tab only
     * while the fragment has no steps, as DismissErrorAction does.
     */
    void onCardDialogClick(DialogInterface pop, int btn) {
        pop.dismiss();
        if (fragment.steps.isEmpty())
            fragment.compraActivity.bottomNavigationBar.selectTab(0);
    }

    @Override
    public void onFinish() {
        fragment.compraActivity.showWaitDialog();
    }
}
