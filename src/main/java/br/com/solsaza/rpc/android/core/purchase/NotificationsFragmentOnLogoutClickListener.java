/*
 * Forwards a view click to onLogoutClick. The stored object is cast on each click and must be a
 * NotificationsFragment, or the click throws.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

final class NotificationsFragmentOnLogoutClickListener implements View.OnClickListener
{
    private final Object fragment;

    public NotificationsFragmentOnLogoutClickListener(Object object) {
        this.fragment = object;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((NotificationsFragment) this.fragment).onLogoutClick(view);
    }
}
