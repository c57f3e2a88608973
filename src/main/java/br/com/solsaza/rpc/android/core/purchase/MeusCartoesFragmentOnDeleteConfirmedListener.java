/*
 * On a dialog button click, calls onDeleteConfirmed with the card and list position captured at
 * construction, then the dialog and button. The position is an int copied when the listener is
 * built, so later list changes do not alter it; the fragment and card are cast per click.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class MeusCartoesFragmentOnDeleteConfirmedListener implements DialogInterface.OnClickListener
{
    private final int position;
    private final Object fragment;
    private final Object card;

    public MeusCartoesFragmentOnDeleteConfirmedListener(int i, Object object, Object obj) {
        this.position = i;
        this.fragment = object;
        this.card = obj;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((MeusCartoesFragment) this.fragment).onDeleteConfirmed((CartaoTransporteDTO) this.card, this.position, dialog, which);
    }
}
