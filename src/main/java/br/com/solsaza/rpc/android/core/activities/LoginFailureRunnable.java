/*
 * Runnable that calls reportLoginFailure on the held LoginInitCallback with the held
 * DadosPedidosUsuarioInicializacaoDTO, FirebaseAnalytics and Context. The four values are stored
 * as Object in constructor order and cast only inside run. Each cast accepts null, so a missing
 * value reaches reportLoginFailure as null rather than failing at the cast.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.Context;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;

import com.google.firebase.analytics.FirebaseAnalytics;

final class LoginFailureRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;
    private final Object $f2;
    private final Object $f3;

    private final void $m$0() {
        ((LoginInitCallback) this.$f0).reportLoginFailure((DadosPedidosUsuarioInicializacaoDTO) this.$f1, (FirebaseAnalytics) this.$f2, (Context) this.$f3);
    }

    /**
     * The order differs from LoginErrorRunnable, where context comes before analytics. Swapping them
     * fails only at run time.
     */
    public LoginFailureRunnable(Object obj, Object obj2, Object obj3, Object obj4) {
        this.$f0 = obj;
        this.$f1 = obj2;
        this.$f2 = obj3;
        this.$f3 = obj4;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
