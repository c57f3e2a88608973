/*
 * Handles the phone dialog's button: it normalises the number and splits it into area code and
 * mobile number on requestCompra. It then either submits the payment, shows an error whose confirm
 * reopens the dialog, or does nothing more when precisaCpf returns true.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class PhoneDialogClickListener implements DialogInterface.OnClickListener {

    final CompraBaseFragment fragment;
    final EditText phoneField;

    PhoneDialogClickListener(CompraBaseFragment fragment, EditText phoneField) {
        this.fragment = fragment;
        this.phoneField = phoneField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only parentheses and spaces are removed: '(11) 912345678' becomes '11912345678', while a
        // hyphen or dot stays and fails the digit check.
        String numero = this.phoneField.getText().toString()
                .replace("(", "")
                .replace(")", "")
                .replace(" ", "");

        // 2-digit area code followed by a 9-digit mobile number
        if (numero.length() == 11 && TextUtils.isDigitsOnly(numero)) {

            this.fragment.requestCompra.ddd = numero.substring(0, 2);
            this.fragment.requestCompra.celular = numero.substring(2);
            // Both error paths reopen the dialog with the typed text, but this one fires after ddd
            // and celular have already been written to the request.
            if (!this.fragment.requestCompra.celular.startsWith("9")) {
                DialogUtil.showMessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_celular_invalido),
                        MessageType.ERROR, new PhoneInvalidCallback(this, this.phoneField));
            } else if (!this.fragment.precisaCpf()) {
                this.fragment.submitPagamento();
            }
        } else {
            DialogUtil.showMessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_celular_invalido),
                    MessageType.ERROR, new PhoneRetryCallback(this, this.phoneField));
        }
    }
}
