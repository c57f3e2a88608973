/*
 * Follows the request that ends an attendance. Start posts a UI update and finish shows the wait
 * dialog. An error always returns to the first bottom-navigation tab, while success does so only
 * when closeOnSuccess was true at construction. Next and progress events are ignored.
 */
package br.com.solsaza.rpc.android.core.purchase;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.mobileserver.atendimento.dto.FinalizaAtendimentoResponse;

final class FinalizarAtendimentoCallback implements Callback<FinalizaAtendimentoResponse> {
        final AtendimentoFragment screen;
        /**
         * Fixed per request, so the caller decides up front whether success should leave the
         * screen.
         */
        final boolean closeOnSuccess;

        FinalizarAtendimentoCallback(AtendimentoFragment fragment, boolean closeOnSuccess) {
            this.screen = fragment;
            this.closeOnSuccess = closeOnSuccess;
        }

        @Override
        public void onNext(FinalizaAtendimentoResponse response) {
        }

        @Override
        public void onStart() {
            screen.atividade.postUiUpdate();
        }

        @Override
        public void onError(Throwable error, FinalizaAtendimentoResponse response) {
            screen.atividade.bottomNavigationBar.selectTab(0);
        }

        @Override
        public void onProgress(Integer... progress) {
        }

        @Override
        public void onSuccess(FinalizaAtendimentoResponse response) {
            if (closeOnSuccess) {
                screen.atividade.bottomNavigationBar.selectTab(0);
            }
        }

        @Override
        public void onFinish() {
            screen.atividade.showWaitDialog();
        }

}
