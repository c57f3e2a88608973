/*
 * Handles the server reply to an action request for the attendance screen and writes the results
 * into that fragment. It loads the matching action from the local repository and derives the field
 * type from configuration. It may store the reply data in the pending request, and for
 * multi-string actions it fills the option list. It then starts a TypingIndicatorTask with the
 * action code. A null reply, a server error or a database failure starts the task with -1 instead.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.util.Log;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoResponse;
import br.com.solsaza.mobileserver.atendimento.dto.DadosResposta;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationItem;
import br.com.solsaza.rpc.android.core.util.AppConfig;

final class AcaoResponseCallback extends DefaultCallback<AcaoResponse> {
        final AtendimentoFragment screen;

        AcaoResponseCallback(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onError(Throwable error, AcaoResponse response) {
            // -1 is passed in place of an action code, and the null-reply branch uses the same
            // value.
            new TypingIndicatorTask(screen, screen.getActivity()).execute(Long.valueOf(-1));
        }

        @Override
        public void onSuccess(AcaoResponse response) {

            if (response != null) {

                try {
                    // A DatabaseException is handled like a server error, and the rest of the
                    // response is skipped.
                    screen.acaoAtual = screen.atendimentoRepositorio.findAction(response.codigoAcao);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                    onError(e, response);
                    return;
                }

                // The status is trimmed before the lookup, so a padded value such as " X " matches
                // the key "X".
                screen.tipoAcao = AppConfig.getInstance().tiposCampo.get(screen.acaoAtual.getStatus().trim());

                // Data is kept only when the flag is exactly "S" and the current answer's
                // available value is non-zero; that value becomes the key under which the data is
                // put into requisicaoAcao.dados.
                if (response.flGuardaResposta.equals("S") && screen.respostaAtual.getValorDisponivel() != 0) {
                    DadosResposta dadosResponst = new DadosResposta();
                    dadosResponst.dados = response.dadosResposta;
                    dadosResponst.codigoAcao = screen.respostaAtual.getIdItem();
                    dadosResponst.cdResposta = screen.respostaAtual.getValorLimite();
                    screen.requisicaoAcao.dados.put(screen.respostaAtual.getValorDisponivel(), dadosResponst);

                }

                switch (screen.tipoAcao) {
                    case STRING:
                        if (response.flDescricaoServidor.equals("S")) {
                            screen.textoInicial = response.descricaoAcao;
                        }
                        break;
                    case STRING_MULTIPLA:
                        // Each ";"-separated piece becomes one option, so "Sim;Não" gives two
                        // items. String.split drops trailing empty pieces, so "A;B;" gives two
                        // items, while "A;;B" gives three with an empty one in the middle.
                        String[] resposta = response.dadosResposta.split(";");
                        // Options from the previous action are removed first, and the adapter is
                        // notified afterwards so the list redraws with only the new items.
                        screen.opcoes.clear();
                        for (String anResposta : resposta) {
                            NotificationItem item = new NotificationItem(anResposta);
                            screen.opcoes.add(item);
                        }
                        screen.adapterResposta.notifyDataSetChanged();
                        break;
                    // These types need no preparation from the reply; like unlisted types, they
                    // only fall through to the task below.
                    case DIGITAR:
                    case LOCALIZACAO:
                        break;
                    default:
                        break;
                }
                // Started last so the task runs after tipoAcao, the options and any stored data
                // have been updated.
                new TypingIndicatorTask(screen, screen.getActivity()).execute(response.codigoAcao);
            } else {
                Log.e(getClass().getSimpleName(), "Objeto \"response\" retornou NULL do servidor !!!");
                new TypingIndicatorTask(screen, screen.getActivity()).execute(Long.valueOf(-1));
            }

        }

}
