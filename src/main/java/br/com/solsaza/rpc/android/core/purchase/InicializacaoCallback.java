/*
 * On confirm, gives the current activity's intent to the app object and marks its data ready. It
 * then starts Inicializacao with FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Intent;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.util.NoOpDialogCallback;

final class InicializacaoCallback extends NoOpDialogCallback {

    final ConsultaProdutoCallback parent;

    InicializacaoCallback(final ConsultaProdutoCallback parent) { this.parent = parent; }

        @Override
        public void onConfirm() {

            parent.fragment.app.setIntent(parent.fragment.getActivity().getIntent());
            parent.fragment.app.setDataReady(true);

            final Intent updateIntent = new Intent(parent.fragment.getActivity(), Inicializacao.class);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parent.fragment.startActivity(updateIntent);
            // Finishing after the start call keeps the current activity from staying in the task
            // beneath Inicializacao.
            parent.fragment.getActivity().finish();

        }
    }
