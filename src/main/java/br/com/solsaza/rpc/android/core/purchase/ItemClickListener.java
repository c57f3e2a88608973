/*
 * When an option in the attendance list is tapped, makes the answer at the same position current.
 * For STRING_MULTIPLA, that answer's description is replaced by the tapped option's label. It then
 * attaches the send listener again, which DIGITAR sending detaches. Positions in respostas and
 * opcoes must line up.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.enums.FieldType;

final class ItemClickListener implements AdapterView.OnItemClickListener {
        final AtendimentoFragment screen;

        ItemClickListener(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            if (screen.tipoAcao == FieldType.STRING_MULTIPLA) {
                screen.respostaAtual = screen.respostas.get(pos);
                screen.respostaAtual.setDescricao(screen.opcoes.get(pos).getLabel());
            } else {
                screen.respostaAtual = screen.respostas.get(pos);
            }
            screen.botaoEnviar.setOnClickListener(screen.listenerEnviar);
        }

}
