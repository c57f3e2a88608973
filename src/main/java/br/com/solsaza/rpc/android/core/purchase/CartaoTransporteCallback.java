/*
 * Applies the server response for a transport-card add, rename or remove, made from
 * MeusCartoesFragment, to the app's cached card list and its adapter. The constructor fixes the
 * action, the card and its list position, and onSuccess branches first on statusTransacao and then
 * on action. Status 0 changes the list, logs an analytics event and shows a toast. Status 10 ends
 * the session, and status 24 offers a restart through RestartAppAction. Any other status stores an
 * error message and a failed status on the app. onStart, onNext and onProgress do nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

 final class CartaoTransporteCallback implements Callback<ResponseUsuarioCartaoTransporteDTO> {
    final MeusCartoesFragment owner;

    // 2 = remove card, 1 = rename card, anything else = add card
    final int action;
    /**
     * Holds the data sent with the request: the object to remove, the object carrying the new
     * nickname, or the card to append.
     */
    final CartaoTransporteDTO card;
    /**
     * Index into app.getUserInitData().listaCartoes; it is read only for a rename (action 1).
     */
    final int position;

    CartaoTransporteCallback(MeusCartoesFragment owner, int action, CartaoTransporteDTO card, int position) {
        this.owner = owner;
        this.action = action;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNext(ResponseUsuarioCartaoTransporteDTO result) {

    }

    @Override
    public void onError(final Throwable e, final ResponseUsuarioCartaoTransporteDTO result) {
        // On error the activity is only asked to refresh; the cached list stays as it was and no
        // message is shown here.
        owner.activity.postUiUpdate();
    }

    @Override
    public void onProgress(Integer... params) {

    }

    @Override
    public void onSuccess(final ResponseUsuarioCartaoTransporteDTO result) {
        // The refresh comes before any status check, so every response triggers it.
        owner.activity.postUiUpdate();
        if (result.statusTransacao == 0) {
            if (action == 2) {
                // List.remove(Object) drops the first element equal to card; when none is equal
                // the list is unchanged, but the event and the toast below still happen.
                owner.app.getUserInitData().listaCartoes.remove(card);
                owner.cardsAdapter.notifyDataSetChanged();
                owner.analytics
                        .logEvent(owner.getString(R.string.fb_event_bilhetes_apagar_click),
                                owner.app.buildAnalyticsParams());
                Toast.makeText(owner.getActivity(), "Cartão removido", Toast.LENGTH_SHORT).show();
            } else if (action == 1) {
                // Only the nickname is copied into the cached entry; a position outside the list
                // makes get throw IndexOutOfBoundsException.
                owner.app.getUserInitData().listaCartoes.get(position).apelido = card.apelido;
                owner.cardsAdapter.notifyDataSetChanged();
                owner.analytics
                        .logEvent(owner.getString(R.string.fb_event_bilhetes_alterar_click),
                                owner.app.buildAnalyticsParams());
                Toast.makeText(owner.getActivity(), "Cartão alterado", Toast.LENGTH_SHORT).show();
            } else {
                // List.add appends without looking for an existing entry, so the same card can end
                // up in the list more than once.
                owner.app.getUserInitData().listaCartoes.add(card);
                owner.cardsAdapter.notifyDataSetChanged();
                owner.analytics
                        .logEvent(owner.getString(R.string.fb_event_bilhetes_adicionar_click),
                                owner.app.buildAnalyticsParams());
                Toast.makeText(owner.getActivity(), "Cartão adicionado", Toast.LENGTH_SHORT).show();
            }
        } else if (result.statusTransacao == 10) {
            // Status 10 stores the text as "[10] " followed by descricaoErro, then logs out,
            // selects the first tab and starts EntrarActivity, in that order.
            owner.app.setErrorMessage("[" + result.statusTransacao + "] " +
                    result.descricaoErro);
            owner.app.setStatus(owner.getString(R.string.status_nok));
            // This logs the add event whatever the action was; the status 24 branch below does the
            // same.
            owner.analytics.logEvent(owner.getString(R.string.fb_event_bilhetes_adicionar_click),
                    owner.app.buildAnalyticsParams());
            owner.activity.logout();
            owner.activity.bottomNavigationBar.selectTab(0);
            owner.activity.startActivityClearTop(EntrarActivity.class, null);
        } else if (result.statusTransacao == 24) {
            owner.app.setErrorMessage("[" + result.statusTransacao + "] " +
                    result.descricaoErro);
            owner.app.setStatus(owner.getString(R.string.status_nok));
            owner.analytics.logEvent(owner.getString(R.string.fb_event_bilhetes_adicionar_click),
                    owner.app.buildAnalyticsParams());
            // Confirming this dialog runs RestartAppAction, which reaches this callback's owner to
            // relaunch the app.
            DialogUtil.showDialogWithTitle(owner.getActivity(), owner.getString(R.string.msg_ops),
                    owner.getString(R.string.msg_precisamos_reiniciar),
                    MessageType.ERROR,
                    new RestartAppAction(this));
        } else {
            // For any other status each action stores its own error text, but only remove and
            // rename show a toast; a failed add shows nothing here.
            if (action == 2) {
                owner.app.setErrorMessage(owner.getString(R.string.msg_erro_remover_bilhete));
                owner.app.setStatus(owner.getString(R.string.status_nok));
                owner.analytics.logEvent(owner.getString(R.string.fb_event_bilhetes_apagar_click),
                        owner.app.buildAnalyticsParams());
                Toast.makeText(owner.getActivity(), owner.getString(R.string.msg_erro_remover_bilhete), Toast.LENGTH_SHORT).show();
            } else if (action == 1) {
                owner.app.setErrorMessage(owner.getString(R.string.msg_erro_alterar_bilhete));
                owner.app.setStatus(owner.getString(R.string.status_nok));
                owner.analytics.logEvent(owner.getString(R.string.fb_event_bilhetes_alterar_click),
                        owner.app.buildAnalyticsParams());
                Toast.makeText(owner.getActivity(), "Erro ao alterar cartão", Toast.LENGTH_SHORT).show();
            } else {
                owner.app.setErrorMessage(owner.getString(R.string.msg_erro_adicionar_bilhete));
                owner.app.setStatus(owner.getString(R.string.status_nok));
                owner.analytics.logEvent(owner.getString(R.string.fb_event_bilhetes_adicionar_click),
                        owner.app.buildAnalyticsParams());
            }
        }
    }

    @Override
    public void onFinish() {
        // showWaitDialog is called once the call reports it has finished.
        owner.activity.showWaitDialog();
    }
}
