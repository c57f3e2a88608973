/*
 * Copies the boleto number shown in the purchase fragment to the clipboard under the label
 * NumeroBoleto, then confirms the copy with a short toast.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyBoletoClickListener implements View.OnClickListener {
    final CompraCelularFragment fragment;

    CopyBoletoClickListener(CompraCelularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String numero = fragment.boletoNumberText.getText().toString();
        ClipboardManager clipboard =
            (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Whitespace and dots are stripped before copying, so "1234.5 678" becomes "12345678".
        clipboard.setPrimaryClip(
            ClipData.newPlainText("NumeroBoleto",
                numero.replaceAll("[\\s.]", "")));

        Toast.makeText(fragment.getActivity(), "Número copiado", Toast.LENGTH_SHORT).show();
    }
}
