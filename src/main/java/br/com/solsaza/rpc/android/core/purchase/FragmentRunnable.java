/*
 * Wraps the fragment's consultarPedido call in a Runnable so it can be scheduled or run later.
 */
package br.com.solsaza.rpc.android.core.purchase;

final class FragmentRunnable implements Runnable {

    final CompraBaseFragment fragment;

    FragmentRunnable(CompraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.consultarPedido();
    }
}
