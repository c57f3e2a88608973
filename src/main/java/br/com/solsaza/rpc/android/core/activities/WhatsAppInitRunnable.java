/*
 * Runnable that hands the held AtendimentoRespInicializacao to onWhatsAppInit on the held
 * InicializacaoCallback; both values are stored as Object and cast only when it runs.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;

final class WhatsAppInitRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;

    private final void $m$0() {
        ((InicializacaoCallback) this.$f0).onWhatsAppInit((AtendimentoRespInicializacao) this.$f1);
    }

    public WhatsAppInitRunnable(Object obj, Object obj2) {
        this.$f0 = obj;
        this.$f1 = obj2;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
