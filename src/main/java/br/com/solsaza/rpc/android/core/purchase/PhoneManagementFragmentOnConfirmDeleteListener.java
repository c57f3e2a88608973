/*
 * On a dialog button click, calls onConfirmDelete with the phone and list position captured at
 * construction, then the dialog and button. The position is an int copied when the listener is
 * built, so later list changes do not alter it; the fragment and phone are cast per click.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;

final class PhoneManagementFragmentOnConfirmDeleteListener implements DialogInterface.OnClickListener
{
    private final int position;
    private final Object fragment;
    private final Object phone;

    public PhoneManagementFragmentOnConfirmDeleteListener(int i, Object object, Object obj) {
        this.position = i;
        this.fragment = object;
        this.phone = obj;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((PhoneManagementFragment) this.fragment).onConfirmDelete((UsuarioCelularDTO) this.phone, this.position, dialog, which);
    }
}
