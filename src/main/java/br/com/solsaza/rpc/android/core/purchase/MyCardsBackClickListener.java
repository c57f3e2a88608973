/*
 * Back button of the card list: pops the top back-stack entry and selects the first
 * bottom-navigation tab.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class MyCardsBackClickListener implements View.OnClickListener {
    final MyCardsFragment fragment;

    MyCardsBackClickListener(MyCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
        this.fragment.activity.bottomNavigationBar.selectTab(0,false);
    }
}
