/*
 * Accepts the CPF typed in the dialog: dots and dashes are stripped, the digits are checked, and a
 * valid value is stored on the request before the payment is submitted. An invalid value shows an
 * error message, and confirming it reopens the dialog.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.CpfValidator;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class CpfConfirmListener implements DialogInterface.OnClickListener {
    final EditText  editText;
    final BaseCelularPurchaseFragment fragment;

    CpfConfirmListener(BaseCelularPurchaseFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example "123.456.789-09" becomes "12345678909" before validation.
        String cpf = this.editText.getText().toString().replaceAll("\\.", "").replaceAll("-", "");
        if (CpfValidator.isValidCpf(cpf)) {
            // cpfUsuario is set before submitPayment so the submitted request already carries it.
            this.fragment.request.cpfUsuario = cpf;
            this.fragment.submitPayment();
            return;
        }
        DialogUtil.showMessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.msg_cpf_invalido), MessageType.ERROR, new CelularPurchaseCpfInvalidCallback(this, this.editText));

    }
}
