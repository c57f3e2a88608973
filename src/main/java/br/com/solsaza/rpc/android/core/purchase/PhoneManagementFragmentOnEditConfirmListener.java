/*
 * On a view click, calls onEditConfirm with the UsuarioCelularDTO and list position captured at
 * construction, then the view. The position is copied when the listener is built; the fragment and
 * phone are cast per click, so wrong types throw then.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;

final class PhoneManagementFragmentOnEditConfirmListener implements View.OnClickListener
{
    private final int position;
    private final Object fragment;
    private final Object phone;

    public PhoneManagementFragmentOnEditConfirmListener(int i, Object object, Object obj) {
        this.position = i;
        this.fragment = object;
        this.phone = obj;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final void invoke(View view) {
        ((PhoneManagementFragment) this.fragment).onEditConfirm((UsuarioCelularDTO) this.phone, this.position, view);
    }
}
