/*
 * Receives the server reply to a transport-card change made from the my-cards fragment. The action
 * code decides how a success is applied. Code 2 removes the card from the cached user card list,
 * code 1 copies the new nickname onto the entry at the stored position, and any other code appends
 * the card; each path refreshes the adapter and shows a toast. Status 24 shows a restart dialog
 * wired to CardUpdateRestartListener, and any other status shows an error toast that depends on
 * the action. onSuccess and onError both post a UI update first.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class CardUpdateCallback implements Callback<ResponseUsuarioCartaoTransporteDTO> {
    final MyCardsFragment fragment;
    /**
     * Action code: 2 removes the card, 1 changes its nickname, and any other value adds it.
     */
    final int acao;
    final CartaoTransporteDTO cartao;
    /**
     * Index into listaCartoes, read only for the nickname change; it must still point at the same
     * card when the reply arrives.
     */
    final int posicao;

    CardUpdateCallback(MyCardsFragment fragment, int acao, CartaoTransporteDTO cartao, int posicao) {
        this.fragment = fragment;
        this.acao = acao;
        this.cartao = cartao;
        this.posicao = posicao;
    }

    @Override
    public void onNext(ResponseUsuarioCartaoTransporteDTO responseDTO) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable e, ResponseUsuarioCartaoTransporteDTO responseDTO) {
        // A failed call leaves the card list untouched; only the UI update is posted.
        fragment.activity.postUiUpdate();
    }

    @Override
    public void onProgress(Integer... viewIds) {
    }

    @Override
    public void onSuccess(ResponseUsuarioCartaoTransporteDTO responseDTO) {
        fragment.activity.postUiUpdate();

        if (responseDTO.statusTransacao == 0) {
            if (acao == 2) { //APAGAR CARTAO
                // remove(cartao) matches by the list's element equality; when no element matches,
                // the list stays unchanged.
                fragment.application.getUserInitData().listaCartoes.remove(cartao);
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getActivity(), "Cartão removido", Toast.LENGTH_SHORT).show();
            } else if (acao == 1){ //ALTERAR CARTAO
                // Only apelido is copied across; the list entry keeps all its other values.
                fragment.application.getUserInitData().listaCartoes.get(posicao).apelido = cartao.apelido;
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getActivity(), "Cartão alterado", Toast.LENGTH_SHORT).show();
            }else{
                // Adding appends the same cartao object and notifies the adapter of the change.
                fragment.application.getUserInitData().listaCartoes.add(cartao);
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getActivity(), "Cartão adicionado", Toast.LENGTH_SHORT).show();
            }
        } else if (responseDTO.statusTransacao == 24){
            DialogUtil.showDialogWithTitle(fragment.getActivity(),
                fragment.getString(R.string.msg_ops),
                fragment.getString(R.string.msg_precisamos_reiniciar),
                MessageType.ERROR,
                new CardUpdateRestartListener(this));
        } else {
            // Any status other than 0 and 24 lands here; for actions other than 1 and 2 the toast
            // reports the card as already registered.
            if(acao == 2)
                Toast.makeText(fragment.getActivity(), "Erro ao remover cartão", Toast.LENGTH_SHORT).show();
            else if(acao == 1)
                Toast.makeText(fragment.getActivity(), "Erro ao alterar cartão", Toast.LENGTH_SHORT).show();
            else{
                Toast.makeText(fragment.getActivity(), "Cartão já cadastrado!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish() {
        fragment.activity.showWaitDialog();
    }
}
