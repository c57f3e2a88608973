/*
 * When a spinner option is selected, makes the answer at the same position current, copies the
 * option's label into its description and attaches the send listener again. Positions in respostas
 * and opcoes must line up, and clearing the selection changes nothing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        final AtendimentoFragment screen;

        ItemSelectedListener(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            screen.respostaAtual = screen.respostas.get(pos);
            screen.respostaAtual.setDescricao(screen.opcoes.get(pos).getLabel());

            screen.botaoEnviar.setOnClickListener(screen.listenerEnviar);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

}
