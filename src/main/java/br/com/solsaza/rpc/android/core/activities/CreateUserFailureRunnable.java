/*
 * Runnable that calls showFailure on the held CriarUsuarioCallback with the held
 * CriarUsuarioResponse; both values are stored as Object and cast only when it runs.
 */
package br.com.solsaza.rpc.android.core.activities;

import br.com.solsaza.ecommerce.lojavirtual.dto.CriarUsuarioResponse;

final class CreateUserFailureRunnable implements Runnable {
    private final Object $f0;
    private final Object $f1;

    private final void $m$0() {
        ((CriarUsuarioCallback) this.$f0).showFailure((CriarUsuarioResponse) this.$f1);
    }

    public CreateUserFailureRunnable(Object obj, Object obj2) {
        this.$f0 = obj;
        this.$f1 = obj2;
    }

    @Override
    public final void run() {
        $m$0();
    }
}
