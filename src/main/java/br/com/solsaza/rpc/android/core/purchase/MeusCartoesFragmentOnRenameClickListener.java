/*
 * On a view click, calls onRenameClick with the CartaoTransporteDTO and list position captured at
 * construction, then the view. The position is copied when the listener is built; the fragment and
 * card are cast per click, so wrong types throw then.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;

final class MeusCartoesFragmentOnRenameClickListener implements View.OnClickListener
{
    private final int position;
    private final Object fragment;
    private final Object card;

    public MeusCartoesFragmentOnRenameClickListener(int i, Object object, Object obj) {
        this.position = i;
        this.fragment = object;
        this.card = obj;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((MeusCartoesFragment) this.fragment).onRenameClick((CartaoTransporteDTO) this.card, this.position, view);
    }
}
