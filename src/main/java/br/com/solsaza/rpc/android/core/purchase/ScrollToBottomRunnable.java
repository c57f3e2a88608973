package br.com.solsaza.rpc.android.core.purchase;

/**
 * Scrolls the chat to its newest row. An empty adapter gives selection index -1.
 */
final class ScrollToBottomRunnable implements Runnable {
    final AtendimentoFragment screen;

    ScrollToBottomRunnable(AtendimentoFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void run() {
        // Select the last row so it will scroll into view...
        screen.listaChat.setSelection(screen.adapterChat.getCount() - 1);
    }

}
