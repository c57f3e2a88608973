package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;

/**
 * Keeps the response from when the error dialog was built. On click it hands that response, the
 * dialog and the button to onErrorDialogClick.
 */
final class AckCompraCallbackHandleErrorDismissListener implements DialogInterface.OnClickListener
{
    private final Object callback;
    private final Object response;

    public AckCompraCallbackHandleErrorDismissListener(Object object, Object obj) {
        this.callback = object;
        this.response = obj;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        invoke(dialogInterface, i);
    }

    private final void invoke(DialogInterface dialog, int which) {
        ((AckCompraCallback) this.callback).onErrorDialogClick((ResponseConsultaLojaVirtualDTO) this.response, dialog, which);
    }
}
