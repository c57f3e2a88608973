/*
 * Runnable whose run simply calls capturePedido on the owning purchase fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class DeferredCloseTask implements Runnable {
    final BaseCelularPurchaseFragment owner;

    DeferredCloseTask(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.capturePedido();
    }
}
