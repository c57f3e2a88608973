/*
 * Click handler that takes the user back to the first tab of the activity's bottom navigation bar,
 * reached through the parent contacts fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class NavigateHomeClickListener implements View.OnClickListener {
    final ContactsFragment parentFragment;

    NavigateHomeClickListener(ContactsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        // volta para a primeira aba
        parentFragment.activity.bottomNavigationBar.selectTab(0);
    }
}
