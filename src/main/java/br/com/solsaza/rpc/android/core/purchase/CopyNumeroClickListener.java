/*
 * Copies the boleto number shown in the purchase summary to the clipboard and confirms with a
 * short toast.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyNumeroClickListener implements View.OnClickListener {

    final CompraProdataFragment fragment;

    CopyNumeroClickListener(final CompraProdataFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        CharSequence txtNumeroResumo = fragment.tvResumoBoletoNumero.getText();
        String batata = txtNumeroResumo.toString();
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The regex removes whitespace and dots, so a shown "1234.5 678" is copied as "12345678".
        ClipData clip = ClipData.newPlainText("NumeroBoleto",batata.replaceAll("[\\s.]","") );
        clipboard.setPrimaryClip(clip);
        Toast.makeText(fragment.getActivity(), "Número copiado", Toast.LENGTH_SHORT).show();
    }
}
