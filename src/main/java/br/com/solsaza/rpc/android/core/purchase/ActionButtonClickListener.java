/*
 * Handles a tap on the attendance screen's send button by branching on the current answer's
 * initial value. A value of 0 ends the attendance. Values of 1 and 18 record the answer locally
 * and start a TypingIndicatorTask with the answer's current value. Any other value is used as a
 * process id: the request gets the answer's item id, its limit value and that id, and enviarAcao
 * sends it. Inside each branch, tipoAcao decides where the answer text comes from: the selected
 * option's description, the typed message, or a typed number that picks an option.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
    final AtendimentoFragment screen;

    ActionButtonClickListener(AtendimentoFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no answer selected, for example after the rating is set to zero, the tap does
        // nothing.
        if (screen.respostaAtual != null) {
            // long = 0 finalizar atendimento
            if (screen.respostaAtual.getValorInicial() == 0) {
                screen.finalizarAtendimento(true);
            } else if (screen.respostaAtual.getValorInicial() == 1) {
                switch (screen.tipoAcao) {
                    case ANEXO:
                        screen.preencherResposta(screen.respostaAtual);
                        // For ANEXO the chat line is added only when the field holds non-blank
                        // text, but the line shows the answer's description, not the typed text.
                        if(screen.campoMensagem.getText().toString().trim().length() > 0){
                            screen.adicionarMensagemTexto(screen.respostaAtual.getDescricao(), false);
                        }
                        break;
                    case COMBO_BOX:
                        screen.preencherResposta(screen.respostaAtual);
                        screen.adicionarMensagemTexto(screen.respostaAtual.getDescricao(), false);
                        break;
                    case DIGITAR:
                        String resposta = screen.campoMensagem.getText().toString().trim();
                        screen.respostaAtual.setDescricao(resposta);
                        screen.preencherResposta(screen.respostaAtual);
                        if(resposta.length() > 0) {
                            screen.adicionarMensagemTexto(resposta, false);
                        }
                        break;
                    case DIGITAR_IMAGEM:

                        // The raw, untrimmed field text is stored on the answer that is current
                        // before any number is picked.
                        screen.respostaAtual.setDescricao(screen.campoMensagem.getText().toString());

                        if(!screen.campoMensagem.getText().toString().isEmpty()){
                            int respostaNum;
                            try {
                                respostaNum = Integer.parseInt(screen.campoMensagem.getText().toString());
                            } catch (NumberFormatException e) {
                                // Non-numeric input becomes 0, which fails the range check below,
                                // so no option is picked.
                                respostaNum = 0;
                            }

                            // Accepts 1 to 8 and no more than the list size. For example, "3" with
                            // five answers selects respostas.get(2), while "9" is rejected even if
                            // nine answers exist.
                            if(screen.respostas.size() >= respostaNum && respostaNum > 0 && respostaNum <= 8){
                                // respostaAtual is replaced here, so the task below uses the
                                // picked answer's current value.
                                screen.respostaAtual = screen.respostas.get(respostaNum-1);
                                screen.preencherResposta(screen.respostaAtual);

                                screen.adicionarMensagemTexto(screen.campoMensagem.getText().toString(), false);
                            }
                        }

                        break;
                    case MULTIPLA_ESCOLHA:
                        screen.preencherResposta(screen.respostaAtual);
                        screen.adicionarMensagemTexto(screen.respostaAtual.getDescricao(), false);
                        break;

                }
                // Runs for every tipoAcao in this branch, including unlisted types and a
                // DIGITAR_IMAGEM number that was rejected.
                new TypingIndicatorTask(screen, screen.getActivity()).execute(screen.respostaAtual.getValorAtual());
            } else if (screen.respostaAtual.getValorInicial() == 18) {
                // Only DIGITAR is handled for 18; for other types the tap changes nothing.
                switch (screen.tipoAcao) {
                    case DIGITAR:
                        if (!screen.campoMensagem.getText().toString().isEmpty()) {
                            int respostaNum;
                            try {
                                respostaNum = Integer.parseInt(screen.campoMensagem.getText().toString());
                            } catch (NumberFormatException e) {
                                respostaNum = 0;
                            }
                            // There is no upper limit of 8 here, only the list size, so "12" works
                            // when twelve or more answers exist.
                            if (respostaNum > 0 && screen.respostas.size() >= respostaNum) {
                                screen.respostaAtual = screen.respostas.get(respostaNum - 1);
                                screen.preencherResposta(screen.respostaAtual);
                                screen.adicionarMensagemTexto(screen.campoMensagem.getText().toString(), false);

                                // Unlike branch 1, the task starts only when a valid number picked
                                // an answer.
                                new TypingIndicatorTask(screen, screen.getActivity()).execute(screen.respostaAtual.getValorAtual());
                            }
                        }
                        break;
                }
                screen.respostas.get(0).getValorAtual();
            } else {
                // These request fields are set before the switch so every enviarAcao below sends
                // them. For types the switch does not list, they are set but nothing is sent.
                screen.requisicaoAcao.codigoAcao = screen.respostaAtual.getIdItem();
                screen.requisicaoAcao.idResposta = screen.respostaAtual.getValorLimite();
                //recuperar o codigo do processo
                screen.requisicaoAcao.idProcesso = screen.respostaAtual.getValorInicial();

                switch (screen.tipoAcao) {
                    case STRING_MULTIPLA:
                        screen.preencherResposta(screen.respostaAtual);
                        screen.requisicaoAcao.dadosRequest = screen.respostaAtual.getDescricao();

                        // The text is copied into dadosRequest before the field is cleared, so the
                        // chat line and the request still carry it.
                        screen.campoMensagem.setText("");

                        screen.adicionarMensagemTexto(screen.requisicaoAcao.dadosRequest, false);
                        screen.enviarAcao(screen.requisicaoAcao);
                        break;
                    case CLASSIFICACAO:
                        if (screen.respostaAtual != null) {
                            screen.preencherResposta(screen.respostaAtual);
                            screen.requisicaoAcao.dadosRequest = screen.respostaAtual.getDescricao();
                            screen.campoMensagem.setText("");
                            screen.adicionarMensagemTexto(screen.requisicaoAcao.dadosRequest, false);
                            screen.enviarAcao(screen.requisicaoAcao);
                        } else {
                            screen.adicionarMensagemTexto(screen.acaoAtual.getNome(), false);
                        }
                        break;
                    case MULTIPLA_ESCOLHA:

                        screen.preencherResposta(screen.respostaAtual);
                        screen.requisicaoAcao.dadosRequest = screen.respostaAtual.getDescricao();

                        screen.campoMensagem.setText("");

                        screen.adicionarMensagemTexto(screen.requisicaoAcao.dadosRequest, false);
                        screen.enviarAcao(screen.requisicaoAcao);

                        break;
                    case DIGITAR:

                        String resposta = screen.campoMensagem.getText().toString().trim();
                        // Blank input sends nothing; the action name is added with the flag true
                        // instead.
                        if (resposta.length() > 0) {
                            screen.respostaAtual.setDescricao(resposta);
                            screen.preencherResposta(screen.respostaAtual);
                            screen.requisicaoAcao.dadosRequest = resposta;
                            screen.campoMensagem.setText("");

                            screen.adicionarMensagemTexto(screen.requisicaoAcao.dadosRequest, false);
                            // The send listener is detached before sending so a second tap cannot
                            // resend; ItemClickListener and ItemSelectedListener attach it again
                            // when an option is chosen.
                            screen.botaoEnviar.setOnClickListener(null);
                            screen.enviarAcao(screen.requisicaoAcao);
                        } else {
                            screen.adicionarMensagemTexto(screen.acaoAtual.getNome(), true);
                        }

                        break;
                    case COMBO_BOX:
                        screen.preencherResposta(screen.respostaAtual);
                        screen.requisicaoAcao.dadosRequest = screen.respostaAtual.getDescricao();

                        screen.campoMensagem.setText("");

                        screen.adicionarMensagemTexto(screen.requisicaoAcao.dadosRequest, false);
                        screen.enviarAcao(screen.requisicaoAcao);

                        break;
                }
            }

        }
    }

}
